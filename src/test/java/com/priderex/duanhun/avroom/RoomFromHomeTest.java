package com.priderex.duanhun.avroom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The room on a phone's screen, drawn as the start command draws, reached from Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class RoomFromHomeTest {

    /**
     * A new user opens Home's first top card; the whole room is laid out and drawn (the seats to the king seat,
     * the public screen, the bottom bar), and they take the king seat, leave it and take seat 2, each run ending.
     */
    @Test
    public void enterFromHomeAndChangeSeats() throws Exception {
        RoomTests.start();
        long me = RoomTests.logIn("换麦的人");
        // Home loads as on a device (requests on io threads), as in HomeTabTest
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        View top = Screens.start(MainActivity.class).findViewById(R.id.v_top1);
        for (int i = 0; i < 500 && Screens.findText(top, "虚位以待") != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        RoomTests.start();
        top.performClick();
        AVRoomActivity room = Screens.start(AVRoomActivity.class, Screens.started(AVRoomActivity.class));
        View screen = room.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertNotNull(RoomTests.seats(room).findViewHolderForAdapterPosition(8));
        assertTrue(room.findViewById(R.id.message_view).getHeight() > 0);
        assertTrue(room.findViewById(R.id.icon_room_send_gift).getBottom() > 0);
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).toString().contains("换麦的人 通过官方推荐进入了房间"));

        RoomTests.tapSeat(room, 7, R.id.up_image);
        assertEquals(String.valueOf(me), RoomTests.holder(7));
        RoomTests.tapSeat(room, 7, R.id.avatar);
        RoomActs.pick("下麦");
        assertNull(RoomTests.holder(7));
        RoomTests.tapSeat(room, 1, R.id.up_image);
        assertEquals(String.valueOf(me), RoomTests.holder(1));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("换麦的人"));
    }
}
