/*
 * Tests the release screen that publishes posts, polls and battles, and checks each result by
 * reading the user's posts back from StandInServer through myPosts. setUp starts the server and
 * signs up the one user whose uid myPosts queries. open starts the screen with a plain intent,
 * fragment finds a child fragment by its type, and contents turns an option list into its texts
 * for comparison. The tests drive the screen through clicks, popups and toasts, and two of them
 * leave and reopen it to check that a draft survives between visits.
 */
package com.priderex.duanhun.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.ui.release.ReleaseActivity;
import com.priderex.duanhun.community.ui.release.ReleaseBattleFragment;
import com.priderex.duanhun.community.ui.release.ReleaseVoteFragment;
import com.priderex.duanhun.community.ui.release.SelectAtFriendActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a post (pictures, voice, @friend, location), a poll or a battle. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    /**
     * The uid of the user that setUp signs up; myPosts reads it, so it must be set before any test
     * runs.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        uid = AuthModel.get().getCurrentUid();
    }

    private static ReleaseActivity open() {
        // as ReleaseActivity.start does from the community tab
        return Screens.start(ReleaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class));
    }

    /**
     * Page 1 with 10 per page, which is enough for the few posts one test makes; callers take
     * index 0 as the latest post.
     */
    private List<UGC> myPosts() {
        return CommunityModel.getInstance().getUserUgcList(uid, 1, 10).blockingGet();
    }

    @Test
    public void anEmptyPostIsRefusedAndWithNothingPickedTheTextIsPublishedAlone() throws Exception {
        ReleaseActivity release = open();
        // Releasing with empty content shows a toast and publishes nothing, which the empty list
        // confirms.
        release.findViewById(R.id.tv_release).performClick();
        Screens.idle();
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertTrue(myPosts().isEmpty());

        // After the add cell is tapped the list still holds one item, so the text below is
        // published with no media.
        release.findViewById(R.id.iv_pic_icon).performClick();
        RecyclerView pics = release.findViewById(R.id.rv_pic);
        Screens.idle();
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        Screens.idle();
        assertEquals(1, pics.getAdapter().getItemCount());
        assertTrue(release.findViewById(R.id.iv_voice_icon).isActivated());

        ((EditText) release.findViewById(R.id.et_content)).setText("hello square");
        release.findViewById(R.id.tv_release).performClick();
        Screens.idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());
        UGC post = myPosts().get(0);
        assertEquals("hello square", post.getDynamicInfo().getContent());
        // With nothing picked, the stored post has its text and an empty media list.
        assertTrue(post.getDynamicInfo().getMediaUrls().isEmpty());
    }

    @Test
    public void aPollAndABattleArePublishedWithTheirOptions() throws Exception {
        ReleaseActivity release = open();
        // The tab is found by its visible text, and the vote fragment is then looked up by its
        // type.
        Views.withText(release.getWindow().getDecorView(), "投票").performClick();
        Screens.idle();
        View vote = fragment(release, ReleaseVoteFragment.class).getView();
        ((EditText) vote.findViewById(R.id.et_title)).setText("weekend");
        ((EditText) vote.findViewById(R.id.et_content)).setText("where to go?");
        // The options container starts with at least two rows, children 0 and 1, and each row has
        // its own et_content.
        ViewGroup options = vote.findViewById(R.id.v_vote_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_content)).setText("hills");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_content)).setText("sea");
        release.findViewById(R.id.tv_release).performClick();
        Screens.idle();
        // Release first opens a popup whose ll_content rows are choices; row 1 is tapped before
        // the confirm.
        ViewGroup rows = Views.popup().findViewById(R.id.ll_content);
        rows.getChildAt(1).performClick();
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();
        UGC poll = myPosts().get(0);
        assertEquals(2, poll.getType());
        assertEquals("weekend", poll.getVoteAndBattleInfo().getTopic());
        // Besides the two typed options, the stored poll has a third entry, "都不选", so three texts
        // come back.
        assertEquals("[hills, sea, 都不选]", contents(poll.getVoteAndBattleInfo().getOptionList()).toString());

        release = open();
        Views.withText(release.getWindow().getDecorView(), "PK").performClick();
        Screens.idle();
        View battle = fragment(release, ReleaseBattleFragment.class).getView();
        ((EditText) battle.findViewById(R.id.et_title)).setText("pets");
        ((EditText) battle.findViewById(R.id.et_content)).setText("which one?");
        ((EditText) battle.findViewById(R.id.et_option_a)).setText("cats");
        // With only option A filled, release is refused with the string resource's toast; filling
        // option B then lets the release through.
        release.findViewById(R.id.tv_release).performClick();
        Screens.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.community_release_battle_please_input_option),
                ShadowToast.getTextOfLatestToast());
        ((EditText) battle.findViewById(R.id.et_option_b)).setText("dogs");
        release.findViewById(R.id.tv_release).performClick();
        Screens.idle();
        rows = Views.popup().findViewById(R.id.ll_content);
        rows.getChildAt(0).performClick();
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();
        UGC pk = myPosts().get(0);
        assertEquals(3, pk.getType());
        // The battle stores exactly the two typed options, with no extra entry like the poll's.
        assertEquals("[cats, dogs]", contents(pk.getVoteAndBattleInfo().getOptionList()).toString());
    }

    @Test
    public void aPollDraftWithOnlyATitleComesBackOnTheNextVisit() throws Exception {
        ReleaseActivity release = open();
        Views.withText(release.getWindow().getDecorView(), "投票").performClick();
        Screens.idle();
        ((EditText) fragment(release, ReleaseVoteFragment.class).getView().findViewById(R.id.et_title)).setText("weekend");
        // Backing out with only a title filled leads to a popup; confirming it leaves the screen,
        // and on the next visit the vote tab shows the title again.
        release.onBackPressed();
        Screens.idle();
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();

        release = open();
        Views.withText(release.getWindow().getDecorView(), "投票").performClick();
        Screens.idle();
        View vote = fragment(release, ReleaseVoteFragment.class).getView();
        assertEquals("weekend", ((EditText) vote.findViewById(R.id.et_title)).getText().toString());
    }

    /**
     * Scans only the activity's top-level fragments and returns the first one of the given type;
     * it throws AssertionError naming the type when none matches.
     */
    private static <T extends Fragment> T fragment(ReleaseActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Keeps the options in their order, so the string comparisons check the order too.
     */
    private static List<String> contents(List<Option> options) {
        List<String> list = new ArrayList<>();
        for (Option option : options) {
            list.add(option.getContent());
        }
        return list;
    }

    @Test
    public void theMentionedFriendGoesWithThePostAndPicturesAreUploadedAndServedBack() throws Exception {
        ReleaseActivity release = open();
        release.findViewById(R.id.v_at).performClick();
        // getNextStartedActivityForResult captures the intent that the at-button started, so
        // receiveResult can answer it with a picked friend.
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(SelectAtFriendActivity.class.getName(), pick.getComponent().getClassName());
        // what SelectAtFriendActivity answers when a friend is picked
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("UID", 1002L).putExtra("NICK", "阿木"));
        Screens.idle();
        assertEquals("@阿木", ((TextView) release.findViewById(R.id.tv_at)).getText().toString());
        // no location reaches the app here: the post goes without one
        release.findViewById(R.id.v_location).performClick();
        Screens.idle();
        assertEquals("", ((TextView) release.findViewById(R.id.tv_location)).getText().toString());
        ((EditText) release.findViewById(R.id.et_content)).setText("with a friend");
        release.findViewById(R.id.tv_release).performClick();
        Screens.idle();
        UGC post = myPosts().get(0);
        // The picked friend's uid and nick are stored with the post.
        assertEquals(1002L, post.getDynamicInfo().getAtUid());
        assertEquals("阿木", post.getDynamicInfo().getAtUserNick());

        // the picker hands back nothing here, so the pictures go to the model the release screen calls
        List<File> pictures = new ArrayList<>();
        // Each pass writes a PNG with a different width (60 then 61, height 40) to a new temp
        // file.
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("pic", ".png");
            ImageIO.write(new BufferedImage(60 + i, 40, BufferedImage.TYPE_INT_RGB), "png", file);
            pictures.add(file);
        }
        // Calls publishWithFiles directly with the two files; the last two arguments are null.
        CommunityModel.getInstance().publishWithFiles("two pictures", pictures, null, null).blockingGet();
        post = myPosts().get(0);
        assertEquals("two pictures", post.getDynamicInfo().getContent());
        assertEquals(2, post.getDynamicInfo().getMediaUrls().size());
        // Each returned URL must answer HTTP 200, which shows the uploads are served back.
        for (String url : post.getDynamicInfo().getMediaUrls()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
        }
    }

    @Test
    public void leavingWithTextOffersTheDraftWhichComesBackOnTheNextVisit() throws Exception {
        ReleaseActivity release = open();
        ((EditText) release.findViewById(R.id.et_content)).setText("half written");
        // Backing out with text entered doesn't finish at once; the screen stays until the popup
        // is confirmed.
        release.onBackPressed();
        Screens.idle();
        assertFalse(release.isFinishing());
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();
        assertTrue(release.isFinishing());

        release = open();
        // On reopening, the content field is filled from the saved draft.
        assertEquals("half written", ((EditText) release.findViewById(R.id.et_content)).getText().toString());
        ((EditText) release.findViewById(R.id.et_content)).setText("");
        // With the field emptied, back finishes the screen without a popup, and the next open
        // shows an empty field, so the old text is no longer restored.
        release.onBackPressed();
        Screens.idle();
        assertTrue(release.isFinishing());
        assertEquals("", ((EditText) open().findViewById(R.id.et_content)).getText().toString());
    }
}
