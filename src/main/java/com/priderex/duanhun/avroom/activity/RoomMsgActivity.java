/*
 * Shows the recent chat list inside a room, as a RecentContactsPage created with true, under a 消息
 * title bar.
 */
package com.priderex.duanhun.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.im.recent.RecentContactsPage;

/**
 * 房间内的私聊消息: 最近会话列表 (房间内版本)
 */
public class RoomMsgActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_msg);
        initTitleBar("消息");
        // Added only on first creation. After recreation the fragment manager restores the page,
        // and replacing it again would throw away the restored page and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_room_msg_container, RecentContactsPage.newInstance(true))
                    .commitAllowingStateLoss();
        }
    }
}
