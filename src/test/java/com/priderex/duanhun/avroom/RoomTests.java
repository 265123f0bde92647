package com.priderex.duanhun.avroom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.widget.MicroView;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import io.reactivex.plugins.RxJavaPlugins;


/** What the voice-room tests share: the server, accounts, entering a room as the app does. */
final class RoomTests {

    private RoomTests() {
    }

    /**
     * The server, and the io and computation schedulers: the room's timers and timeouts run on idle. Frames follow the
     * clock, as on a device, rather than each frame moving it on: the room's endless animations (the stars of the empty
     * king seat) run for the time Screens.idle() lets pass, so idling ends.
     */
    static void start() throws Exception {
        StandInServer.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> StandInServer.nowOrOnMainLooper());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> StandInServer.nowOrOnMainLooper());
        ShadowChoreographer.setPaused(true);
    }

    /** A new account, logged in, its profile completed (nick, gender) as the app asks after signing up. */
    static long logIn(String nick) throws Exception {
        StandInServer.signUpAndLogIn("secret1");
        UserInfo profile = new UserInfo();
        profile.setUid(AuthModel.get().getCurrentUid());
        profile.setNick(nick);
        profile.setGender(1);
        return UserModel.get().requestUpdateUserInfo(profile).blockingGet().getUid();
    }

    /** The seat list of the room screen (the RecyclerView of its MicroView). */
    static RecyclerView seats(Activity room) {
        return find(room.getWindow().getDecorView());
    }

    private static RecyclerView find(View view) {
        if (view instanceof MicroView) {
            return (RecyclerView) ((MicroView) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a seat's view; the seat list holds the owner's seat first, then positions 0..7. */
    static void tapSeat(Activity room, int position, int view) {
        seats(room).findViewHolderForAdapterPosition(position + 1).itemView.findViewById(view).performClick();
        Screens.idle();
    }

    /** The IM account on the seat at position, or null. */
    static String holder(int position) {
        return AvRoomDataManager.get().getmMicQueueMemberMap().get(position).mChatRoomMember == null ? null
                : AvRoomDataManager.get().getmMicQueueMemberMap().get(position).mChatRoomMember.getAccount();
    }

    /** Opens a room the way AVRoomActivity.start does. */
    static AVRoomActivity enter(long roomUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("fromType", 0);
        intent.putExtra("workAuthor", "");
        return Screens.start(AVRoomActivity.class, intent);
    }
}
