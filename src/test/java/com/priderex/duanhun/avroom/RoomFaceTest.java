/*
 * Checks that tapping a face in the room's face panel sends exactly one face attachment, and that
 * it carries the owner's uid. Before each test, setUp calls RoomTests.start. The test opens a
 * room, loads the start-up configuration and subscribes to the chat-room message flow before
 * entering the room. It then opens the panel's dialog, walks the dialog's view tree for the first
 * clickable image, clicks it, and checks the attachments it captured.
 */
package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RoomFaceTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /**
     * A depth-first search in child index order: it returns the view itself if it is an ImageView
     * with a click listener, otherwise the first such image among its descendants, or null when
     * there is none. Images without a listener are passed over, so for a group holding [plain
     * ImageView, ImageView with listener] the second one is returned.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The owner picks the first face in the face panel; a face message (9) with my uid goes to the room. */
    @Test
    public void sendFace() throws Exception {
        long owner = RoomActs.openRoom("发表情的房主");
        InitialModel.get().init(true).blockingGet(); // the start-up configuration (faces) the program loads at start
        List<FaceAttachment> sent = new ArrayList<>();
        // Subscribed before entering and clicking so the message sent by the click is captured.
        // Only FaceAttachment messages are kept, so other room messages do not change the count.
        IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(message -> {
            if (message.getAttachment() instanceof FaceAttachment) {
                sent.add((FaceAttachment) message.getAttachment());
            }
        });
        AVRoomActivity room = RoomTests.enter(owner);
        room.findViewById(R.id.icon_room_face).performClick();
        Screens.idle();
        Dialog faces = ShadowDialog.getLatestDialog();
        ImageView face = firstImage(faces.getWindow().getDecorView());
        // The failure message includes the dialog and the latest toast, so a panel that never
        // opened can be told apart from one with no clickable face.
        assertNotNull(String.valueOf(faces) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), face);
        face.performClick();
        Screens.idle();
        // Exactly one face attachment must be sent, so a click that sends twice fails here.
        assertEquals(1, sent.size());
        assertEquals(owner, sent.get(0).getUid());
    }
}
