/*
 * Publishes one post as a first account and another as a second account, then opens the first
 * account's profile, switches to tab 3 and checks that the screen shows only the first post and
 * that the UserDynamicFragment is visible.
 */
package com.priderex.duanhun.community;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.priderex.duanhun.Screens;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.ui.home.UserDynamicFragment;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's posts on their profile page. */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicTest {

    @Test
    public void theProfileListsThatUsersPostsOnly() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("secret1");
        // This is read before the second sign-up, which switches the current user, and it is the
        // uid the profile is opened for.
        long author = AuthModel.get().getCurrentUid();
        CommunityModel.getInstance().publish("profile post", null, null, null, null).blockingGet();
        StandInServer.signUpAndLogIn("secret2");
        CommunityModel.getInstance().publish("someone else's post", null, null, null, null).blockingGet();

        // as PersonalHomepageActivity.start does
        PersonalHomepageActivity profile = Screens.start(PersonalHomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("USER_ID", author));
        profile.onTabClick(3);
        Screens.idle();
        Fragment posts = null;
        // Keeps the last UserDynamicFragment among the attached fragments, because its visibility
        // is asserted at the end.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserDynamicFragment) {
                posts = f;
            }
        }
        List<String> texts = Screens.texts(profile);
        assertTrue(texts.toString(), texts.contains("profile post"));
        assertFalse(texts.contains("someone else's post"));
        assertTrue(posts.isVisible());
    }
}
