package com.priderex.duanhun;

import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.login.ForgetPswActivity;
import com.priderex.duanhun.ui.login.RegisterActivity;
import com.priderex.duanhun.ui.setting.SettingActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;

/**
 * Opens the app's screens from anywhere: rooms, user pages, settings, account pages and the help
 * pages. Several names lead to the same screen because callers name the screen after what they
 * show.
 */
public class RoomNavigator {

    // ---- rooms

    /**
     * The room owned by roomUid.
     */
    public static void enterRoom(Context context, long roomUid) {
        AVRoomActivity.start(context, roomUid);
    }

    /**
     * The room owned by the user.
     */
    public static void openUserRoom(Context context, long userId) {
        enterRoom(context, userId);
    }

    /**
     * The room owned by the given uid, from a system message link.
     */
    public static void openById(Context context, long roomUid) {
        enterRoom(context, roomUid);
    }

    /**
     * The signed-in user's own room.
     */
    public static void open(Context context) {
        enterRoom(context, AuthModel.get().getCurrentUid());
    }

    // ---- user pages

    /**
     * The user's personal page.
     */
    public static void openUserInfo(Context context, long userId) {
        PersonalHomepageActivity.Navigator.start(context, userId);
    }

    public static void openUserHome(Context context, long userId) {
        openUserInfo(context, userId);
    }

    public static void openUserPage(Context context, long userId) {
        openUserInfo(context, userId);
    }

    public static void openUserInfoPage(Context context, long userId) {
        openUserInfo(context, userId);
    }

    public static void navigateToUser(Context context, long userId) {
        openUserInfo(context, userId);
    }

    // ---- account

    public static void startRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void startForgetPassword(Context context) {
        context.startActivity(new Intent(context, ForgetPswActivity.class));
    }

    /**
     * Resetting a forgotten login password goes through the same phone-code screen.
     */
    public static void openResetPassword(Context context) {
        startForgetPassword(context);
    }

    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    // ---- web pages

    public static void openHelp(Context context) {
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/qm/modules/rules/help.html");
    }

    public static void openContactUs(Context context) {
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/qm/modules/rules/contact-us.html");
    }

    /**
     * The record of received red packets.
     */
    public static void openRedPacketDetail(Context context) {
        CommonWebViewActivity.start(context, UriProvider.getRedBagRecordUrl());
    }
}
