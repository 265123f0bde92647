package com.priderex.duanhun.utils;

import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.certification.CertificationModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Decides whether the signed-in user may speak (type messages): real-name certification when the
 * server makes it compulsory, a bound phone, and the level the start-up configuration asks for in
 * that place. The first requirement not met is reported.
 */
public class SpeakingPermissionChecker {

    /** Group (team) chat. */
    public static final int SCENE_TEAM = 1;
    /** A room's public screen. */
    public static final int SCENE_ROOM = 2;
    /** Private (P2P) chat. */
    public static final int SCENE_PRIVATE = 3;

    /** May speak. */
    public static final int TYPE_ALLOWED = 0;
    /** Needs real-name certification. */
    public static final int TYPE_NEED_CERTIFICATION = 1;
    /** Needs a bound phone. */
    public static final int TYPE_NEED_PHONE = 2;
    /** Level too low; the message is the level needed. */
    public static final int TYPE_LEVEL_TOO_LOW = 3;

    public static class PermissionResult {
        private final int type;
        private final String message;

        public PermissionResult(int type, String message) {
            this.type = type;
            this.message = message;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    public static SpeakingPermissionChecker getInstance() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final SpeakingPermissionChecker INSTANCE = new SpeakingPermissionChecker();
    }

    private SpeakingPermissionChecker() {
    }

    public PermissionResult getPermissionResult(int scene) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return new PermissionResult(TYPE_ALLOWED, null);
        }
        if (CertificationModel.get().getCertificationType() == CertificationModel.CER_TYPE_FORCE
                && !userInfo.isCertified()) {
            return new PermissionResult(TYPE_NEED_CERTIFICATION, null);
        }
        if (!userInfo.isBindPhone()) {
            return new PermissionResult(TYPE_NEED_PHONE, null);
        }
        int required = requiredLevel(scene);
        int level = userInfo.getUserLevelVo() == null ? 0 : userInfo.getUserLevelVo().getExperLevelSeq();
        if (required > 0 && level < required) {
            return new PermissionResult(TYPE_LEVEL_TOO_LOW, String.valueOf(required));
        }
        return new PermissionResult(TYPE_ALLOWED, null);
    }

    /**
     * The level needed to speak in the scene; 0 when the configuration sets none.
     */
    private static int requiredLevel(int scene) {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo == null) {
            return 0;
        }
        return scene == SCENE_ROOM ? initInfo.getChatRoomLevelNo() : initInfo.getPrivateChatLevelNo();
    }

    /**
     * For a room's public screen: true when the user may speak. Otherwise a dialog says what is
     * missing and offers to go and fix it, and the result is false.
     */
    public boolean checkPermission(final Context context, DialogHelper dialogManager) {
        final PermissionResult result = getPermissionResult(SCENE_ROOM);
        if (result.getType() == TYPE_ALLOWED) {
            return true;
        }
        String hint;
        String button;
        switch (result.getType()) {
            case TYPE_NEED_CERTIFICATION:
                hint = context.getString(R.string.hint_certificate_message);
                button = context.getString(R.string.btn_certificate);
                break;
            case TYPE_NEED_PHONE:
                hint = context.getString(R.string.hint_bind_message);
                button = context.getString(R.string.btn_bind);
                break;
            default:
                hint = context.getString(R.string.hint_level_message, result.getMessage());
                button = context.getString(R.string.btn_level);
                break;
        }
        dialogManager.showTextOkCancelDialog(hint, button, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
                openFix(context, result.getType());
            }
        });
        return false;
    }

    private static void openFix(Context context, int type) {
        switch (type) {
            case TYPE_NEED_CERTIFICATION:
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage());
                break;
            case TYPE_NEED_PHONE:
                context.startActivity(new Intent(context, BinderPhoneActivity.class));
                break;
            default:
                CommonWebViewActivity.start(context, UriProvider.getLevelURL());
                break;
        }
    }
}
