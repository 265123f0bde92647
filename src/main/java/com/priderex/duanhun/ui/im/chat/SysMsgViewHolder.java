/*
 * Chat row for a system message: bindContentView reads the ErbanSysMsgInfo from a
 * SysMsgAttachment, fills title, text and time, and keeps the info in sysMsgInfo. The card and its
 * button both use this holder as their click listener, and onClick routes through MessageRouter
 * with the kept routerType and routerValue. Because sysMsgInfo is shared between binding and
 * clicking, every bind must set it.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * System message card (23): title, text and time. The button and the whole card route with the
 * message's routerType and routerValue.
 */
public class SysMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;
    private ErbanSysMsgInfo sysMsgInfo;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_container);
        button = findViewById(R.id.tv_button);
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        time = findViewById(R.id.tv_time);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // With the instanceof check, another attachment type or a null attachment takes the empty
        // branch instead of throwing.
        if (attachment instanceof SysMsgAttachment && ((SysMsgAttachment) attachment).getErbanSysMsgInfo() != null) {
            sysMsgInfo = ((SysMsgAttachment) attachment).getErbanSysMsgInfo();
            title.setText(sysMsgInfo.getTitle());
            content.setText(sysMsgInfo.getMsg());
            time.setText(TimeUtil.getTimeShowString(message.getTime(), false));
            button.setOnClickListener(this);
            layout.setOnClickListener(this);
        } else {
            // Listeners set by an earlier bind stay attached, so resetting sysMsgInfo here makes a
            // tap do nothing instead of routing to the previous message.
            sysMsgInfo = null;
            title.setText("");
            content.setText("");
            time.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        if (sysMsgInfo != null) {
            MessageRouter.route(context, sysMsgInfo.getRouterType(), sysMsgInfo.getRouterValue());
        }
    }
}
