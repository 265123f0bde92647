package com.priderex.duanhun.wallet;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/** What the wallet tests share: finding views by text, typing a payment password, an account with diamonds. */
final class Wallets {

    private Wallets() {
    }

    static <T extends View> T findType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the digits of a payment password on the number pad of the password dialog. */
    static void typePayPassword(Dialog dialog, String digits) {
        GoldPackageKeyboardView pad = findType(dialog.getWindow().getDecorView(), GoldPackageKeyboardView.class);
        for (char digit : digits.toCharArray()) {
            Screens.findText(pad, String.valueOf(digit)).performClick();
        }
        Screens.idle();
    }

    /** Lays a list out and clicks its row at this position. */
    static void clickRow(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle();
    }

    static WalletInfo wallet() {
        return PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).blockingGet();
    }

    /** A new account, logged in, its profile completed as the app asks after signing up, the main screen up. */
    static String logIn(String password) throws Exception {
        StandInServer.start();
        String phone = StandInServer.signUpAndLogIn(password);
        completeProfile();
        Screens.start(MainActivity.class);
        return phone;
    }

    private static void completeProfile() {
        UserInfo profile = new UserInfo();
        profile.setUid(AuthModel.get().getCurrentUid());
        profile.setNick("钱包" + profile.getUid());
        profile.setGender(1);
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
    }

    /** A new account that received 400 gold of gifts (200 diamonds at the seeded rate), logged in with the main screen up. */
    static long accountWithDiamonds(String password) throws Exception {
        StandInServer.start();
        String phone = StandInServer.signUpAndLogIn(password);
        completeProfile();
        long uid = AuthModel.get().getCurrentUid();
        StandInServer.signUpAndLogIn("giver123");
        GiftModel.get().sendPersonalGift(1, uid, 40, "", false).blockingGet();
        AuthModel.get().login(phone, password).blockingGet();
        Screens.start(MainActivity.class);
        return uid;
    }
}
