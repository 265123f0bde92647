/*
 * Turns a numeric jump type plus a string id, as carried by messages and links, into a screen
 * launch. route covers the main scheme. Depending on the type, its id is read as a room uid, URL,
 * team id, store-or-backpack flag or plain text, and some types first ask the server or the cached
 * user. routeLink covers a smaller scheme with its own numbering. Both are static and keep no
 * state; they start activities on the given context.
 */
package com.priderex.duanhun.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.goldbox.GoldBoxActivity;
import com.priderex.duanhun.avroom.goldbox.GoldBoxUtils;
import com.priderex.duanhun.avroom.ktv.KtvRoomListActivity;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.decoration.view.MyDecorationActivity;
import com.priderex.duanhun.family.view.activity.FamilyCurrencyActivity;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.family.view.activity.FamilyLeaveListActivity;
import com.priderex.duanhun.friendcircle.ui.FCWorksActivity;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.recommend.MyRecommendActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.ui.find.InviteAwardActivity;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.setting.VerifyPhoneActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;

public class MessageRouter {

    // 根据跳转类型打开对应页面
    public static void route(Context context, int jumpType, String jumpId) {
        // Types with no case, such as 10, 13 or 19, do nothing: route has no default, unlike
        // routeLink.
        switch (jumpType) {
            case 1:
                // The id is read as a room uid through AccountUtils.toLong before the room opens.
                AVRoomActivity.start(context, AccountUtils.toLong(jumpId));
                break;
            case 2:
                CommonWebViewActivity.start(context, jumpId);
                break;
            // Types 3 and 4 do the same thing.
            case 3:
                RoomNavigator.open(context);
                break;
            case 4:
                RoomNavigator.open(context);
                break;
            case 5:  //充值页面
                ChargeActivity.start(context);
                break;
            case 6:
                RoomNavigator.openById(context, AccountUtils.toLong(jumpId));
                break;
            case 7: //0商城，1背包
                // Any value other than 0 opens the backpack, so 2 behaves like 1. Cases 8, 12 and
                // 30 repeat this pattern with store position and backpack tab 1, 2 and 3; here
                // both sides use tab 0.
                if (AccountUtils.toInteger(jumpId) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                } else {
                    MyDecorationActivity.start(context, 0);
                }
                break;
            case 8: //0商城，1背包
                if (AccountUtils.toInteger(jumpId) == 0) {
                    DecorationStoreActivity.startAtPosition(context, AuthModel.get().getCurrentUid(), 1);
                } else {
                    MyDecorationActivity.start(context, 1);
                }
                break;
            case 9:
                FamilyCurrencyActivity.start(context);
                break;
            case 11: //群聊信息界面
                // The id is passed through as the team id.
                NimTeamMessageActivity.start(context, jumpId);

                break;
            case 12: //0商城，1背包
                if (AccountUtils.toInteger(jumpId) == 0) {
                    DecorationStoreActivity.startAtPosition(context, AuthModel.get().getCurrentUid(), 2);
                } else {
                    MyDecorationActivity.start(context, 2);
                }
                break;
            case 15:  //聊天大厅
                PublicChatHallHomeActivity.start(context);
                break;
            case 16:
                // Fetches the user's withdraw info, then picks the bind screen in
                // startWithdrawBind. No scheduler is set, so the callback runs wherever the Single
                // emits, and errors are only printed.
                WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe(withdrawInfo -> startWithdrawBind(context, withdrawInfo),
                                Throwable::printStackTrace);
                break;
            case 17://换绑手机
                // Any successful reply leads to phone verification, whatever phone string it
                // carries; any error leads to binding a phone. The Disposable from onSubscribe is
                // not kept.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        onBindPhoneResult(s);
                    }

                    public void onBindPhoneResult(String phone) {
                        context.startActivity(new Intent(context, VerifyPhoneActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    }
                });
                break;
            case 18:
                // Decides from the cached user without a network call. Users with a bound phone go
                // to password change in mode 2; others must bind a phone first.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.launch(context, 2);
                } else {
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                }
                break;
            case 20:
                // The id is parsed as an integer and passed to the recommendation screen.
                MyRecommendActivity.start(context, AccountUtils.toInteger(jumpId));
                break;
            case 21:
                GoldBoxActivity.startWithFlag(context, true);
                break;
            case 23:
            case 24:
                // Types 23 and 24 finish the calling Activity, if the context is one, before
                // opening the works screen with the id. Any other context just opens it.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                FCWorksActivity.start(context, jumpId);
                break;
            case 26: //公会界面
                FamilyHomeActivity.start(context,jumpId);
                break;
            case 27://公会排行
                // The id is ignored here; the family rank URL comes from UriProvider.
                CommonWebViewActivity.start(context, UriProvider.getFamilyRankUrl());
                break;
            case 28://公会离开申请列表
                FamilyLeaveListActivity.start(context);
                break;
            case 29://公会离开申请
                // Unlike type 28, this passes the id along to the leave list.
                FamilyLeaveListActivity.start(context, jumpId);
                break;
            case 30: //0商城，1背包
                if (AccountUtils.toInteger(jumpId) == 0) {
                    DecorationStoreActivity.startAtPosition(context, AuthModel.get().getCurrentUid(), 3);
                } else {
                    MyDecorationActivity.start(context, 3);
                }
                break;
        }
    }

    /**
     * Callback for type 16. A null info does nothing. Otherwise a user with a bound phone gets
     * Alipay binding, with the info serialized under the key withdrawInfo, and any other user gets
     * phone binding.
     */
    private static void startWithdrawBind(Context context, WithdrawInfo withdrawInfo) throws Exception {
        if (withdrawInfo == null) {
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
            Intent intent = new Intent(context, BinderAlipayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, BinderPhoneActivity.class));
        }
    }

    /**
     * Second numbering scheme: 1 opens a feature chosen by the id, 2 a room and 3 a web page. For
     * example, (1, "3") opens the KTV room list, while (1, "4") does nothing.
     */
    public static void routeLink(Context context, int jumpType, String jumpId) {
        switch (jumpType) {
            case 1:
                if ("1".equals(jumpId)) {
                    // When the gold box is locked, a toast says the level is too low instead of
                    // opening the box.
                    boolean boxLocked = GoldBoxUtils.isBoxLocked();
                    if (boxLocked) {
                        ToastUtils.show("等级不足,暂时无法使用此功能哦~~");
                    } else {
                        GoldBoxActivity.startWithFlag(context, true);
                    }
                } else if ("2".equals(jumpId)) {
                    InviteAwardActivity.start(context);
                } else if ("3".equals(jumpId)) {
                    KtvRoomListActivity.start(context);
                }
                break;
            case 2:
                // Long.parseLong throws NumberFormatException on a non-numeric id, whereas route's
                // type 1 goes through AccountUtils.toLong.
                AVRoomActivity.start(context, Long.parseLong(jumpId));
                break;
            case 3:
                CommonWebViewActivity.start(context, jumpId);
                break;
            default:
                // Any other type shows a toast asking the user to upgrade the app.
                ToastUtils.show("不支持跳转类型，请升级app");
        }
    }

}
