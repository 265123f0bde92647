/*
 * Renders a lucky-money claim notice as a centred line of text with no bubble and no avatar.
 * inflateContentView compares the current user's uid with the receiver and sender uids in the
 * attachment's LuckyMoneyInfo, builds a matching sentence and colours its last two characters. The
 * three boolean overrides at the end produce the centred, bare layout.
 */
package com.priderex.duanhun.luckymoney.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Objects;

public class LuckyMoneyTipsViewHolder extends MsgViewHolderBase {

    private static final String TAG = "LuckyMoneyTipsViewHolde";

    public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money_receive;
    }

    @Override
    protected void inflateContentView() {
        TextView tipsTV = (TextView) findViewById(R.id.tv_lucky_money_tips);
        LuckyMoneyTipsAttachment attachment = (LuckyMoneyTipsAttachment) message.getAttachment();
        LuckyMoneyInfo info = attachment.getLuckyMoneyInfo();
        // Uids are compared as strings, so both the current uid and each uid from the info go
        // through String.valueOf before Objects.equals.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        Log.e(TAG, "inflateContentView: -----------------");
        Log.e(TAG, "inflateContentView: currentUid: " + uid);
        Log.e(TAG, "inflateContentView: senderUid: " + info.getSenderUid());
        Log.e(TAG, "inflateContentView: receiveUid: " + info.getReceiveUid());
        Log.e(TAG, "inflateContentView: -----------------");
        // The receiver check comes first, so a user who is both sender and receiver sees the "you
        // claimed" sentence; a user who is neither gets no setText call here.
        if (Objects.equals(uid, String.valueOf(info.getReceiveUid()))) {
            //显示的是你领取了xx的红包
            SpannableStringBuilder style = new SpannableStringBuilder();
            String one = "你领取了";
            String two = String.format(one + "%s的红包", info.getNick());
            style.append(two);
            // The span runs from index-2 to index, covering the trailing 红包. With a nick of Tom
            // the text has 10 characters, so characters 8 and 9 are coloured. This relies on both
            // formats ending in those two characters.
            int index = two.length();
            //设置红包部分的颜色
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)),
                    index - 2, index,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsTV.setText(style);
        } else if (Objects.equals(uid, String.valueOf(info.getSenderUid()))) {
            //显示的xx领取了你的红包
            SpannableStringBuilder style = new SpannableStringBuilder();
            String two = String.format("%s领取了你的红包", info.getReceiveNick());
            style.append(two);
            int index = two.length();
            //设置红包部分的颜色
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)),
                    index - 2, index,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsTV.setText(style);
        }
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
