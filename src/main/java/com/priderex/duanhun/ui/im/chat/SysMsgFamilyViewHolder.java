/*
 * Renders a family system message as a card with a title, body text and formatted send time.
 * Tapping the button or the whole container routes through MessageRouter using the attachment's
 * routerType and routerValue. bindContentView stores the attachment in a field, and onClick reads
 * it from there, so routing needs a prior bind of a SysFamilyAttachment.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SysMsgFamilyViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private RelativeLayout layout;
    private TextView button;
    private TextView title;
    private TextView content;
    private TextView time;
    /**
     * Set by bindContentView and read by onClick; it stays null until a SysFamilyAttachment has
     * been bound.
     */
    private SysFamilyAttachment familyAttachment;

    public SysMsgFamilyViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
        // Attachments of any other type leave the views and listeners untouched.
        if (attachment instanceof SysFamilyAttachment) {
            familyAttachment = (SysFamilyAttachment) attachment;
            title.setText(familyAttachment.title);
            content.setText(familyAttachment.msg);
            // The message time is passed to TimeUtil.getTimeShowString with false, and the
            // returned string is shown as is.
            String timeStr = TimeUtil.getTimeShowString(message.getTime(), false);
            time.setText(timeStr);

            // The button and the container share one listener, so both trigger the same routing.
            button.setOnClickListener(this);
            layout.setOnClickListener(this);
        }
    }

    /**
     * The clicked view is not checked, because both registered views route the same way.
     */
    @Override
    public void onClick(View view) {
        if (familyAttachment != null) {
            MessageRouter.route(context, familyAttachment.routerType, familyAttachment.routerValue);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_family_view_holder;
    }
}
