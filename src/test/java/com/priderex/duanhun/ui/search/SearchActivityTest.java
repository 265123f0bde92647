/*
 * Seeds three accounts: a room owner with a uniquely titled room, a user with no room, and the
 * searcher, who signs in last and stays current. The searches then run from SearchActivity. Each
 * search helper call types a word, clicks the cancel view to run the search, idles and lays the
 * list out so its rows exist. A room hit opens AVRoomActivity, a user hit opens
 * PersonalHomepageActivity, and a word no one matches shows the no-data text.
 */
package com.priderex.duanhun.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search rooms and users. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void findsRoomsAndUsersAndShowsEmptyState() throws Exception {
        StandInServer.start();
        // a user with an open room, and one without
        StandInServer.signUpAndLogIn("search123456");
        long roomOwner = AuthModel.get().getCurrentUid();
        // Appending the owner's uid makes the title unique, so exactly one room matches it.
        String title = "寻宝屋" + roomOwner;
        AvRoomModel.get().openRoom(roomOwner, 3, title, "", "", "").blockingGet();
        StandInServer.signUpAndLogIn("search123456");
        long loner = AuthModel.get().getCurrentUid();
        String lonerNick = UserModel.get().getUserInfo(loner, true).blockingGet().getNick();
        StandInServer.signUpAndLogIn("search123456");

        SearchActivity search = Screens.start(SearchActivity.class);
        search(search, title);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The adapter also counts a load-more row, so one is subtracted; for example, 2 items
        // means one room.
        assertEquals(1, list.getAdapter().getItemCount() - 1); // the one room, and the load-more row
        list.getChildAt(0).findViewById(R.id.container).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(roomOwner, next.getLongExtra("ROOM_UID", 0));
        // Idling after each click lets the started screen's work settle before the next search.
        Screens.idle();

        search(search, lonerNick);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        next = Screens.nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), next.getComponent().getClassName());
        Screens.idle();

        // The uid suffix keeps the word from matching any room or user.
        search(search, "没有这个词" + loner);
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains(search.getString(R.string.dearch_no_data)));
    }

    private static void search(SearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(word);
        search.findViewById(R.id.cancel).performClick();
        Screens.idle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out; the fixed 1080
        // by 3000 bounds leave room for the first rows, so getChildAt(0) has a view to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
    }
}
