/*
 * Input-panel action for sending a gift to the one-to-one chat partner. A tap shows a gift dialog,
 * which reports the chosen gift back through onSendGiftBtnClick. That method sends the gift to the
 * server and, on success, posts a custom gift message into the chat and lowers the local balance
 * or knapsack count. A balance failure leads to onNeedCharge, which keeps only one top-up prompt
 * open at a time through a shared flag.
 */
package com.priderex.duanhun.ui.im.actions;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.gift.GiftDialog;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.ChargeListener;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import java.util.List;

/**
 * 礼物
 */
public class GiftAction extends BaseAction implements GiftDialog.GiftSendListener , ChargeListener {

    /**
     * Kept between taps so that a visible dialog is reused. Transient keeps it out of Java
     * serialization, and the dismiss listener clears it.
     */
    private transient GiftDialog giftDialog;
    /**
     * True while the top-up prompt is open, so repeated balance failures do not stack several
     * prompts.
     */
    private boolean isShowingChargeDialog;


    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);

    }

    @Override
    public void onClick() {
        // Each new tap clears the flag, so a later failure can prompt again.
        isShowingChargeDialog = false;
        if (giftDialog == null) {
            // The chat account string is parsed as the receiver's numeric id, and Long.valueOf
            // throws if it is not numeric.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), false);
            giftDialog.setGiftSendListener(this);
            giftDialog.setHideMagicTab(true);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dropping the reference on dismiss means the next tap builds a fresh dialog.
                    giftDialog = null;
                }
            });
        }
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long receiveUid, int giftCount, String attachStr, boolean isKnapsackGift) {
        if(giftInfo == null){
            return;
        }

        // On a balance shortfall the error hook opens the top-up prompt. The success consumer
        // below runs only for a completed send.
        GiftModel.get().sendPersonalGift(giftInfo.getGiftId(), receiveUid, giftCount, attachStr, isKnapsackGift)
                .doOnError(throwable -> {
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        onNeedCharge();
                    }
                })
                .subscribe(response -> {
                    long uid = AuthModel.get().getCurrentUid();
                    UserInfo senderUserInfo = UserModel.get().getCacheUserInfoByUid(uid);
                    // Without the sender's cached profile, no chat message is posted and the local
                    // balance is not adjusted, even though the server call succeeded.
                    if(senderUserInfo == null)return;
                    // First value 3 is the code that RecentContactsPage shows as a gift in its
                    // preview text.
                    GiftAttachment giftAttachment = new GiftAttachment(3, 31);
                    giftAttachment.setUid(String.valueOf(uid));

                    GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                    giftReceiveInfo.setNick(senderUserInfo.getNick());
                    giftReceiveInfo.setTargetUid(receiveUid);
                    giftReceiveInfo.setAvatar(senderUserInfo.getAvatar());
                    giftReceiveInfo.setGiftId(giftInfo.getGiftId());
                    giftReceiveInfo.setUid(uid);
                    giftReceiveInfo.setGiftNum(giftCount);
                    // The server's gift record is stored first so that it can serve as the
                    // fallback chosen below.
                    giftReceiveInfo.setGift(response.getData().getGiftSendInfo().getGift());
                    giftAttachment.setGiftReceiveInfo(giftReceiveInfo);
                    giftAttachment.setCharmValueResult(response.getData().getGiftValueInfo());

                    //本地礼物信息缺失或没有图片时使用接口返回的礼物信息
                    GiftInfo giftInfo1 = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                    if(giftInfo1 == null || TextUtils.isEmpty(giftInfo1.getGiftUrl())){
                        giftInfo1 = giftReceiveInfo.getGift();
                    }
                    giftReceiveInfo.setGift(giftInfo1);

                    CustomMessageConfig customMessageConfig = new CustomMessageConfig();
                    customMessageConfig.enablePush = false;
                    // The message is built as a P2P session addressed to the receiver uid,
                    // whatever container the action sits in.
                    sendMessage(MessageBuilder.createCustomMessage(receiveUid + "",
                            SessionTypeEnum.P2P, "", giftAttachment, customMessageConfig));

                    //刷新余额
                    if(isKnapsackGift){
                        //更新礼物数量
                        PayModel.get().changeGiftKnapMsg(giftCount);
                    }else {
                        // The price comes from the gift info chosen above, so a gift priced 10
                        // sent 5 times lowers the local gold by 50.
                        PayModel.get().minusGold(giftInfo1.getGoldPrice() * giftCount);
                    }
                }, throwable -> {
                    // Already handled in doOnError above.
                });
    }

    @Override
    public void onNeedCharge() {
        // Only one prompt at a time; the flag is cleared again in the button handler.
        if (isShowingChargeDialog) {
            return;
        }
        isShowingChargeDialog = true;
        // The prompt is not cancelable, so only its two buttons close it and reset the flag.
        OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, OkCancelDialog dialog) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_ok) {
                    // Either button dismisses the prompt; ok also opens the charge screen first.
                    ChargeActivity.start(getActivity());
                    dialog.dismiss();
                }
                isShowingChargeDialog = false;
            }
        }).show(getActivity().getFragmentManager(), "charge");
    }

    @Override
    public void onSendGiftBtnClickAll(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int number, String name, boolean isAvRoom, boolean isSuccess) {

    }
}
