/*
 * Reopens the room the user is currently in when the in-room notification is tapped, using the
 * shared room info held by AvRoomDataManager.
 */
package com.priderex.duanhun.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 点击"正在房间内"通知 (DaemonService) 时返回当前房间; 已不在房间内时什么也不做
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The room is read when the tap happens, so the tap leads to whichever room is current at
        // that moment.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // AVRoomActivity.start adds FLAG_ACTIVITY_NEW_TASK, which a receiver's context needs.
        AVRoomActivity.start(context, roomInfo.getUid());
    }
}
