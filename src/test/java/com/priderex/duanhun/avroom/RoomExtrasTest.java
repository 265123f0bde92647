package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.activity.RoomMsgActivity;
import com.priderex.duanhun.avroom.adapter.RoomRealLoveRankDiaLog;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomExtrasTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    private static View ownerSeat(AVRoomActivity room) {
        RecyclerView seats = RoomTests.seats(room);
        return seats.findViewHolderForAdapterPosition(0).itemView;
    }

    private static Fragment find(android.support.v4.app.FragmentManager fm, String tag) {
        Fragment found = fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) {
            if (found == null && f.isAdded()) {
                found = find(f.getChildFragmentManager(), tag);
            }
        }
        return found;
    }

    /** The owner throws the dragon ball; the game is on and the play/cancel buttons show. */
    @Test
    public void dragonBall() throws Exception {
        long owner = RoomActs.openRoom("龙珠房主");
        AVRoomActivity room = RoomTests.enter(owner);
        // the button ignores taps within 500 ms of the last tap anywhere
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        room.findViewById(R.id.show_dragon).performClick();
        Screens.idle();
        assertTrue(AvRoomDataManager.get().haveStartDragon);
        assertEquals(3, AvRoomDataManager.get().dragons.size());
        assertEquals(View.VISIBLE, room.findViewById(R.id.play_dragon).getVisibility());
        room.findViewById(R.id.cancel_dragon).performClick();
        Screens.idle();
        assertEquals(View.GONE, room.findViewById(R.id.play_dragon).getVisibility());
    }

    /** The owner on the mic opens the clock from the more sheet and starts a 5-minute countdown. */
    @Test
    public void micCountdown() throws Exception {
        long owner = RoomActs.openRoom("倒计时房主");
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_more).performClick();
        Screens.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_time).getVisibility());
        sheet.findViewById(R.id.tv_time).performClick();
        Screens.idle();
        Dialog clock = ShadowDialog.getLatestDialog();
        ((EditText) clock.findViewById(R.id.edit_time)).setText("5");
        clock.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), clock.isShowing());
        // the room's seats learn of the countdown from the chat room; the owner's seat counts down from 5 minutes
        android.widget.TextView seatClock = ownerSeat(room).findViewById(R.id.stv_clock);
        assertEquals(View.VISIBLE, seatClock.getVisibility());
        assertTrue(seatClock.getText().toString(), seatClock.getText().toString().matches("0[45]:\\d\\d"));
    }

    /** Sharing the room to WeChat; the share stand-in answers cancelled and the room says so. */
    @Test
    public void shareRoomCancelled() throws Exception {
        RoomTests.logIn("分享的人");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AVRoomActivity.class);
        intent.putExtra("ROOM_UID", 1001L);
        intent.putExtra("fromType", 0);
        intent.putExtra("workAuthor", "");
        // the share sheet opens only while the room has window focus
        org.robolectric.android.controller.ActivityController<AVRoomActivity> controller =
                org.robolectric.Robolectric.buildActivity(AVRoomActivity.class, intent).setup();
        Screens.idle();
        AVRoomActivity room = controller.windowFocusChanged(true).get();
        Screens.idle();
        room.findViewById(R.id.iv_share).performClick();
        Screens.idle();
        RoomActs.pick("微信");
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    /** The contribution button on the owner's seat opens the room rank dialog. */
    @Test
    public void roomRanks() throws Exception {
        RoomTests.logIn("看榜的人");
        AVRoomActivity room = RoomTests.enter(1001);
        ownerSeat(room).findViewById(R.id.contribute_list).performClick();
        Screens.idle();
        assertNotNull(find(room.getSupportFragmentManager(), "dialog_fragment_room_rank"));
    }

    /** The charm area of the owner's seat opens the owner's love rank. */
    @Test
    public void loveRank() throws Exception {
        RoomTests.logIn("看恩爱榜的人");
        AVRoomActivity room = RoomTests.enter(1001);
        ownerSeat(room).findViewById(R.id.ll_charm).performClick();
        Screens.idle();
        Intent next = Screens.nextStarted();
        assertEquals(RoomRealLoveRankDiaLog.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("1001"));
    }

    /** The owner turns KTV on from the more sheet; the room is in KTV mode. */
    @Test
    public void openKtv() throws Exception {
        long owner = RoomActs.openRoom("KTV房主");
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_more).performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ktv).performClick();
        Screens.idle();
        RoomActs.pick("开启");
        assertTrue(AvRoomDataManager.get().isKTV);
        assertTrue(com.priderex.xchat_android_core.room.model.AvRoomModel.get()
                .requestRoomInfo(String.valueOf(owner)).blockingGet().isOpenKTV());
    }

    /** The KTV room list (link 1/"3") lists a room whose owner turned KTV on. */
    @Test
    public void ktvRoomList() throws Exception {
        long owner = RoomActs.openRoom("KTV列表房主");
        RoomTests.enter(owner);
        com.priderex.xchat_android_core.room.ktv.KtvModel.get().openKtvMode(owner).blockingGet();
        com.priderex.duanhun.ui.im.MessageRouter.routeLink(org.robolectric.RuntimeEnvironment.getApplication(), 1, "3");
        Intent next = Screens.nextStarted();
        assertEquals(com.priderex.duanhun.avroom.ktv.KtvRoomListActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity list = Screens.start(com.priderex.duanhun.avroom.ktv.KtvRoomListActivity.class, next);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).toString().contains("KTV列表房主的房间"));
    }

    /** The device's music store: one song, as MediaStore answers the app's audio query. */
    public static class DeviceSongs extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "月亮代表我的心", "邓丽君", "/sdcard/Music/moon.mp3", 209000L});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static <T extends android.app.Activity> T next(Class<T> type) {
        Intent next = Screens.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.start(type, next);
    }

    private static RecyclerView laidOut(android.app.Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The owner on the mic of a KTV room picks a song of the device; it is sung first in the queue. */
    @Test
    public void ktvPickSong() throws Exception {
        org.robolectric.Robolectric.buildContentProvider(DeviceSongs.class).create("media");
        long owner = RoomActs.openRoom("点歌房主");
        com.priderex.xchat_android_core.room.ktv.KtvModel.get().openKtvMode(owner).blockingGet();
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.stv_ktv_song).performClick();
        Screens.idle();
        android.app.Activity queue = next(com.priderex.duanhun.avroom.ktv.KtvSongListActivity.class);
        queue.findViewById(R.id.tv_ktv_choose_song).performClick();
        android.app.Activity songs = next(com.priderex.duanhun.avroom.ktv.KtvSelectSongActivity.class);
        laidOut(songs, R.id.rv_ktv_select_songs).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_ktv_select_choose).performClick();
        Screens.idle();
        assertEquals("点歌成功", ShadowToast.getTextOfLatestToast());
        laidOut(queue, R.id.rv_ktv_songs);
        assertTrue(Screens.texts(queue).toString(), Screens.texts(queue).containsAll(
                java.util.Arrays.asList("已点1首", "月亮代表我的心", "邓丽君", "点歌房主", "演唱中")));
        assertEquals("已点1首", ((android.widget.TextView) room.findViewById(R.id.ktv_song_count)).getText().toString());
    }

    /** The KTV contribution list opens the room rank; it shows this room as the server ranks it. */
    @Test
    public void ktvContributionList() throws Exception {
        long owner = RoomActs.openRoom("KTV榜房主");
        com.priderex.xchat_android_core.room.ktv.KtvModel.get().openKtvMode(owner).blockingGet();
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.iv_ktv_contribute_list).performClick();
        Screens.idle();
        View rank = find(room.getSupportFragmentManager(), "dialog_fragment_room_rank").getView();
        assertEquals("KTV榜房主的房间", ((android.widget.TextView) rank.findViewById(R.id.tv_room_rank_mine_title)).getText().toString());
    }

    /**
     * The owner on the mic has the background-music bar, with nothing playing: no screen or call of the
     * program starts a song (PlayerModel has no play, the music list screens have no classes).
     */
    @Test
    public void musicBar() throws Exception {
        long owner = RoomActs.openRoom("音乐房主");
        AVRoomActivity room = RoomTests.enter(owner);
        // the owner's seat inflates the player in place of its stub
        View bar = find(room.getWindow().getDecorView(), com.priderex.duanhun.audio.widget.MusicPlayerView.class);
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Screens.texts(room).contains("未播放音乐"));
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message button in the room opens the in-room message list. */
    @Test
    public void roomMessages() throws Exception {
        RoomTests.logIn("看私信的人");
        AVRoomActivity room = RoomTests.enter(1001);
        room.findViewById(R.id.iv_room_message).performClick();
        Screens.idle();
        Intent next = Screens.nextStarted();
        assertEquals(RoomMsgActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Screens.start(RoomMsgActivity.class, next));
    }

    /** The server's activity banner shows in the room, and tapping it opens its page. */
    @Test
    public void actionBanner() throws Exception {
        RoomTests.logIn("看活动的人");
        // the room asks for its banner as it adds its content: the answer comes back through the main looper, as in the app
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        AVRoomActivity room = RoomTests.enter(1001);
        ViewGroup banner = room.findViewById(R.id.roll_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
