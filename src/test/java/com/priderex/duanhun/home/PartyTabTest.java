/*
 * Drives MainActivity's party tab under Robolectric and checks what it loads from StandInServer.
 * Each test sets up server data, logs in if needed and calls splashData. It then calls openParty,
 * which switches Async to real schedulers, starts Main, clicks the party tab and returns the
 * PartyHomeFragment. One test checks that a category tab lists only rooms of its tag and opens the
 * room that is clicked. The other checks that the barrage shows public hall messages, both history
 * and live, and opens the hall when clicked.
 */
package com.priderex.duanhun.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.ui.home.adapter.TabPagerAdapter;
import com.priderex.duanhun.ui.home.fragment.PartyCommonFragment;
import com.priderex.duanhun.ui.home.fragment.PartyHomeFragment;
import com.priderex.duanhun.ui.item.ListItem;
import com.priderex.duanhun.ui.widget.barrage.BarrageView;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.netease.nimlib.sdk.NimServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Party tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PartyTabTest {

    /**
     * Runs after every test, including one that failed: pending screen work is idled, then
     * StandInServer.start is called again before the next test begins.
     */
    @After
    public void schedulersBack() throws Exception {
        Screens.idle();
        StandInServer.start();
    }

    /** What SplashActivity loads before the main screen: the party tabs and the start-up settings. */
    private static void splashData() {
        // Both calls block until they finish, so the tab list and the start-up settings exist
        // before openParty starts Main; an error from either is rethrown here.
        HomeModel.get().getMainTabData().blockingGet();
        InitialModel.get().init(true).blockingGet();
    }

    /**
     * Async switches to real schedulers before Main starts. The tab click is followed by an idle
     * so the fragment is attached before the fragment manager is searched; the first
     * PartyHomeFragment found is returned.
     */
    private static PartyHomeFragment openParty() throws Exception {
        Async.realSchedulers();
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_party_tab).performClick();
        Screens.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PartyHomeFragment) {
                return (PartyHomeFragment) f;
            }
        }
        // Reached when clicking the tab attached no PartyHomeFragment, so the test fails with a
        // clear message rather than a later null.
        throw new AssertionError("no party tab");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachCategoryTabShowsTheRoomsOfItsTag() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("tab123456");
        splashData();

        PartyHomeFragment party = openParty();
        ViewPager pager = party.getView().findViewById(R.id.vp_room);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.getAdapter();
        // The tab list is a private field of TabPagerAdapter, read by reflection; renaming that
        // field makes getDeclaredField throw NoSuchFieldException.
        Field tabList = TabPagerAdapter.class.getDeclaredField("tabs");
        tabList.setAccessible(true);
        List<TabInfo> tabInfos = (List<TabInfo>) tabList.get(tabs);
        // Stays -1 when no tab is named 电台, and the assertion below rejects that as well as index
        // 0; if several tabs match, the last index wins.
        int radio = -1;
        for (int i = 0; i < tabInfos.size(); i++) {
            if ("电台".equals(tabInfos.get(i).getName())) {
                radio = i;
            }
        }
        assertTrue("a 电台 tab", radio > 0);
        pager.setCurrentItem(radio);
        Screens.idle();
        // With the pager already moved to that position and idled, instantiateItem is used to
        // reach that position's fragment.
        PartyCommonFragment tab = (PartyCommonFragment) tabs.instantiateItem(pager, radio);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The rooms arrive asynchronously, so the test waits until the adapter holds at least one
        // item before reading it.
        Async.await("rooms of the tag", () -> adapter.getData().size() > 0);
        List<String> titles = new ArrayList<>();
        for (Object o : adapter.getData()) {
            titles.add(((HomeItem) o).getTitle());
            // Every listed room must carry the tag; the titles are then checked for one room
            // expected under it and one expected elsewhere.
            assertEquals("电台", ((HomeItem) o).getRoomTag());
        }
        assertTrue(titles.toString(), titles.contains("深夜电台"));
        assertFalse(titles.contains("星河的歌房"));

        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at 1080 by 3000 px first; without this getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.getChildAt(0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        // The room screen must open for the first listed room, with that room's uid in the
        // ROOM_UID extra.
        assertEquals(((HomeItem) adapter.getData().get(0)).getUid(), next.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void barrageShowsWhatOthersSayInTheHall() throws Exception {
        StandInServer.start();
        splashData();
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // The nanoTime suffix makes each message unique, so the contains check cannot match text
        // left over from an earlier run.
        String earlier = "有人一起玩吗 " + System.nanoTime();
        // User 1002 joins the hall and speaks before the test account exists, so this first
        // message can reach the barrage only as hall history.
        NimServer.get().enterChatRoomAs(hall, "1002", "阿木", "", null);
        NimServer.get().deliverChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hall, earlier), "1002");
        // Per FirstLoginTest, Main sends an account with no gender to the profile form, so gender
        // is saved before the party tab is opened.
        StandInServer.signUpAndLogIn("barrage123456");
        UserInfo profile = new UserInfo(); // a filled-in profile, as after FillUserInfoActivity
        profile.setUid(AuthModel.get().getCurrentUid());
        profile.setGender(1);
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();

        BarrageView<ListItem> barrage = openParty().getView().findViewById(R.id.barrage_view);
        Async.await("the hall's history", () -> subtitles(barrage).contains(earlier));
        String live = "在线的来聊 " + System.nanoTime();
        // Sent after the barrage is showing, so this message must arrive live rather than as
        // history.
        NimServer.get().deliverChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hall, live), "1002");
        Async.await("a new hall message", () -> subtitles(barrage).contains(live));

        // Clicking anywhere on the barrage must start PublicChatHallHomeActivity.
        barrage.performClick();
        assertEquals(PublicChatHallHomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /**
     * Returns the subtitle of each barrage item in the barrage's own order.
     */
    private static List<String> subtitles(BarrageView<ListItem> barrage) {
        List<String> texts = new ArrayList<>();
        for (ListItem item : barrage.getData()) {
            texts.add(item.getSubtitle());
        }
        return texts;
    }
}
