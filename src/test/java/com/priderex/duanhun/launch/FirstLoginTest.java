/*
 * Checks the first-login flow. A new account is sent from Main to FillUserInfoActivity, where
 * gender and labels are chosen and saved. RecommendAnchorDialog then lets the listed anchors be
 * followed in one step. Accounts are made with StandInServer.signUpAndLogIn, and results are read
 * back through blocking UserModel, UserLabelModel and AttentionModel calls.
 */
package com.priderex.duanhun.launch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.labels.LabelsView;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.login.FillUserInfoActivity;
import com.priderex.duanhun.ui.login.dialog.RecommendAnchorDialog;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After the first login, the profile is completed and recommended anchors are followed. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from its own StandInServer.start call.
        StandInServer.start();
    }

    /** Main of a new account (no gender yet) opens the profile form; saving it sends the chosen gender and the labels shown chosen. */
    @Test
    public void aNewAccountCompletesItsProfileFromMain() throws Exception {
        StandInServer.signUpAndLogIn("abc12345");
        long uid = AuthModel.get().getCurrentUid();
        Screens.start(MainActivity.class);
        // Main may start more than one screen, so intents are skipped until one targets
        // FillUserInfoActivity.
        Intent fill = Screens.nextStarted();
        while (fill != null && (fill.getComponent() == null
                || !FillUserInfoActivity.class.getName().equals(fill.getComponent().getClassName()))) {
            fill = Screens.nextStarted();
        }
        FillUserInfoActivity form = Screens.start(FillUserInfoActivity.class, fill);

        form.findViewById(R.id.rb_woman).performClick();
        Screens.idle();
        RecyclerView rows = form.findViewById(R.id.receiver_container);
        // Picking a gender is expected to show exactly two label rows.
        assertEquals(2, rows.getChildCount());
        // each row shows its first label chosen; un-choosing the first row's leaves that row with none
        LabelsView first = rows.getChildAt(0).findViewById(R.id.labels_view);
        // The first label starts chosen, so this click un-chooses it; saving with that row empty
        // must be refused.
        first.getChildAt(0).performClick();
        form.findViewById(R.id.btn_save).performClick();
        Screens.idle();
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());

        // Choosing the first row's second label makes the form valid again.
        first.getChildAt(1).performClick();
        form.findViewById(R.id.btn_save).performClick();
        Screens.idle();

        assertTrue(form.isFinishing());
        UserInfo saved = UserModel.get().requestUserInfo(uid).blockingGet();
        assertEquals(2, saved.getGender());
        List<Integer> labels = new ArrayList<>();
        for (LabelInfo type : UserLabelModel.get().getListUserLabelRecordVos(uid).blockingGet().getData()) {
            for (UserLabel label : type.getUserLabelVos()) {
                labels.add(label.getLabelId());
            }
        }
        // One id per row, in row order: the first row's second label, then the second row's first
        // label, which stayed chosen.
        assertEquals("[102, 201]", labels.toString());
        // The cached login user must match the server after saving, checked here by nickname.
        assertEquals(saved.getNick(), UserModel.get().getCacheLoginUserInfo().getNick());
        // The dialog is launched as an activity, so it appears among the started intents.
        assertTrue(started().contains(RecommendAnchorDialog.class.getName()));
    }

    /** The recommended anchors all start checked; unchecking one follows only the others. */
    @Test
    public void recommendedAnchorsAreFollowedInOneGo() throws Exception {
        // Two other accounts with completed profiles are made first so the dialog has other users
        // to list; the third login is the account under test.
        for (int i = 0; i < 2; i++) {
            StandInServer.signUpAndLogIn("abc12345");
            UserModel.get().requestCompleteUserInfo("2", "102", null).blockingGet();
        }
        StandInServer.signUpAndLogIn("abc12345");
        long uid = AuthModel.get().getCurrentUid();
        UserModel.get().requestCompleteUserInfo("1", "102,201", null).blockingGet();

        RecommendAnchorDialog dialog = Screens.start(RecommendAnchorDialog.class);
        RecyclerView grid = dialog.findViewById(R.id.recycler_recommend);
        // At least two rows are needed so one can be unchecked while others stay checked; the
        // failure message shows the adapter count and the laid-out child count.
        assertTrue(grid.getAdapter().getItemCount() + " " + grid.getChildCount(), grid.getChildCount() > 1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
        }
        // Clicking the first row's item unchecks it before the follow button is pressed.
        grid.getChildAt(0).findViewById(R.id.layout_item).performClick();
        dialog.findViewById(R.id.tv_attention).performClick();
        Screens.idle();

        assertTrue(dialog.isFinishing());
        List<String> followed = new ArrayList<>();
        for (AttentionInfo info : AttentionModel.get().getAttentionList(uid, 1, 50).blockingGet()) {
            followed.add(info.getNick());
        }
        // Every shown name except the first must be followed, and the first must not be.
        assertTrue(followed.containsAll(names.subList(1, names.size())));
        assertFalse(followed.contains(names.get(0)));
    }

    /**
     * Takes every pending started intent until nextStarted returns null, skipping those without a
     * component, and leaves the queue empty.
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = Screens.nextStarted()) != null) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }
}
