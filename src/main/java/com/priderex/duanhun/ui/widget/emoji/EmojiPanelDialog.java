/*
 * Shows the room's animated faces in a bottom dialog and sends the tapped one to the current chat
 * room. The grid is built once in the constructor from the faces in the cached start-up
 * configuration that DynamicFaceModel can resolve; if there are none, a text message shows
 * instead. A tap builds a FaceReceiveInfo for the logged-in user, wraps it in a FaceAttachment,
 * sends it through IMNetEaseManager and closes the dialog at once. onStart turns the window into a
 * full-width strip at the bottom of the screen with nothing dimmed behind it.
 */
package com.priderex.duanhun.ui.widget.emoji;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.initial.FaceComponent;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bottom panel of the room's animated faces. Tapping one sends it to the room as a face message
 * (custom message 9/91) carrying the sender and, for faces with results such as dice, a random
 * result frame; the message also goes on the sender's own public screen.
 */
public class EmojiPanelDialog extends Dialog {

    /**
     * Icons per grid row, and also the divisor for each cell's width.
     */
    private static final int COLUMNS = 5;

    /**
     * One generator per dialog, used to pick result frames.
     */
    private final Random random = new Random();

    public EmojiPanelDialog(Context context) {
        super(context);
        // Must come before setContentView, because a Dialog needs window features requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
    }

    private ViewGroup buildContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.parseColor("#2A1F3D"));

        // The list is read only once, so faces that become available later show up only in a new
        // dialog.
        List<FaceInfo> faces = faceList();
        if (faces.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText("表情加载中，请稍后再试");
            empty.setTextColor(Color.WHITE);
            empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(padding, padding * 4, padding, padding * 4);
            scrollView.addView(empty);
            return scrollView;
        }

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setPadding(padding, padding, padding, padding);
        // Cells are square and share the screen width minus the grid's side padding. Example: a
        // screen 1080 px wide at density 3 gives padding 36 and cells of (1080 - 72) / 5 = 201 px.
        int cell = (context.getResources().getDisplayMetrics().widthPixels - padding * 2) / COLUMNS;
        int iconPadding = (int) (8 * density);
        for (final FaceInfo face : faces) {
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            // Each icon is the face's first animation frame, loaded from a local file.
            ImageLoader.loadFileImage(context, new File(face.getFacePath(face.getAnimationIndexStart())), icon);
            icon.setOnClickListener(v -> sendFace(face));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = cell;
            grid.addView(icon, lp);
        }
        scrollView.addView(grid, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * The faces of the start-up configuration, each with its local resource folder filled in.
     */
    private static List<FaceInfo> faceList() {
        List<FaceInfo> result = new ArrayList<>();
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        FaceComponent component = initInfo == null ? null : initInfo.getFaceJson();
        if (component == null || component.getFaces() == null) {
            return result;
        }
        for (FaceInfo face : component.getFaces()) {
            // Configured entries are looked up again by id so their local paths are filled in.
            // Entries that are null or not found are dropped.
            FaceInfo resolved = face == null ? null : DynamicFaceModel.get().findFaceInfoById(face.getId());
            if (resolved != null) {
                result.add(resolved);
            }
        }
        return result;
    }

    @SuppressLint("CheckResult")
    private void sendFace(FaceInfo face) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // With no current room or no logged-in user, nothing is sent and the panel just closes.
        if (roomInfo == null || userInfo == null) {
            dismiss();
            return;
        }
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(userInfo.getUid());
        receiveInfo.setNick(userInfo.getNick());
        receiveInfo.setFaceId(face.getId());
        List<Integer> results = new ArrayList<>();
        // Result frames follow the animation frames.
        if (face.getResultCount() > 0) {
            // Example: animation frames ending at index 10 with 6 results give a random index from
            // 11 to 16. Faces with no results send an empty list.
            results.add(face.getAnimationIndexEnd() + 1 + random.nextInt(face.getResultCount()));
        }
        receiveInfo.setResultIndexes(results);
        List<FaceReceiveInfo> receiveInfos = new ArrayList<>();
        receiveInfos.add(receiveInfo);

        FaceAttachment attachment = new FaceAttachment(9, 91);
        attachment.setUid(userInfo.getUid());
        attachment.setFaceReceiveInfos(receiveInfos);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomInfo.getRoomId()), attachment);
        // The context is read before dismiss so the failure toast can still use it.
        final Context context = getContext();
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe((sent, throwable) -> {
                    if (throwable == null) {
                        // On success the returned message is passed to addMessages. On failure
                        // only a toast appears and nothing is retried.
                        IMNetEaseManager.get().addMessages(sent);
                    } else {
                        Toast.makeText(context, "发送表情失败", Toast.LENGTH_SHORT).show();
                    }
                });
        // The dialog closes straight away, before the send has completed.
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves the scroll view's colour as the panel's only
            // background, and dimAmount 0 leaves the room behind undimmed.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }
}
