/*
 * Renders a lucky-money chat message as a clickable bubble and keeps its claim state in step with
 * the locally stored copy of the message. inflateContentView looks the message up by UUID through
 * IMNetEaseManager and saves it locally if it is absent. It then builds a LuckyMoneyInfo from the
 * local extension or the attachment, writes it back and shows its greeting. The resulting
 * luckyMoneyInfo field is read later by the bubble background methods and by onClick, so
 * inflateContentView must have run before either. A click opens the detail screen or a dialog,
 * depending on claim status, but only while the user still belongs to the current team.
 */
package com.priderex.duanhun.luckymoney.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.luckymoney.dialog.LuckyMoneyDialog;
import com.priderex.duanhun.luckymoney.view.LuckyMoneyDetailActivity;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Objects;

public class LuckyMoneyMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private static final String TAG = "LuckyMoneyMsgViewHolder";
    /**
     * Set only in inflateContentView; leftBackground, rightBackground and onClick all dereference
     * it without a null check.
     */
    private LuckyMoneyInfo luckyMoneyInfo;
    private View layout;
    private TextView greetingView;

    public LuckyMoneyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View view) {
        //防抖动
        if (ClickUtils.isFastDoubleClick(500L)) {
            return;
        }

        if (TeamModel.get().getCurrentTeamInfo() == null) {
            //当前没有团组信息
            return;
        }
        // The team is looked up by the current team's tid; a null result or isMyTeam returning
        // false leads to the toast in the else branch instead of any navigation.
        Team team = NIMClient.getService(TeamService.class)
                .queryTeamBlock(TeamModel.get().getCurrentTeamInfo().getTid());
        //当前团组信息正常，防止被踢，被解散
        if (team != null && team.isMyTeam()) {
            //判断红包状态
            if (luckyMoneyInfo.getClaimStatus() == 2) {
                //直接打开红包详情
                LuckyMoneyDetailActivity.start(context, luckyMoneyInfo.getId());
            } else {
                //弹dialog
                LuckyMoneyDialog dialog = new LuckyMoneyDialog(context, luckyMoneyInfo, message.getUuid());
                dialog.show();
            }
        } else {
            //被踢出，不在群内
            ToastUtils.show("你已不在群内");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money;
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.rl_lucky_money_msg_view_holder);
        greetingView = (TextView) findViewById(R.id.tv_lucky_money_greeting);
        //接收到红包消息
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        Log.e(TAG, "inflateContentView: lucky money message: " + imMessage);
        if (imMessage == null) {
            // First sighting: the message is persisted locally and its info comes straight from
            // the attachment.
            LuckyMoneyAttachment attachment = (LuckyMoneyAttachment) message.getAttachment();
            IMNetEaseManager.get().saveMessageToLocal(message);
            luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            // A claim status of 0 is replaced by the status field; for example, claimStatus 0 with
            // status 1 becomes 1, which later selects the undraw background.
            if (luckyMoneyInfo.getClaimStatus() == 0) {
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            }
            // Storing the info as a map in the local extension lets the next inflate read it back
            // through convertMapToObject.
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            //更新消息内容
            IMNetEaseManager.get().updateLuckyMoneyMessage(message.getUuid(), luckyMoneyInfo);
        } else {
            LuckyMoneyAttachment attachment = (LuckyMoneyAttachment) imMessage.getAttachment();
            //本地扩展为空时使用附件中的红包信息
            if (imMessage.getLocalExtension() == null) {
                luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            } else {
                luckyMoneyInfo = LuckyMoneyInfo.convertMapToObject(imMessage.getLocalExtension());
            }
            if (luckyMoneyInfo.getClaimStatus() == 0) {
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            }
            imMessage.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            //更新消息内容
            IMNetEaseManager.get().updateLuckyMoneyMessage(imMessage.getUuid(), luckyMoneyInfo);
        }

        Log.e(TAG, "inflateContentView: message: " + message.getUuid());
        Log.e(TAG, "inflateContentView: attachment：" + luckyMoneyInfo);
        // With a null or empty message text, the greeting that the layout already holds is left in
        // place.
        if (luckyMoneyInfo.getMessage() != null && !Objects.equals("", luckyMoneyInfo.getMessage())) {
            greetingView.setText(luckyMoneyInfo.getMessage());
        }
        layout.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        Log.e(TAG, "bindContentView: ");
    }

    @Override
    protected int leftBackground() {
        // Status 1 picks the undraw drawable; every other value, including 0 and 2, picks the draw
        // drawable. rightBackground applies the same rule to the other side.
        if (luckyMoneyInfo.getClaimStatus() == 1) {
            return R.drawable.lucky_money_msg_undraw;
        } else {
            return R.drawable.lucky_money_msg_draw;
        }
    }

    @Override
    protected int rightBackground() {
        if (luckyMoneyInfo.getClaimStatus() == 1) {
            return R.drawable.lucky_money_msg_undraw;
        } else {
            return R.drawable.lucky_money_msg_draw;
        }
    }
}
