package com.priderex.duanhun.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;


import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Profiles, follows, fans and followings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {

    /**
     * Uid of the first account; only other's nick, phone and uid are needed later, besides my own.
     */
    private long other;
    /**
     * The phone number signUpAndLogIn returns; with the shared password it lets a test log in as
     * other again.
     */
    private String otherPhone;
    private String otherNick;
    private long me;
    private String myNick;

    @Before
    public void twoUsers() throws Exception {
        StandInServer.start();
        otherPhone = StandInServer.signUpAndLogIn("abc12345");
        other = AuthModel.get().getCurrentUid();
        otherNick = UserModel.get().getUserInfo(other, true).blockingGet().getNick();
        // The second sign-up replaces the session, so from here the current uid is me.
        StandInServer.signUpAndLogIn("abc12345");
        me = AuthModel.get().getCurrentUid();
        myNick = UserModel.get().getUserInfo(me, true).blockingGet().getNick();
    }

    @Test
    public void followingAndUnfollowingFromAProfileChangesTheirFans() {
        PersonalHomepageActivity page = open(other);
        // The failure message lists every text on the page, to show what was there instead.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains(otherNick));
        long otherId = UserModel.get().getUserInfo(other, true).blockingGet().getErbanNo();
        // The page shows the account number from getErbanNo after "ID:", not the uid; e.g. 1000123
        // shows as "ID:1000123".
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("ID:" + otherId));

        // The first tap follows: other gains one fan and PraiseModel reports me following other.
        page.findViewById(R.id.attention_layout).performClick();
        Screens.idle();
        assertEquals(1, UserModel.get().getUserInfo(other, true).blockingGet().getFansNum());
        assertTrue(PraiseModel.get().isPraised(me, other).blockingGet());

        // A second tap unfollows only after a confirm dialog, whose cb_notice checkbox must be
        // hidden; btn_ok confirms, and the count returns to 0.
        page.findViewById(R.id.attention_layout).performClick();
        Screens.idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cb_notice).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Screens.idle();
        assertEquals(0, UserModel.get().getUserInfo(other, true).blockingGet().getFansNum());
        assertFalse(PraiseModel.get().isPraised(me, other).blockingGet());
    }

    @Test
    public void myFollowingsAndFansAreListed() throws Exception {
        // The follow is made through the model, not the screen, so the list screens below have one
        // entry to show.
        PraiseModel.get().praise(other, true).blockingGet();
        MeTest.openMeTab().findViewById(R.id.tv_user_attentions).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AttentionListActivity.class.getName(), next.getComponent().getClassName());
        AttentionListActivity followings = Screens.start(AttentionListActivity.class, next);
        assertTrue(Screens.texts(followings).toString(), Screens.texts(followings).contains(otherNick));

        // the other side sees me among their fans
        AuthModel.get().login(otherPhone, "abc12345").blockingGet();
        MeTest.openMeTab().findViewById(R.id.tv_user_fans).performClick();
        next = Screens.nextStarted();
        assertEquals(FansListActivity.class.getName(), next.getComponent().getClassName());
        FansListActivity fans = Screens.start(FansListActivity.class, next);
        // Since other has not followed back, my row carries the "关注" button next to my nick.
        assertTrue(Screens.texts(fans).toString(), Screens.texts(fans).containsAll(Arrays.asList(myNick, "关注")));
    }

    @Test
    public void followingAFanBackTakesAwayTheirFollowButton() throws Exception {
        PraiseModel.get().praise(other, true).blockingGet();
        // Only me follows other here, so on other's fans list my row has a visible follow button
        // to tap.
        AuthModel.get().login(otherPhone, "abc12345").blockingGet();
        MeTest.openMeTab().findViewById(R.id.tv_user_fans).performClick();
        FansListActivity fans = Screens.start(FansListActivity.class, Screens.nextStarted());
        assertEquals(View.VISIBLE, fans.findViewById(R.id.attention_img).getVisibility());
        fans.findViewById(R.id.attention_img).performClick();
        Screens.idle(); // the IM server makes us friends within a second
        assertNotEquals(View.VISIBLE, fans.findViewById(R.id.attention_img).getVisibility());
    }

    @Test
    public void theMoreMenuOnMyOwnPageOpensMyRoom() {
        // (there is no profile editor in the program: "more" on one's own page leads to one's room)
        PersonalHomepageActivity page = open(me);
        // The more button opens a dialog; its first item in ll_more must start the room screen
        // with ROOM_UID set to my uid.
        page.findViewById(R.id.iv_more).performClick();
        Screens.idle();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_more);
        items.getChildAt(0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me, next.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void theGiftTabCountsTheMagicsCastOnTheUser() {
        // The tab asks for its data before its views exist.
        PersonalHomepageActivity page = Clicks.start(PersonalHomepageActivity.class, intentFor(other));
        // A new account has had no magic cast on it, so the count reads 0; the label text has two
        // spaces before the parenthesis.
        TextView magics = page.findViewById(R.id.magic_tv_number);
        assertEquals("被施展的魔法  (0)", magics.getText().toString());
    }

    private PersonalHomepageActivity open(long uid) {
        return Screens.start(PersonalHomepageActivity.class, intentFor(uid));
    }

    /**
     * The uid goes in as a long USER_ID extra, the key the homepage reads; both open and the
     * gift-tab test use it.
     */
    private static Intent intentFor(long uid) {
        return new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("USER_ID", uid);
    }
}
