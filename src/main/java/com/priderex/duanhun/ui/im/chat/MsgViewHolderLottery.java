/*
 * Chat row with fixed content that opens the lottery web page when its text is tapped; nothing in
 * it depends on the message.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {
    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }

    @Override
    protected void inflateContentView() {
        // The listener is set once at inflation because the target page does not depend on the
        // message.
        content = findViewById(R.id.content);
        content.setOnClickListener(this);
    }

    /**
     * Left empty because the layout's fixed content needs no data from the message.
     */
    @Override
    protected void bindContentView() {

    }

    @Override
    public void onClick(View v) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }
}
