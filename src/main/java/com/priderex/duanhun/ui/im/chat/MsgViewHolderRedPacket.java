/*
 * Chat row for a red packet: bindContentView reads the packet info from the RedPacketAttachment,
 * writes its name into a sentence and its amount as a number, and a tap opens the red packet
 * detail screen through RoomNavigator.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row of a received red packet (11): its name and amount. Tapping it opens the red packet
 * details, as the red packet popup's "look" button does.
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {

    private TextView source;
    private TextView money;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_red_packet;
    }

    @Override
    protected void inflateContentView() {
        source = findViewById(R.id.source);
        money = findViewById(R.id.tv_red_money);
    }

    @Override
    protected void bindContentView() {
        RedPacketInfoV2 packetInfo = ((RedPacketAttachment) message.getAttachment()).getRedPacketInfo();
        // Without packet info both text views are left as they were; nothing is cleared.
        if (packetInfo == null) {
            return;
        }
        source.setText("收到" + packetInfo.getPacketName() + "红包");
        money.setText(String.valueOf(packetInfo.getPacketNum()));
    }

    @Override
    protected void onItemClick() {
        // Only the context is passed, so the detail screen gets nothing from this message.
        RoomNavigator.openRedPacketDetail(context);
    }
}
