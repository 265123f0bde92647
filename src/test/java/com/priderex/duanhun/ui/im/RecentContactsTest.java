/*
 * Creates a host who opens and enters a room, then a second account that follows the host and
 * receives one message from them. It then checks the Messages tab. The living-room strip must list
 * that one followed host. The first recent row must show the message, an unread count of 1 and the
 * host's nick. Clicking the row must open the chat, whose title shows the same nick.
 */
package com.priderex.duanhun.ui.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Messages tab lists conversations by the other's nick with their unread counts, and the followed users now in a room; the chat's title. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsTest {

    @Test
    public void messagesTabShowsNewMessageAndFollowedLiveUser() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("pass1234");
        long host = AuthModel.get().getCurrentUid();
        // Opening the room and then entering it with userRoomIn places the host in a live room,
        // which is what the living strip is expected to list.
        AvRoomModel.get().openRoom(host, 3, "", "", "", "").blockingGet();
        AvRoomModel.get().userRoomIn(String.valueOf(host), host).blockingGet();
        // A second sign-up switches the current account to me, while host stays the room's owner.
        StandInServer.signUpAndLogIn("pass1234");
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        PraiseModel.get().praise(host, true).blockingGet();
        // Delivered before MainActivity starts, so the tab loads it as one unread message.
        NimServer.get().deliverMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "hello"), String.valueOf(host));

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_msg_tab).performClick();
        Screens.idle();

        RecyclerView living = main.findViewById(R.id.rv_living_room);
        assertEquals(View.VISIBLE, living.getVisibility());
        assertEquals(1, living.getAdapter().getItemCount());
        RecyclerView recent = main.findViewById(R.id.recent_contacts_list);
        View item = recent.getChildAt(0);
        assertEquals("hello", ((TextView) item.findViewById(R.id.recent_item_message)).getText().toString());
        assertEquals("1", ((TextView) item.findViewById(R.id.recent_item_unread)).getText().toString());
        String hostNick = UserModel.get().getUserInfo(host, true).blockingGet().getNick();   // the IM server's, as the app's server wrote it
        assertEquals(hostNick, ((TextView) item.findViewById(R.id.recent_item_name)).getText().toString());

        item.performClick();
        Intent next = Screens.nextStarted();
        // Skips started intents until the chat's own intent, which must carry the host's uid as
        // its "account" extra.
        while (next != null && !NimP2PMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Screens.nextStarted();
        }
        assertEquals(String.valueOf(host), next.getStringExtra("account"));
        NimP2PMessageActivity chat = Screens.start(NimP2PMessageActivity.class, next);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains(hostNick));
    }
}
