/*
 * Drives the community tab of MainActivity against StandInServer and checks that one freshly
 * published post leads the latest list, opens its detail screen with its own id, and that the
 * gender filter then leaves only one gender. The post is published through CommunityModel before
 * MainActivity starts, so the feed's first load can already hold it. The test then walks the
 * fragment tree (the community host fragment, its first child, then that child's third child) to
 * reach the latest list's adapter, and checks both the adapter data and the texts drawn on screen.
 */
package com.priderex.duanhun.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.duanhun.community.ui.home.CommunityHomeFragment;
import com.priderex.duanhun.community.ui.home.DynamicAdapter;
import com.priderex.duanhun.community.ui.home.DynamicHomeFragment;
import com.priderex.xchat_android_core.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The community tab's feed, recommended / latest, filtered by gender. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    @Test
    public void latestShowsANewPostFirstAndTheGenderFilterKeepsOnlyThatGender() throws Exception {
        // StandInServer is started first, because the sign-up, the publish and every feed load
        // below go through it.
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        // The nanoTime suffix makes the content unique, so the check on position 0 can only match
        // this run's post.
        String text = "feed post " + System.nanoTime();
        CommunityModel.getInstance().publish(text, null, null, null, null).blockingGet();

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_square_tab).performClick();
        Screens.idle();
        Fragment community = main.getSupportFragmentManager().findFragmentByTag(CommunityHomeFragment.CLASS_NAME);
        // The community fragment's first child is taken to be the DynamicHomeFragment; if the
        // child order changes, the cast fails at once.
        DynamicHomeFragment home = (DynamicHomeFragment) community.getChildFragmentManager().getFragments().get(0);
        Views.withText(home.getView(), "最新").performClick();
        Screens.idle();

        // The latest list is picked by position, as index 2 among the home fragment's children, so
        // reordering those pages breaks this lookup.
        RecyclerView latest = home.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.recycler_view);
        List<UGC> shown = ((DynamicAdapter) latest.getAdapter()).getData();
        assertEquals(text, shown.get(0).getDynamicInfo().getContent());
        assertTrue(Screens.texts(main).contains(text));
        latest.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Screens.nextStarted();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels under the "ID" extra, the same key DynamicDetailTest and PostMenuTest use
        // to open the detail screen directly.
        assertEquals(shown.get(0).getId(), detail.getStringExtra("ID"));

        home.getView().findViewById(R.id.v_sex).performClick();
        Screens.idle();
        // Choosing the v_man entry reloads the list; every item after that must report gender 1,
        // and the label must show the matching text.
        Views.popup().findViewById(R.id.v_man).performClick();
        Screens.idle();

        shown = ((DynamicAdapter) latest.getAdapter()).getData();
        // The list is checked for being non-empty first, so the loop below can't pass on an empty
        // list.
        assertFalse(shown.isEmpty());
        for (UGC ugc : shown) {
            assertEquals(1, ugc.getGender());
        }
        assertEquals("男生", ((android.widget.TextView) home.getView().findViewById(R.id.tv_sex)).getText().toString());
    }
}
