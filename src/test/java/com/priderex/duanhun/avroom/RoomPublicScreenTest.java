/*
 * Exercises the room's public screen three ways: text typed in the input bar, a sender's tag
 * picture in a MessageView line, and a gift to the single user on a mic. The text and gift tests
 * read the screen's text dump or the server's purse after idling the main looper. The tag test
 * records the thread of every setText, polls while the picture loads from the local server, and
 * then requires every call to have run on the test's own thread.
 */
package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.room.model.AvRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomPublicScreenTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** A text typed in the room's input shows on the public screen. */
    @Test
    public void sendText() throws Exception {
        RoomTests.logIn("说话的人");
        AVRoomActivity room = RoomTests.enter(1001);
        room.findViewById(R.id.icon_room_send_msg).performClick();
        ((EditText) room.findViewById(R.id.input_edit)).setText("大家晚上好");
        room.findViewById(R.id.input_send).performClick();
        Screens.idle();
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).toString().contains("大家晚上好"));
    }

    /** A sender's tag picture on the public screen: once it loads, the line's text is set again on the main thread. */
    @Test
    public void tagPictureSetsTheLineOnTheMainThread() throws Exception {
        RoomTests.logIn("看标签的人");
        AVRoomActivity room = RoomTests.enter(1001);
        List<Thread> setOn = new ArrayList<>();
        // TextView.setText(CharSequence) ends in this two-argument overload, so every text update
        // is recorded together with its thread.
        TextView line = new TextView(room) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                setOn.add(Thread.currentThread());
                super.setText(text, type);
            }
        };
        room.addContentView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The picture is served by the local server on the port held in the server.port system
        // property.
        String tag = "http://127.0.0.1:" + System.getProperty("server.port") + "/img/tag.png";
        line.setText(new MessageView.SpanBuilder(line).appendClickableName(tag, 15).appendText("阿木：你好").build());
        // The count after the first setText; any entry added later comes from the picture reload.
        int shown = setOn.size();
        // Polls at most 100 × 50 ms = 5 seconds: the sleep gives the load time off the main
        // thread, the idle runs whatever it posted back, and the loop stops as soon as a new
        // setText appears.
        for (int i = 0; i < 100 && setOn.size() == shown; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        assertTrue("set again once loaded", setOn.size() > shown);
        // The set of threads must be exactly the test thread, which runs the main looper here; a
        // setText from a loader thread would add a second element.
        assertEquals(Collections.singleton(Thread.currentThread()), new HashSet<>(setOn));
    }

    /** A rose (10 gold) sent to the one user on the mic debits the sender's purse by 10. */
    @Test
    public void sendGiftToSeat() throws Exception {
        long other = RoomTests.logIn("收礼的人");
        AvRoomModel.get().userRoomIn(String.valueOf(other), 1001).blockingGet();
        // The receiver takes position 2, and is the only user on a mic.
        assertTrue(AvRoomModel.get().upMicroPhoneApi(2, 1001, null).blockingFirst().isSuccess());

        long me = RoomTests.logIn("送礼的人");
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(1001);
        room.findViewById(R.id.icon_room_send_gift).performClick();
        Screens.idle();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // the one member on the mic, picked in the dialog's member list
        ((RecyclerView) gifts.findViewById(R.id.avatar_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        // compareTo is used because BigDecimal.equals also compares scale, so 90 and 90.00 would
        // differ; 0 means the purse fell by exactly 10.
        assertEquals(0, before.subtract(BigDecimal.TEN).compareTo(StandInServer.purse(me)));
    }
}
