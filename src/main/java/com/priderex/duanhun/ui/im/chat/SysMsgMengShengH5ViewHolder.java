/*
 * Renders an H5 system message as a card with a title, body text and send time. Taps on the button
 * or the whole container are routed through MessageRouter using the attachment's routerType and
 * routerValue. bindContentView stores the attachment that onClick later reads, so a tap routes
 * only after a SysMsgMengShengH5Attachment has been bound.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgMengShengH5ViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;
    /**
     * Holds the last bound H5 attachment for onClick; it is null before the first matching bind.
     */
    private SysMsgMengShengH5Attachment h5Attachment;

    public SysMsgMengShengH5ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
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
        // A message with another attachment type skips the whole update, including the listener
        // setup.
        if (attachment instanceof SysMsgMengShengH5Attachment) {
            h5Attachment = (SysMsgMengShengH5Attachment) attachment;
            title.setText(h5Attachment.title);
            content.setText(h5Attachment.msg);
            // The send time is formatted by TimeUtil.getTimeShowString with false and shown as
            // returned.
            String timeStr = TimeUtil.getTimeShowString(message.getTime(), false);
            time.setText(timeStr);
            // The button and the container share this listener, so tapping either one gives the
            // same result.
            button.setOnClickListener(this);
            layout.setOnClickListener(this);
        }
    }

    /**
     * The clicked view's id is ignored, since both registered views lead to the same route.
     */
    @Override
    public void onClick(View view) {
        if (h5Attachment != null) {
            MessageRouter.route(context, h5Attachment.routerType, h5Attachment.routerValue);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_ms_h5_view_holder;
    }
}
