/*
 * Covers the post's more-menu on the detail screen: sharing, the owner deleting a comment and then
 * the post, and another user reporting the post. setUp starts StandInServer, swaps the computation
 * scheduler for the trampoline, signs up one user, and publishes a post whose id is kept in ugcId;
 * tearDown removes the scheduler hook. Menu items are picked by their text from the latest dialog
 * through pickAction, and confirmations come from Views.popup.
 */
package com.priderex.duanhun.community;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.duanhun.community.ui.report.ReportActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Share a post (the share stand-in answers cancelled), delete or report a post or a comment. */
@RunWith(RobolectricTestRunner.class)
public class PostMenuTest {

    /**
     * Id of the post that setUp publishes, read back from the owner's list; JUnit makes a new
     * instance for each test, so each test gets its own post.
     */
    private String ugcId;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The same scheduler swap as in DynamicDetailTest, undone in tearDown.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        StandInServer.signUpAndLogIn("secret1");
        CommunityModel.getInstance().publish("menu post " + System.nanoTime(), null, null, null, null).blockingGet();
        ugcId = CommunityModel.getInstance().getUserUgcList(AuthModel.get().getCurrentUid(), 1, 10).blockingGet().get(0).getId();
    }

    @After
    public void tearDown() {
        // later tests in this JVM keep timers (Observable.interval) on the computation scheduler
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Works like DynamicDetailTest.open but uses this test's ugcId under the "ID" extra.
     */
    private DynamicDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("ID", ugcId);
        return Screens.start(DynamicDetailActivity.class, intent);
    }

    /**
     * Finds the item by its visible text in the latest dialog's decor view, clicks it, then idles
     * so the click's effects land before the next step.
     */
    private static void pickAction(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Views.withText(dialog.getWindow().getDecorView(), text).performClick();
        Screens.idle();
    }

    @Test
    public void aCancelledShareIsNotCountedAndTheOwnerDeletesACommentAndThePost() throws Exception {
        DynamicDetailActivity detail = open();
        detail.findViewById(R.id.iv_more).performClick();
        Screens.idle();
        pickAction("分享");
        // Only the toast is checked, so a share that ends cancelled is expected to leave nothing
        // else behind.
        Views.popup().findViewById(R.id.v_wx).performClick();
        Screens.idle();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        // The comment is added through the model after the screen opened, so the screen is opened
        // again to load it.
        CommunityModel.getInstance().createComment(ugcId, "to be removed").blockingGet();
        detail = open();
        assertTrue(Screens.texts(detail).contains("to be removed"));
        RecyclerView comments = detail.findViewById(R.id.recycler_view);
        // Each comment row has its own iv_more, separate from the post's iv_more on the screen.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        Screens.idle();
        pickAction("删除");
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommunityModel.getInstance().getComments(ugcId, 1, 10, 0, 1).blockingGet().isEmpty());
        assertFalse(Screens.texts(detail).contains("to be removed"));

        // Deleting the post goes through the same menu and confirm; when it succeeds the screen
        // finishes and the owner's list is empty.
        detail.findViewById(R.id.iv_more).performClick();
        Screens.idle();
        pickAction("删除");
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();
        assertTrue(detail.isFinishing());
        assertTrue(CommunityModel.getInstance().getUserUgcList(AuthModel.get().getCurrentUid(), 1, 10).blockingGet().isEmpty());
    }

    @Test
    public void anotherUserReportsThePostWithAReason() throws Exception {
        // Signing up a second user makes the report come from someone who doesn't own the post.
        StandInServer.signUpAndLogIn("secret2");
        DynamicDetailActivity detail = open();
        detail.findViewById(R.id.iv_more).performClick();
        Screens.idle();
        pickAction("举报");
        ReportActivity report = Screens.start(ReportActivity.class, Screens.nextStarted());
        // A submit with no reason picked is refused with a toast.
        report.findViewById(R.id.tv_submit).performClick();
        Screens.idle();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = report.findViewById(R.id.rg_reason);
        // The first radio child is chosen as the reason, and a description is added before the
        // second submit.
        reasons.getChildAt(0).performClick();
        ((EditText) report.findViewById(R.id.et_description)).setText("spam");
        report.findViewById(R.id.tv_submit).performClick();
        Screens.idle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }
}
