package com.priderex.duanhun.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row of a gift sent in the private chat (3): the gift's picture and name and how many were
 * given, worded for the receiver or the sender.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView giftImageView;
    private TextView giftTitleView;
    private TextView giftNumView;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        giftImageView = findViewById(R.id.iv_gift_pic);
        giftTitleView = findViewById(R.id.tv_gift_title);
        giftNumView = findViewById(R.id.tv_gift_num);
    }

    @Override
    protected void bindContentView() {
        GiftAttachment giftAttachment = (GiftAttachment) message.getAttachment();
        GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
        if (giftReceiveInfo == null) {
            return;
        }
        // The attachment may carry only the gift id; the local gift list fills in the rest.
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        String giftName = giftInfo != null ? giftInfo.getGiftName() : "";
        giftTitleView.setText((isReceivedMessage() ? "送给你" : "送出") + giftName);
        if (giftInfo != null) {
            ImageLoader.loadGiftIcon(giftImageView, giftInfo.getGiftUrl());
        } else {
            giftImageView.setImageDrawable(null);
        }
        giftNumView.setText("x" + giftReceiveInfo.getGiftNum());
    }
}
