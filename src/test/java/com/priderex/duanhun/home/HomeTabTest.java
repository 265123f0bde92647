/*
 * Checks the Home tab of MainActivity under Robolectric with real schedulers. openHome turns them
 * on before starting the screen, so lists and cards fill in asynchronously and tests poll with
 * Async.await instead of idling once. Each test signs up through StandInServer and reads the
 * expected data straight from the core models. It then finds the HomeFragment and its child pages,
 * clicks through them, and compares what the adapters hold or which screen a click queued. Direct
 * model calls made while the screen runs come after a StandInServer.start call, and realSchedulers
 * is applied again before the screen is driven further.
 */
package com.priderex.duanhun.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.ui.home.HomeChildDynamicFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.home.fragment.HomeChildFriendFragment;
import com.priderex.duanhun.ui.home.fragment.HomeChildHomePartyFragment;
import com.priderex.duanhun.ui.home.fragment.HomeFragment;
import com.priderex.duanhun.ui.search.SearchActivity;
import com.priderex.duanhun.ui.widget.HomeItemView;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeExpansion;
import com.priderex.xchat_android_core.home.bean.HomeParty;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.duanhun.rookieic.RookieicModel;
import com.priderex.duanhun.rookieic.bean.RookieicNewUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Home tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Runs after each test: idles the main looper, then calls StandInServer.start, the same call
     * tests make before direct model calls.
     */
    @After
    public void schedulersBack() throws Exception {
        // ButterKnife takes one click per main-looper turn: let it see the turn end
        Screens.idle();
        StandInServer.start();
    }

    /**
     * Real io and main-thread schedulers are set before the activity starts, so its first loads
     * run as on a device; every wait after this must poll.
     */
    private static MainActivity openHome() throws Exception {
        Async.realSchedulers();
        return Screens.start(MainActivity.class);
    }

    private static HomeFragment home(MainActivity main) {
        // Searches only the activity's top-level fragments, and fails with the list of fragments
        // present if none is a HomeFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment in " + main.getSupportFragmentManager().getFragments());
    }

    /**
     * Returns the first child fragment of the given type among the home's pages.
     */
    private static <T extends Fragment> T child(HomeFragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Each top card is a nested layout, and its title is the tv_rank_top_name text inside it.
     */
    private static String cardTitle(HomeFragment home, int id) {
        return ((TextView) home.getView().findViewById(id).findViewById(R.id.tv_rank_top_name)).getText().toString();
    }

    /**
     * Every child page used here keeps its list under R.id.recycler_view with a BaseQuickAdapter.
     */
    private static BaseQuickAdapter<?, ?> adapterOf(Fragment fragment) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void topCardsShowTheHottestRoomsAndOpenThem() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("home123456");
        // Expected cards come from the model directly. At least two are needed to check both top
        // slots.
        List<HomeTop> tops = HomeModel.get().getHomeTopList().blockingGet();
        assertTrue(tops.size() >= 2);

        HomeFragment home = home(openHome());
        // The first card fills in asynchronously, so it is polled. Once it matches, the second
        // card is checked directly.
        Async.await("top cards", () -> tops.get(0).getTitle().equals(cardTitle(home, R.id.v_top1)));
        assertEquals(tops.get(1).getTitle(), cardTitle(home, R.id.v_top2));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.mBanner).getVisibility());

        // Clicking a card opens AVRoomActivity with the top entry's uid under ROOM_UID.
        home.getView().findViewById(R.id.v_top1).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tops.get(0).getUid(), next.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void roomTileOpensItsRoom() throws Exception {
        // Needs no login or screen: a tile built from the application context is given a room with
        // uid 1001, and its click passes 1001 as ROOM_UID.
        HomeItemView tile = new HomeItemView(RuntimeEnvironment.getApplication());
        HomeRoom room = new HomeRoom();
        room.setUid(1001);
        tile.setRoom(room);
        tile.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void friendListFiltersByGenderAndLabel() throws Exception {
        StandInServer.start();
        // a woman who likes films (label 203)
        StandInServer.signUpAndLogIn("friend123456");
        // The first account sets gender 2 and saves label 203. The nick the server returns is kept
        // to find her in the list later.
        UserInfo her = new UserInfo();
        her.setUid(AuthModel.get().getCurrentUid());
        her.setGender(2);
        her = UserModel.get().requestUpdateUserInfo(her).blockingGet();
        UserLabelModel.get().saveLoginUserLabels(2, "203").blockingGet();
        String herNick = her.getNick();

        // A second sign-up switches to a new account, which browses the list.
        StandInServer.signUpAndLogIn("friend123456");
        MainActivity main = openHome();
        HomeFragment home = home(main);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        HomeChildFriendFragment friends = child(home, HomeChildFriendFragment.class);
        Async.await("friend list", () -> adapterOf(friends).getData().size() > 0);

        home.getView().findViewById(R.id.v_filter).performClick();
        // The filter popup is a private field that stays null until it is created, so it is polled
        // through reflection.
        Async.await("labels", () -> popup(friends) != null);
        View popup = popup(friends);
        RecyclerView rows = popup.findViewById(R.id.rv_label);
        // The rows must be laid out for chip to find anything, since it walks only the list's
        // current child views.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        // These chips pick the gender and label that the loop below checks for: 2 and 203.
        chip(rows, "女").performClick();
        chip(rows, "电影").performClick();
        popup.findViewById(R.id.tv_ok).performClick();

        // Waits until her nick shows, then requires every row of the filtered data to have gender
        // 2 and label 203 among its tags.
        Async.await("filtered list", () -> nicks(friends).contains(herNick));
        for (Object item : adapterOf(friends).getData()) {
            HomeExpansion e = (HomeExpansion) item;
            assertEquals(2, e.getGender());
            boolean hasFilm = false;
            for (UserLabel l : e.getUserTagList()) {
                // OR-accumulates over all of a row's tags, so one matching label is enough.
                hasFilm |= l.getLabelId() == 203;
            }
            assertTrue(e.getNick() + " has the film label", hasFilm);
        }
    }

    private static View popup(HomeChildFriendFragment friends) {
        try {
            // Reads the private popup field. Returns null before the popup exists, otherwise its
            // content view.
            Field f = HomeChildFriendFragment.class.getDeclaredField("popup");
            f.setAccessible(true);
            Object popup = f.get(friends);
            return popup == null ? null : ((razerdp.basepopup.BasePopupWindow) popup).getContentView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View chip(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any text that contains the query, ignoring case, so the
            // exact comparison below keeps only a chip equal to it.
            rows.getChildAt(i).findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (((TextView) v).getText().toString().equals(text)) {
                    return v;
                }
            }
        }
        throw new AssertionError("no chip " + text);
    }

    private static List<String> nicks(HomeChildFriendFragment friends) {
        List<String> nicks = new ArrayList<>();
        for (Object item : adapterOf(friends).getData()) {
            nicks.add(((HomeExpansion) item).getNick());
        }
        return nicks;
    }

    @Test
    public void homePartyListShowsLiveRoomsAndOpensOne() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("party123456");
        // The model's party list supplies the title expected on screen.
        List<HomeParty> live = HomeModel.get().getHomeParty(1, 60).blockingGet();

        HomeFragment home = home(openHome());
        HomeChildHomePartyFragment party = child(home, HomeChildHomePartyFragment.class);
        Async.await("party list", () -> adapterOf(party).getData().size() > 0);
        List<String> shown = new ArrayList<>();
        for (Object item : adapterOf(party).getData()) {
            shown.add(((HomeParty) item).getTitle());
        }
        // The first live title must be shown, and the closed room must not be.
        assertTrue(shown.contains(live.get(0).getTitle()));
        assertFalse(shown.contains("小鹿的派对")); // closed room of the seed

        RecyclerView list = party.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // Clicking the first row opens AVRoomActivity with the first item's uid.
        list.getChildAt(0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((HomeParty) adapterOf(party).getData().get(0)).getUid(), next.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void openRoomCreatesMyRoomAndEntersIt() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("open123456");
        long me = AuthModel.get().getCurrentUid();

        HomeFragment home = home(openHome());
        // Opening a room is asynchronous. Each poll takes one started intent and keeps going until
        // one for AVRoomActivity arrives, discarding others and intents without a component.
        home.getView().findViewById(R.id.iv_open_room).performClick();
        Intent[] next = new Intent[1];
        Async.await("my room", () -> (next[0] = Screens.nextStarted()) != null && next[0].getComponent() != null
                && AVRoomActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // The room opened is keyed by my own uid.
        assertEquals(me, next[0].getLongExtra("ROOM_UID", 0));

        StandInServer.start();
        // The room is read back directly and must be valid with type 3.
        RoomInfo room = AvRoomModel.get().requestRoomInfo(String.valueOf(me)).blockingGet();
        assertTrue(room.isValid());
        assertEquals(3, room.getType());
    }

    @Test
    public void rankAndSearchButtonsOpenTheirPages() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("rank123456");
        HomeFragment home = home(openHome());
        home.getView().findViewById(R.id.iv_rank).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The rank button opens the web view on the rank page; only the end of the URL is checked.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/qm/modules/newRank/index.html"));
        Screens.idle();

        home.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newbieOfferShowsAndGivesTheFirstDayAward() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("rookie123456");
        HomeFragment home = home(openHome());
        // The newcomer entry becomes visible only after its data loads, so its visibility is
        // polled.
        Async.await("rookie entry", () -> home.getView().findViewById(R.id.iv_rookieic_room_in).getVisibility() == View.VISIBLE);

        home.getView().findViewById(R.id.iv_rookieic_room_in).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView receive = dialog.findViewById(R.id.btn_receive);
        // A new account's dialog offers the first day's award.
        assertEquals("领取第1天奖励", receive.getText().toString());
        receive.performClick();
        // Receiving counts as done once a different dialog has become the latest.
        Async.await("award", () -> ShadowDialog.getLatestDialog() != dialog);

        StandInServer.start();
        RookieicNewUserInfo info = RookieicModel.get().loadNewUserInfo().blockingGet();
        // On the server the first day is marked received and the second is not.
        assertTrue(info.newUserActivityInfo.firstHasReceive);
        assertFalse(info.newUserActivityInfo.secondHasReceive);
    }

    @Test
    public void dynamicsSortByNewAndHotAndPullToRefresh() throws Exception {
        StandInServer.start();
        String phone = StandInServer.signUpAndLogIn("dyn123456");
        // The post is published before the screen opens so it is the newest item on the dynamics
        // page, index 2 of the pager.
        CommunityModel.getInstance().publish("first post " + phone, 1, new ArrayList<>(), null, null).blockingGet();

        HomeFragment home = home(openHome());
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        HomeChildDynamicFragment dynamics = child(home, HomeChildDynamicFragment.class);
        Async.await("newest first", () -> ("first post " + phone).equals(firstContent(dynamics)));

        // A post written after the screen opened shows after a pull on the home page
        StandInServer.start();
        CommunityModel.getInstance().publish("second post " + phone, 1, new ArrayList<>(), null, null).blockingGet();
        Async.realSchedulers();
        // The refresh listener is private in SwipeRefreshLayout. Calling its onRefresh directly
        // does what a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.refresh_layout))).onRefresh();
        // After the refresh, the second post must be the first item.
        Async.await("pulled", () -> ("second post " + phone).equals(firstContent(dynamics)));

        // hot: the order the stand-in gives for isHot=1
        StandInServer.start();
        // The expected hot order is read from the model before the sort popup is used.
        List<UGC> hot = CommunityModel.getInstance().getUgcByType(1, 1, 20).blockingGet();
        Async.realSchedulers();
        home.getView().findViewById(R.id.v_dynamic_filter).performClick();
        // The sort popup shows in its own window, so v_hot is looked up across all windows.
        Async.await("sort popup", () -> Async.inWindows(R.id.v_hot) != null);
        Async.inWindows(R.id.v_hot).performClick();
        // The filter label changes as soon as v_hot is tapped; the list reorders later, so only
        // the list is polled.
        assertEquals("最热", ((TextView) home.getView().findViewById(R.id.tv_dynamic_filter)).getText().toString());
        Async.await("hot first", () -> hot.get(0).getId().equals(((UGC) adapterOf(dynamics).getData().get(0)).getId()));
    }

    private static String firstContent(HomeChildDynamicFragment dynamics) {
        List<?> data = adapterOf(dynamics).getData();
        // Returns null when the list is empty or the first item has no dynamic info, which keeps
        // the await polling.
        return data.isEmpty() || ((UGC) data.get(0)).getDynamicInfo() == null ? null : ((UGC) data.get(0)).getDynamicInfo().getContent();
    }
}
