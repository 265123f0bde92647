/*
 * Follows a community notice from creation to clearing. A second user comments on the first user's
 * post through CommunityModel; then the author logs back in and opens MainActivity, where the
 * Messages tab must list the notice under the community account with the commenter's nick. Opening
 * that entry leads to MessageListActivity. Its clear button, once confirmed in a popup, empties
 * the list on the server and on screen, and hides itself.
 */
package com.priderex.duanhun.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.ui.message.MessageListActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The community notice of a comment on my post, then read and clear the community messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Test
    public void aCommentOnMyPostIsListedWithTheCommenterAndClearingEmptiesTheList() throws Exception {
        StandInServer.start();
        // The returned account is kept so the author can log back in with it below.
        String author = StandInServer.signUpAndLogIn("secret1");
        CommunityModel.getInstance().publish("my post", null, null, null, null).blockingGet();
        String ugcId = CommunityModel.getInstance().getUserUgcList(AuthModel.get().getCurrentUid(), 1, 10).blockingGet().get(0).getId();
        StandInServer.signUpAndLogIn("secret2");
        // The same nick derived from the uid that DynamicDetailTest uses.
        String nick = "用户" + (100000 + AuthModel.get().getCurrentUid());
        CommunityModel.getInstance().createComment(ugcId, "great post").blockingGet();
        // Logging back in as the author makes that user current, so the notice about their post is
        // the one to be shown.
        AuthModel.get().login(author, "secret1").blockingGet();

        // the server's notice from the community account brings its entry into the Messages tab
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_msg_tab).performClick();
        Screens.idle();
        // Only the first row is read; the notice is expected to be the top entry in the recent
        // list.
        View entry = ((RecyclerView) main.findViewById(R.id.recent_contacts_list)).getChildAt(0);
        assertEquals(nick + "评论了你的动态", ((TextView) entry.findViewById(R.id.recent_item_message)).getText().toString());
        assertEquals("社区消息", ((TextView) entry.findViewById(R.id.recent_item_name)).getText().toString());
        entry.performClick();
        // Screens.started finds the MessageListActivity intent that the click started, and
        // Screens.start then runs it.
        MessageListActivity messages = Screens.start(MessageListActivity.class, Screens.started(MessageListActivity.class));
        List<String> texts = Screens.texts(messages);
        assertTrue(texts.toString(), texts.contains(nick) && texts.contains("great post"));

        messages.findViewById(R.id.tv_clear).performClick();
        Screens.idle();
        // The deletion is checked only after this confirm tap in the popup.
        Views.popup().findViewById(R.id.tv_confirm).performClick();
        Screens.idle();
        assertTrue(CommunityModel.getInstance().getMsgList(1, 10).blockingGet().isEmpty());
        assertFalse(Screens.texts(messages).contains("great post"));
        // With no messages left, the clear button is hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.tv_clear).getVisibility());
    }
}
