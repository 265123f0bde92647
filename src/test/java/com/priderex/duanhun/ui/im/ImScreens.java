package com.priderex.duanhun.ui.im;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;

/** A new account logged in (IM too) with the main screen up, as the IM tests need it. */
final class ImScreens {

    private ImScreens() {
    }

    /** Signs a new account up and in and starts the main screen (it registers the chat customizations). */
    static MainActivity logInToMain() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("pass1234");
        return Screens.start(MainActivity.class);
    }

    static String me() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    /** The next screen of the given type the app started (others in between are passed over). */
    static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = Screens.nextStarted()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Opens the private chat with the account as the app does. */
    static NimP2PMessageActivity openChat(Activity from, String account) {
        NimP2PMessageActivity.start(from, account);
        return Screens.start(NimP2PMessageActivity.class, nextStarted(NimP2PMessageActivity.class));
    }

    /** Another account sends this message to the logged-in one. */
    static void receive(IMMessage message, String from) {
        NimServer.get().deliverMessage(message, from);
        Screens.idle();
    }
}
