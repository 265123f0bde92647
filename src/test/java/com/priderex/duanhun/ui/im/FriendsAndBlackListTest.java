/*
 * Checks the friendship and black-list screens reached from the Me tab. The first test builds a
 * mutual follow between two fresh accounts by switching logins, because each PraiseModel.praise
 * call follows as whoever is logged in. The second test seeds the black list directly in
 * NimServer, opens it through Settings and removes one row through its swipe-revealed button.
 */
package com.priderex.duanhun.ui.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nimlib.sdk.NimServer;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.BlackListManageActivity;
import com.priderex.duanhun.ui.im.avtivity.FriendListActivity;
import com.priderex.duanhun.ui.setting.SettingActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The friends list from the Me tab, and the black list managed from Settings (rows by nick). */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndBlackListTest {

    /** Two users who follow each other are friends; following alone makes none. */
    @Test
    public void meTabCountsFriendsAndListsThem() throws Exception {
        // The account signed up first becomes the friend; its phone number is kept so the test can
        // log back in as it later.
        StandInServer.start();
        String friendPhone = StandInServer.signUpAndLogIn("pass1234");
        long friend = AuthModel.get().getCurrentUid();
        String myPhone = StandInServer.signUpAndLogIn("pass1234");
        long me = AuthModel.get().getCurrentUid();
        // At this point only me follows friend, and the empty friendAccounts check confirms a
        // one-way follow makes no IM friend.
        PraiseModel.get().praise(friend, true).blockingGet();
        Screens.idle();
        assertTrue(NimServer.get().friendAccounts().isEmpty());
        // Logging in as the friend to follow back makes the follow mutual; logging in as me again
        // restores the viewer for the screens below.
        AuthModel.get().login(friendPhone, "pass1234").blockingGet();
        PraiseModel.get().praise(me, true).blockingGet();
        AuthModel.get().login(myPhone, "pass1234").blockingGet();

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_me_tab).performClick();
        Screens.idle();
        // The Me tab shows the friend count joined to its label, so one mutual follow gives "1好友".
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("1好友"));
        main.findViewById(R.id.tv_user_friend).performClick();
        FriendListActivity friends = Screens.start(FriendListActivity.class, ImScreens.nextStarted(FriendListActivity.class));
        // The friend's nick is fetched through the user model, so the comparison uses the same
        // nick the list displays.
        String nick = UserModel.get().getUserInfo(friend, true).blockingGet().getNick();
        assertTrue(Screens.texts(friends).toString(), Screens.texts(friends).contains(nick));
    }

    @Test
    public void blackListFromSettingsRemovesAUser() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        // Two accounts are blacklisted before any screen opens, so the list loads two rows; the
        // two nicks asserted below are expected to belong to them.
        NimServer.get().markBlackList("1002", true);
        NimServer.get().markBlackList("1003", true);
        main.findViewById(R.id.main_me_tab).performClick();
        Screens.idle();
        main.findViewById(R.id.me_item_setting).performClick();
        SettingActivity settings = Screens.start(SettingActivity.class, ImScreens.nextStarted(SettingActivity.class));
        settings.findViewById(R.id.tv_black_manager).performClick();
        BlackListManageActivity manage = Screens.start(BlackListManageActivity.class, ImScreens.nextStarted(BlackListManageActivity.class));

        RecyclerView list = manage.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(manage).toString(), Screens.texts(manage).containsAll(Arrays.asList("阿木", "小鹿")));
        View row = list.getChildAt(0);
        View remove = row.findViewById(R.id.tv_remove);
        // Shifts rl_content left by the remove button's width, the offset a swipe would leave,
        // before clicking tv_remove on the first row.
        row.findViewById(R.id.rl_content).setTranslationX(-remove.getWidth()); // swiped open
        remove.performClick();
        Screens.idle();

        // Exactly one row leaves the adapter, and one entry leaves the server's black list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, NimServer.get().blackList().size());
    }
}
