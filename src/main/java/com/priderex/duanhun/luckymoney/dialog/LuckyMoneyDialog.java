/*
 * Dialog for a team red packet that picks its layout from the packet's claim status. onCreate sets
 * up the window, reads the user's family and renders through showByStatus. Tapping open while the
 * status is 1 calls receiveLuckyMoney2, and onClaimResult updates the shared LuckyMoneyInfo,
 * rewrites the chat message, posts a TeamEvent and re-renders. Error codes map to other statuses
 * or open the detail screen. onStop disposes any pending claim.
 */
package com.priderex.duanhun.luckymoney.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.luckymoney.view.LuckyMoneyDetailActivity;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.team.bean.TeamEvent;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 群红包领取弹窗，根据领取状态显示不同布局
 */
public class LuckyMoneyDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * The caller's object, changed in place (status, amount) and handed back to
     * updateLuckyMoneyMessage, so the caller's reference sees the changes.
     */
    private LuckyMoneyInfo luckyMoneyInfo;
    /**
     * The in-flight claim subscription, kept so onStop can dispose it. A new tap overwrites it.
     */
    private Disposable disposable;
    private TeamViewModel teamApi;
    private FamilyInfo family;
    /**
     * Identifies the chat message whose attachment is rewritten and which TeamEvent names.
     */
    private String msgUuid;

    public LuckyMoneyDialog(@NonNull Context context, LuckyMoneyInfo luckyMoneyInfo, String msgUuid) {
        super(context);
        this.luckyMoneyInfo = luckyMoneyInfo;
        this.msgUuid = msgUuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is set up before super.onCreate, so the transparent background and animation
        // apply when the dialog is created.
        final Window window = this.getWindow();
        //去除dialog默认padding边距
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both dimensions are wrap_content, so the dialog sizes to whichever layout showByStatus
        // installs.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        //设置动画
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        super.onCreate(savedInstanceState);
        teamApi = new TeamViewModel();
        // Read once here; the status-2 layout reads its money name, so showByStatus must not run
        // before onCreate, and that case needs a non-null family.
        family = FamilyModel.Instance().getMyFamily();

        setCancelable(true);

        // A null info returns early, leaving the dialog with no content view.
        showByStatus(luckyMoneyInfo);
    }

    private void showByStatus(LuckyMoneyInfo info) {
        if (info == null) {
            return;
        }
        // default falls through to case 1, so any status other than 1 to 4 shows the claimable
        // layout. Each setContentView replaces the previous view tree, so click listeners are
        // bound again every time.
        switch (info.getClaimStatus()) {
            default:
            case 1://可领取
                setContentView(R.layout.dialog_lucky_money);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.iv_open).setOnClickListener(this);
                break;
            case 2:
                setContentView(R.layout.dialog_lucky_money_draw);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                findViewById(R.id.iv_close).setOnClickListener(this);
                bindSender(info);
                TextView tvAmount = findViewById(R.id.tv_amount);
                TextView tvCoinName = findViewById(R.id.tv_coin_name);
                // Concatenating with "" makes the amount a String, so setText cannot pick its int
                // resource-id overload.
                tvAmount.setText("" + info.getAmount());
                tvCoinName.setText("(" + family.getMoneyName() + ")");
                break;
            case 3:
                setContentView(R.layout.dialog_lucky_money_out_date);
                findViewById(R.id.iv_close).setOnClickListener(this);
                bindSender(info);
                break;
            case 4:
                setContentView(R.layout.dialog_lucky_money_out_bonus);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                bindSender(info);
                break;
        }
    }

    private void bindSender(LuckyMoneyInfo luckyMoneyInfo) {
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageLoader.loadImageWithDefault(getContext(), luckyMoneyInfo.getAvatar(), ivAvatar, true);
        ((TextView) findViewById(R.id.tv_user_name)).setText(luckyMoneyInfo.getNick());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here stops onClaimResult from running after the dialog has stopped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_open:
                // The request goes out only while the status is still 1, the claimable state.
                if (luckyMoneyInfo.getClaimStatus() == 1) {
                    disposable = teamApi.receiveLuckyMoney2(String.valueOf(luckyMoneyInfo.getId()))
                            .subscribe((result, throwable) -> onClaimResult(result, throwable));
                }
                break;
            case R.id.tv_other_operation:
                openDetail();
                break;

        }
    }

    /**
     * Handles three outcomes: a transport error, a successful result whose status is copied into
     * the shared info, and a server error code.
     */
    private void onClaimResult(ServiceResult<LuckyMoneyInfo> result, Throwable throwable) throws Exception {
        if (throwable != null) {
            // Errors are only printed; the dialog keeps its current layout.
            throwable.printStackTrace();
        } else if (result.isSuccess()) {
            LuckyMoneyInfo info = result.getData();
            luckyMoneyInfo.setClaimStatus(info.getClaimStatus());
            if (info.getClaimStatus() == 2) {
                // A status-2 result with amount 0 syncs the message and posts the event. It then
                // closes the dialog and opens the detail screen, skipping the claim announcement
                // below.
                if (info.getAmount() == 0) {
                    IMNetEaseManager.get().updateLuckyMoneyMessage(msgUuid, luckyMoneyInfo);
                    RxBus.get().post(new TeamEvent()
                            .setOperation(3)
                            .setMsgUuid(msgUuid));
                    dismiss();
                    openDetail();
                    return;
                }
                //来发送红包开奖的消息啦
                //我是领取者
                String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                // The receiver nick falls back to an empty string when no cached login user is
                // available.
                UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                String nick = "";
                if (cacheLoginUserInfo != null) {
                    nick = cacheLoginUserInfo.getNick();
                }

                //领取红包--开奖的消息
                luckyMoneyInfo.setAmount(info.getAmount());
                // The shared info records the claimed amount and status 2. The result object is
                // then filled with the receiver from the current login and the sender, avatar and
                // team id from the original packet.
                luckyMoneyInfo.setClaimStatus(2);
                info.setReceiveNick(nick);
                info.setReceiveUid(currentUid);
                info.setUid(Integer.parseInt(currentUid));
                info.setSenderUid(luckyMoneyInfo.getSenderUid());
                info.setNick(luckyMoneyInfo.getNick());
                info.setClaimStatus(2);
                info.setAvatar(luckyMoneyInfo.getAvatar());
                info.setTId(luckyMoneyInfo.getTId());

                // Sends the claim announcement with type 2 to the current team;
                // getCurrentTeamInfo() must be non-null here.
                IMNetEaseManager.get().receiveLuckyMoneyMessage(2,
                        TeamModel.get().getCurrentTeamInfo().getTid(), currentUid, info);
                showByStatus(luckyMoneyInfo);
            }
            // For every successful result the layout is redrawn from the server status. The chat
            // message is rewritten, and a TeamEvent with operation 3 is posted for the same
            // msgUuid.
            updateStatus(info.getClaimStatus());
            IMNetEaseManager.get().updateLuckyMoneyMessage(msgUuid, luckyMoneyInfo);
            RxBus.get().post(new TeamEvent()
                    .setOperation(3)
                    .setMsgUuid(msgUuid));
        } else {
            // Error 7022 switches to the status-3 layout, 7019 to status 4, and 7018 opens the
            // detail screen. 7016 changes nothing, and any other code toasts the server message.
            switch (result.getCode()) {
                case 7022:
                    updateStatus(3);
                    break;
                case 7016:
                    break;
                case 7019:
                    updateStatus(4);
                    break;
                case 7018:
                    //自动查看手气
                    openDetail();
                    break;
                default:
                    ToastUtils.show(result.getMessage());
            }
        }
    }

    /**
     * Stores the status on the shared info first, so the rewritten chat message and the re-render
     * see the same value.
     */
    private void updateStatus(int status) {
        luckyMoneyInfo.setClaimStatus(status);
        showByStatus(luckyMoneyInfo);
    }

    /**
     * Dismisses before starting the detail activity for this packet id.
     */
    private void openDetail() {
        dismiss();
        LuckyMoneyDetailActivity.start(getContext(), luckyMoneyInfo.getId());
    }
}
