/*
 * Exercises the post detail screen with two users: the first publishes through CommunityModel,
 * then a second signs up, becomes the current user and acts on that post through the UI. Each UI
 * action is followed by Screens.idle and then checked twice, once in the screen's texts and once
 * by reading back from StandInServer through CommunityModel. setUp swaps the computation scheduler
 * for the trampoline and tearDown removes the hook, so the delayed comment load runs inside the
 * test thread.
 */
package com.priderex.duanhun.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.ui.detail.CommentDetailActivity;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post with its comments; comment, reply and like; vote in a poll or a battle. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {

    @Before
    public void setUp() throws Exception {
        // No user is signed in here; each test signs up the users it needs.
        StandInServer.start();
        // the comment list is delayed a second on the computation scheduler
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Passing null removes the handler, so RxJava goes back to its default computation scheduler.
     */
    @After
    public void tearDown() {
        // later tests in this JVM keep timers (Observable.interval) on the computation scheduler
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Builds the intent by hand with the post id under "ID" and starts it through Screens, without
     * going through the feed; it is static and package-visible, so it needs no instance.
     */
    static DynamicDetailActivity open(String ugcId) {
        // as DynamicDetailActivity.launch does from the feed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("ID", ugcId);
        return Screens.start(DynamicDetailActivity.class, intent);
    }

    @Test
    public void aCommentShowsUnderThePostWithTheCommentersNickAndLikesAndRepliesReachTheServer() throws Exception {
        StandInServer.signUpAndLogIn("secret1");
        String text = "detail post " + System.nanoTime();
        CommunityModel.getInstance().publish(text, null, null, null, null).blockingGet();
        // Reads the post id back from the author's own list, page 1 of size 10; index 0 is this
        // post because the new user has published nothing else.
        String ugcId = CommunityModel.getInstance().getUserUgcList(AuthModel.get().getCurrentUid(), 1, 10).blockingGet().get(0).getId();
        // Signing up a second user makes that user current, so the comment and the likes below
        // come from someone who is not the author.
        StandInServer.signUpAndLogIn("secret2");
        // The default nick is built from the uid: for example, uid 7 gives 用户100007.
        String nick = "用户" + (100000 + AuthModel.get().getCurrentUid());

        DynamicDetailActivity detail = open(ugcId);
        assertTrue(Screens.texts(detail).contains(text));

        ((EditText) detail.findViewById(R.id.edit_text)).setText("nice one");
        detail.findViewById(R.id.send).performClick();
        Screens.idle();
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains("nice one") && texts.contains(nick));
        // Reads the first comment from the server, which shows that the send reached StandInServer
        // and did not only reach the list on screen.
        assertEquals("nice one", CommunityModel.getInstance().getComments(ugcId, 1, 10, 0, 1).blockingGet().get(0).getContent());

        // The like under v_menu belongs to the post, and the one inside the comment row belongs to
        // the comment; each is counted on its own below.
        detail.findViewById(R.id.v_menu).findViewById(R.id.v_like).performClick();
        Screens.idle();
        RecyclerView comments = detail.findViewById(R.id.recycler_view);
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_like).performClick();
        Screens.idle();
        // A single tap each must give exactly one like on the post and one on the comment.
        assertEquals(1, CommunityModel.getInstance().getUgc(ugcId).blockingGet().getLikeCount());
        Comment comment = CommunityModel.getInstance().getComments(ugcId, 1, 10, 0, 1).blockingGet().get(0);
        assertEquals(1, comment.getLikeCount());

        // Tapping the row starts the reply screen; Screens.nextStarted hands over that intent so
        // that Screens.start actually runs it.
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        CommentDetailActivity replies = Screens.start(CommentDetailActivity.class, Screens.nextStarted());
        ((EditText) replies.findViewById(R.id.edit_text)).setText("thanks");
        replies.findViewById(R.id.send).performClick();
        Screens.idle();
        // Replies are read with getCommentList using the comment's id, not the post's id.
        assertEquals("thanks", CommunityModel.getInstance().getCommentList(comment.getId(), 1, 10).blockingGet().get(0).getContent());
        assertTrue(Screens.texts(replies).toString(), Screens.texts(replies).contains("thanks"));
    }

    @Test
    public void votingInAPollAndPickingASideInABattleCountOnce() throws Exception {
        StandInServer.signUpAndLogIn("secret1");
        CommunityModel.getInstance().submitOptions("lunch?", "food", Arrays.asList("noodles", "rice"), 0).blockingGet();
        CommunityModel.getInstance().modifyOptions("cats or dogs", "pets", Arrays.asList("cats", "dogs"), 0).blockingGet();
        // The type checks below fix which post is which: the battle (type 3) is at index 0 and the
        // poll (type 2) is at index 1.
        List<UGC> mine = CommunityModel.getInstance().getUserUgcList(AuthModel.get().getCurrentUid(), 1, 10).blockingGet();
        UGC battle = mine.get(0);
        UGC poll = mine.get(1);
        assertEquals(3, battle.getType());
        assertEquals(2, poll.getType());
        StandInServer.signUpAndLogIn("secret2");

        DynamicDetailActivity detail = open(poll.getId());
        RecyclerView options = detail.findViewById(R.id.rv_option);
        // Row 1 is "rice", the second option given when the poll was made.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.idle();
        UGC voted = CommunityModel.getInstance().getUgc(poll.getId()).blockingGet();
        assertEquals("rice", voted.getVoteAndBattleInfo().getUserSelectOption().getContent());
        assertEquals(1, voted.getVoteAndBattleInfo().getTotalAttendNum());
        // A second tap on the other option must not add a vote, so attendance stays at 1.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idle();
        assertEquals(1, CommunityModel.getInstance().getUgc(poll.getId()).blockingGet().getVoteAndBattleInfo().getTotalAttendNum());

        detail = open(battle.getId());
        // tv_red picks one side of the battle; with only one voter that side holds every vote, so
        // the screen shows 100%.
        detail.findViewById(R.id.tv_red).performClick();
        Screens.idle();
        voted = CommunityModel.getInstance().getUgc(battle.getId()).blockingGet();
        assertEquals(1, voted.getVoteAndBattleInfo().getTotalAttendNum());
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("100%"));
    }
}
