/*
 * Lists the free mic seats from AvRoomDataManager's mic queue map when the dialog is created. A
 * tap asks IMNetEaseManager to invite the given uid to that seat, then closes the dialog. The list
 * is built once in onCreate, so seats that change while the dialog is open are not updated.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;

/**
 * 排麦序列中的人: 选一个空麦位把 TA 抱上麦
 */
public class UpMicQueueDialog extends AppCompatDialog {

    /**
     * The user who will be invited onto a seat.
     */
    private final long uid;

    public UpMicQueueDialog(Context context, long uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("抱TA上麦");
        setCanceledOnTouchOutside(true);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        // Vertical padding is half the horizontal: 16dp at the sides, 8dp at the top and bottom.
        content.setPadding(padding, padding / 2, padding, padding / 2);
        // Read once; keys are mic positions, with -1 for the owner's mic.
        SparseArray<RoomQueueInfo> micQueue = AvRoomDataManager.get().getmMicQueueMemberMap();
        for (int i = 0; i < micQueue.size(); i++) {
            int micPosition = micQueue.keyAt(i);
            RoomQueueInfo queueInfo = micQueue.valueAt(i);
            // 房主麦 (-1) 不能抱人; 有人或锁住的麦位不可选
            if (micPosition < 0 || queueInfo == null || queueInfo.mChatRoomMember != null
                    || (queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicLock())) {
                continue;
            }
            content.addView(seatItem(micPosition));
        }
        // With no eligible seat, a single placeholder line is shown instead.
        if (content.getChildCount() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无空麦位");
            empty.setPadding(0, padding, 0, padding);
            content.addView(empty);
        }
        setContentView(content);
    }

    private TextView seatItem(int micPosition) {
        TextView item = new TextView(getContext());
        // 显示的麦位号从 1 开始
        item.setText((micPosition + 1) + "号麦");
        item.setTextColor(Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(0, dp(12), 0, dp(12));
        item.setOnClickListener(v -> {
            // Sends the raw map key, not the shown number: tapping "3号麦" invites to position 2.
            IMNetEaseManager.get().inviteMicroApi(uid, micPosition);
            dismiss();
        });
        return item;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
