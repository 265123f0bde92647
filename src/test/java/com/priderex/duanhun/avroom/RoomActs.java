package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.StandInServer;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** What a user does in the room's dialogs and menus: tap the item showing a text. */
final class RoomActs {

    private RoomActs() {
    }

    /** A new user who opens a room of their own (type 3, the app's party room); returns its uid. */
    static long openRoom(String nick) throws Exception {
        long owner = account(nick);
        AvRoomModel.get().openRoom(owner, 3, nick + "的房间", "", "", "").blockingGet();
        return owner;
    }

    /** A room whose seats 0 and 1 are held by two new users; returns the room's uid. */
    static long roomWithTwoOnMic(String nick) throws Exception {
        long owner = openRoom(nick);
        for (int position = 0; position < 2; position++) {
            long uid = RoomTests.logIn(nick + "的麦上" + position);
            AvRoomModel.get().userRoomIn(String.valueOf(uid), owner).blockingGet();
            assertTrue(AvRoomModel.get().upMicroPhoneApi(position, owner, null).blockingFirst().isSuccess());
        }
        return owner;
    }

    /** Opens the room's gift dialog from the bottom bar. */
    static Dialog giftDialog(AVRoomActivity room) {
        room.findViewById(R.id.icon_room_send_gift).performClick();
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static final Map<Long, String> PHONES = new HashMap<>();

    /** Like RoomTests.logIn, and remembers the account's phone for logInAgain. */
    static long account(String nick) throws Exception {
        String phone = StandInServer.signUpAndLogIn("secret1");
        UserInfo profile = new UserInfo();
        profile.setUid(AuthModel.get().getCurrentUid());
        profile.setNick(nick);
        profile.setGender(1);
        long uid = UserModel.get().requestUpdateUserInfo(profile).blockingGet().getUid();
        PHONES.put(uid, phone);
        return uid;
    }

    /** Logs in again as an account made by account(nick). */
    static void logInAgain(long uid) throws Exception {
        AuthModel.get().login(PHONES.get(uid), "secret1").blockingGet();
    }

    /** Taps the view showing the text (or its nearest clickable parent) in the latest dialog. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !tap(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in " + dialog);
        }
        Screens.idle();
    }

    /** Taps the view showing the text (or its nearest clickable parent) under root. */
    static boolean tap(View root, String text) {
        TextView found = Screens.findText(root, text);
        if (found == null) {
            return false;
        }
        View v = found;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return true;
    }
}
