/*
 * Runs the wallet recharge screen. On creation it stores the launch source and two optional expand
 * values, binds views, registers with EventBus and asks the presenter for the product list, while
 * each resume reloads the balance. Tapping a grid item only moves the adapter's selection. The buy
 * button copies that selection into selectedCharge and asks the presenter to charge; the PayView
 * callback showPayChannelDialog then offers the enabled channels and hands off to PaymentActivity,
 * whose result comes back through onActivityResult. A NIM message observer, added in initViews and
 * removed in onDestroy, turns first-charge reward messages into a reward dialog and a refresh of
 * the tips and list.
 */
package com.priderex.duanhun.ui.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.rookieic.RookieicModel;
import com.priderex.duanhun.rookieic.bean.RookieicFirstRecharge;
import com.priderex.duanhun.rookieic.RookieicReceiveDialog;
import com.priderex.duanhun.ui.pay.ChargeAdapter;
import com.priderex.duanhun.ui.pay.view.PayView;
import com.priderex.duanhun.ui.pay.presenter.ChargePresenter;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.LinearSpacingDecoration;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.FirstChargeAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.PaymentActivity;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.ChargeResultBean;
import com.priderex.xchat_android_core.pay.bean.PaymentResult;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.UMSWXCallBack;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.bean.RookieicFirstRechargeInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter comes from the PresenterBinding annotation. The activity is both the PayView the
 * presenter reports to and the click listener of the buy button.
 */
@PresenterBinding(ChargePresenter.class)
public class ChargeActivity extends BaseMvpActivity<PayView, ChargePresenter> implements PayView {

    /**
     * Holds the product list and the selected position, which onClick reads to pick the product to
     * charge.
     */
    private ChargeAdapter adapter;

    /**
     * Set only in onClick. The payment methods read its chargeProdId, and showPayChannelDialog
     * does nothing while it is null.
     */
    private ChargeBean selectedCharge;

    /**
     * Filled from a string resource by the view binding.
     */
    @BindString(R.string.charge)
    String activityTitle;

    /**
     * Read from the launching Intent, so they are null when the screen is opened through start or
     * startWithSource. They are passed unchanged to PaymentActivity.
     */
    private String chargeExpandOne;
    private String chargeExpandTwo;
    @BindView(R.id.tv_gold)
    TextView mTv_gold;
    @BindView(R.id.tv_tip_msg)
    TextView mTvTip;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_buy)
    TextView mTextViewBuy;
    /**
     * Request code checked in onActivityResult; a RESULT_OK result for it launches
     * ModifyPwdActivity with 3.
     */
    private final int modifyPwdRequestCode = 200;
    @BindView(R.id.tv_Tips_first_charge_text)
    TextView tv_Tips_first_charge_text;
    @BindView(R.id.tv_tips_first_charge)
    TextView tv_tips_first_charge;

    /**
     * Adds no extras, so onCreate falls back to AliPayModel.chargeSourceByOther and both expand
     * values stay null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as startWithExpand with both expand values null.
     */
    public static void startWithSource(Context context, int source) {
        startWithExpand(context, source, null, null);
    }

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static void startWithExpand(Context context, int source, String expandOne, String expandTwo) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("chargeSource", source);
        intent.putExtra("chargeExpandOne", expandOne);
        intent.putExtra("chargeExpandTwo", expandTwo);
        context.startActivity(intent);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // The source goes into the shared AliPayModel singleton rather than a field of this
        // activity, so each launch overwrites the value left by the previous one.
        AliPayModel.get().chargeSource = getIntent().getIntExtra("chargeSource", AliPayModel.chargeSourceByOther);
        chargeExpandOne = getIntent().getStringExtra("chargeExpandOne");
        chargeExpandTwo = getIntent().getStringExtra("chargeExpandTwo");
        // Binding must happen before initViews, which uses the bound views and title bar. The
        // EventBus registration is paired with unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitleBar("钱包");
        initViews();
        // Only the products are requested here; the balance comes from onResume, which also runs
        // right after onCreate.
        requestChargeData();

    }



    @Override
    protected void onDestroy() {
        // Removes the observer added in initViews so NIM stops calling into a destroyed activity.
        observeMessages(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up balance changes made while another screen, such as
        // PaymentActivity, was in front.
        getMvpPresenter().loadWalletInfo();
    }


    private void initViews() {
        // Three-column grid. The decoration spaces items by 10dp, converted to pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        int spacing = DensityUtil.dip2px(getApplicationContext(), 10.0F);
        mRecyclerView.addItemDecoration(new LinearSpacingDecoration(spacing, spacing, true));

        adapter = new ChargeAdapter();
        mRecyclerView.setAdapter(adapter);
        // Item taps only change the highlight; nothing is charged until the buy button is pressed.
        adapter.setOnItemClickListener(this::onChargeItemClick);

        mTitleBar.setActionTextColor(getResources().getColor(R.color.split_line_grey_color_d9d9d9));
        mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.bill_instructions)) {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(ChargeActivity.this, UriProvider.getBillInstructionsPath());
            }
        });
        mTextViewBuy.setOnClickListener(this);
        // Uses whatever first-charge data RookieicModel already holds; with none, the tips keep
        // their layout state.
        refreshFirstChargeTips();
        observeMessages(true);
    }

    /**
     * Redraws the whole list so the old highlight is cleared as well as the new one drawn.
     */
    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
    }


    /**
     * With no network it hides the list, shows the network error state and makes no request.
     * Otherwise the loading state stays until onChargeResult or showError answers.
     */
    public void requestChargeData() {
        if (!NetworkUtil.isNetAvailable(this)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        showLoading();
        getMvpPresenter().loadChargeList();
    }

    @Override
    public void onReloadDate() {
        requestChargeData();
        getMvpPresenter().loadWalletInfo();
    }

    @Override
    public void onWalletInfo(WalletInfo walletInfo) {
        Log.i("ChargeActivity", "setupUserWalletBalance: "+walletInfo.getGoldNum());
        mTv_gold.setText(walletInfo.getGoldNum());
    }

    @Override
    public void showWalletError(String msg) {
        toast(msg);
    }

    /**
     * Tips are replaced only when the server sends them. A null or empty product list shows the
     * no-data state and leaves the old adapter data in place.
     */
    @Override
    public void onChargeResult(ChargeResultBean result) {
        if(result == null){
            return;
        }
        if(result.getChargeTips() != null){
            mTvTip.setText(result.getChargeTips());
        }
        List<ChargeBean> chargeProds = result.getChargeProds();
        RookieicModel.get().getFirstRecharge();
        if (chargeProds != null && chargeProds.size() > 0) {
            adapter.setNewData(chargeProds);
            mRecyclerView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showNoData();
        }
    }

    @Override
    public void showError(String msg) {
        toast(msg);
        showReload();
    }


    @Override
    public void showPayChannelDialog() {
        if (selectedCharge == null) {
            return;
        }
        InitInfo info = DemoCache.readInitInfo();
        boolean isOpenWechatMiniProgram = info != null && info.getCwInRouteType() == 1;
        ActionItem payWithWechatPayItem = new ActionItem(getString(R.string.charge_webchat), () -> payWithWechat(isOpenWechatMiniProgram));
        ActionItem payWithAliPayItem = new ActionItem(getString(R.string.charge_alipay), this::payWithAlipay);
        ActionItem wechatMiniProgram = new ActionItem("小程序", this::launchWechatMiniProgram);
        List<ActionItem> list = new ArrayList<>();
        if (info == null || info.getCwInSwitch()) {
            list.add(payWithWechatPayItem);
        }
        if (info == null || info.getZbfInSwitch()) {
            list.add(payWithAliPayItem);
        }
        getDialogManager().showCommonPopupDialogCancelable(list,
                getString(R.string.cancel), false);
    }

    /**
     * Uses the flag captured when the dialog was built, wx_mini or wx, and sends the product id as
     * a string.
     */
    private void payWithWechat(boolean isOpenWechatMiniProgram) {
        String payChannel = isOpenWechatMiniProgram ? "wx_mini" : "wx";
        PaymentActivity.start(ChargeActivity.this, payChannel, String.valueOf(selectedCharge.chargeProdId), chargeExpandOne, chargeExpandTwo);
    }

    /**
     * Same hand-off as WeChat with the alipay channel.
     */
    private void payWithAlipay() {
        PaymentActivity.start(ChargeActivity.this, "alipay", String.valueOf(selectedCharge.chargeProdId), chargeExpandOne, chargeExpandTwo);
    }

    /**
     * Opens a WeChat mini program directly instead of going through PaymentActivity. The login
     * ticket, the selected product id and the current uid go into the page path as query
     * parameters.
     */
    private void launchWechatMiniProgram() {
        //1.获取到IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //2.填充WXLaunchMiniProgram.Req
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //小程序原始id
        req.userName = InitialModel.get().getMiniAppId();
        // Reads selectedCharge, so it must already be set, as for the other channels.
        req.path = "pages/index/index?ticket=" + AuthModel.get().getTicket() + "&chargeProductId=" + selectedCharge.chargeProdId + "&uid=" + AuthModel.get().getCurrentUid();
        //小程序版本类型，0，1，2分别对应正式版，开发版和体验版
        req.miniprogramType = 0;
        //3.调用api接口，发送数据到微信
        api.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PaymentActivity.REQUEST_CODE_PAY) {
            if (data != null && data.getExtras() != null) {
                PaymentResult result = data.getParcelableExtra("key_pay_result");

                if (result != null) {
                    String code = result.getCode();
                    if (Objects.equals(code, String.valueOf(PayModel.NOT_REAL_NAME_BEFORE_CHARGING))) {
                        getDialogManager().showTextOkCancelDialog(getString(R.string.tips_need_to_certification2), getString(R.string.go_to_certification), new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(ChargeActivity.this, UriProvider.getMengshengRealNamePage());
                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            toast(result.getMsg());
                        }
                    }
                }
            }
        }
        // Checked separately from the payment branch, so a RESULT_OK from this request code opens
        // ModifyPwdActivity with 3.
        if (requestCode == modifyPwdRequestCode && resultCode == RESULT_OK) {
            ModifyPwdActivity.launch(this, 3);
        }
    }


    /**
     * Required by PayView; this screen shows no user info.
     */
    @Override
    public void onUserInfo(UserInfo userInfo) {
    }


    /**
     * Reads the cached wallet from PayModel rather than from the event, and leaves the text as it
     * is when nothing is cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null)
            mTv_gold.setText(walletInfo.getGoldNum());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_buy) {
            if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                ToastUtils.show(getString(R.string.adoles_model_toast));
                return;
            } else {
                List<ChargeBean> chargeBeans = adapter.getData();
                // An empty list means nothing can be bought, so the click is ignored.
                if (CollectionUtils.isEmpty(chargeBeans)) {
                    return;
                }
                // The position must be inside the list. With six products and position 2, the
                // third product is charged and only index 2 keeps isSelected true.
                selectedCharge = chargeBeans.get(adapter.getSelectedPosition());
                int length = chargeBeans.size();
                for (int i = 0; i < length; i++) {
                    chargeBeans.get(i).isSelected = adapter.getSelectedPosition() == i;
                }
                adapter.notifyDataSetChanged();
                getMvpPresenter().requestCharge();
            }
        }

    }

    /**
     * Picks the text from the two flags chargeEight and chargeFortyEight. Both true hides all the
     * first-charge tips. Exactly one true lists the rewards of the other tier (list8 when only
     * chargeFortyEight is true, list48 when only chargeEight is). Both false lists both tiers on
     * two lines. Example: chargeEight false, chargeFortyEight true and list8 names A and B show
     * the 8 tier prefix followed by A,B.
     */
    public void refreshFirstChargeTips() {
        RookieicFirstRecharge firstRecharge = RookieicModel.get().getFirstRecharge();
        if (firstRecharge == null) {
            return;
        }
        // Set before the branch, so the explanation changes even when the tips are hidden
        // afterwards.
        tv_Tips_first_charge_text.setText(firstRecharge.activityExplain);
        if (firstRecharge.firstRechargeInfo.chargeEight && firstRecharge.firstRechargeInfo.chargeFortyEight) {
            tv_tips_first_charge.setVisibility(View.GONE);
            tv_Tips_first_charge_text.setVisibility(View.GONE);
            findViewById(R.id.tv_tips_final_interpretation).setVisibility(View.GONE);
        } else if (!firstRecharge.firstRechargeInfo.chargeEight && firstRecharge.firstRechargeInfo.chargeFortyEight) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("8元档：首充8元即可获赠:");
            for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean firstRechargeActivityListBean : firstRecharge.list8) {
                stringBuilder.append(firstRechargeActivityListBean.name);
                stringBuilder.append(",");
            }
            // Drops the comma after the last name.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            tv_tips_first_charge.setText(stringBuilder.toString());
            tv_tips_first_charge.setVisibility(View.VISIBLE);
            tv_Tips_first_charge_text.setVisibility(View.VISIBLE);
        } else if (!firstRecharge.firstRechargeInfo.chargeFortyEight && firstRecharge.firstRechargeInfo.chargeEight) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("48元档：首充48元即可获赠:");
            for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean firstRechargeActivityListBean : firstRecharge.list48) {
                stringBuilder.append(firstRechargeActivityListBean.name);
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            tv_tips_first_charge.setText(stringBuilder.toString());
            tv_tips_first_charge.setVisibility(View.VISIBLE);
            tv_Tips_first_charge_text.setVisibility(View.VISIBLE);
        } else if (!firstRecharge.firstRechargeInfo.chargeFortyEight && !firstRecharge.firstRechargeInfo.chargeEight) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("8元档：首充8元即可获赠:");
            for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean firstRechargeActivityListBean : firstRecharge.list8) {
                stringBuilder.append(firstRechargeActivityListBean.name);
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("\n");
            stringBuilder.append("48元档：首充48元即可获赠:");
            for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean firstRechargeActivityListBean : firstRecharge.list48) {
                stringBuilder.append(firstRechargeActivityListBean.name);
                stringBuilder.append(",");
            }
            // Drops the trailing comma of the 48 tier line; the 8 tier line already lost its own
            // before the newline.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            tv_tips_first_charge.setText(stringBuilder.toString());
            tv_tips_first_charge.setVisibility(View.VISIBLE);
            tv_Tips_first_charge_text.setVisibility(View.VISIBLE);
        }
    }


    //监听消息
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        // Skips batches that arrive after the activity is destroyed or no longer valid. For each
        // FirstChargeAttachment it reloads first-charge data, whose completion refreshes the tips
        // and the product list, and at once shows a RookieicReceiveDialog built from the
        // attachment's reward list.
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (isDestroyedCompatible()) {
                return;
            }
            if (!isValid()) {
                return;
            }
            for (IMMessage imMessage : imMessages) {
                MsgAttachment attachment = imMessage.getAttachment();

                if (attachment instanceof FirstChargeAttachment) {
                    //获取小白首充配置列表
                    Disposable call = RookieicModel.get().loadFirstRecharge().subscribe(rookieicFirstRecharge -> {
                        //刷新首充提示
                        refreshFirstChargeTips();
                        //重新请求下充值列表
                        requestChargeData();
                    });
                    // Kept with the activity's other subscriptions rather than left untracked.
                    mCompositeDisposable.add(call);

                    FirstChargeAttachment firstChargeAttachment = (FirstChargeAttachment) attachment;
                    RookieicFirstRechargeInfo rookieicFirstRechargeInfo = firstChargeAttachment.data;
                    RookieicReceiveDialog dialog = new RookieicReceiveDialog(ChargeActivity.this);
                    dialog.show();

                    // Splits the rewards by isSuccess. The two counts choose the dialog's title
                    // and message.
                    List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> failList = new ArrayList<>();
                    List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> successList = new ArrayList<>();
                    int failCount = 0;
                    int successCount = 0;
                    for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean firstRechargeActivityListBean : rookieicFirstRechargeInfo.data.firstRechargeActivityList) {
                        if (firstRechargeActivityListBean.isSuccess) {
                            successList.add(firstRechargeActivityListBean);
                            successCount++;
                        } else {
                            failList.add(firstRechargeActivityListBean);
                            failCount++;
                        }
                    }
                    dialog.showRechargeList(rookieicFirstRechargeInfo.data.firstRechargeActivityList);
                    // All failed gives the failure title and contact message; an empty list also
                    // lands here, since 0 equals 0. All succeeded gives the success title and no
                    // message. Both cases return from onEvent, so later messages in the same batch
                    // are skipped.
                    if (failCount == rookieicFirstRechargeInfo.data.firstRechargeActivityList.size()) {
                        dialog.setTitle("发放失败");
                        dialog.setMessage("十分抱歉，奖励发放失败， 请您联系客服");
                        return;
                    } else {
                        if (successCount == rookieicFirstRechargeInfo.data.firstRechargeActivityList.size()) {
                            dialog.setTitle("已获得");
                            dialog.setMessage((String) null);
                            return;
                        } else {
                            // Mixed result: names each failed reward. With A succeeded and B and C
                            // failed, B,C sits between the apology and the contact text.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("十分抱歉，");
                            for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean firstRechargeActivityListBean : failList) {
                                stringBuilder.append(firstRechargeActivityListBean.name + ",");
                            }
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            stringBuilder.append("发放异常,请您联系客服");
                            dialog.setTitle("发送异常");
                            dialog.setMessage(stringBuilder.toString());
                        }
                    }
                }
            }
        }
    };

    /**
     * true adds and false removes the same observer instance, so the field must not be replaced
     * between the two calls.
     */
    private void observeMessages(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRestart(UMSWXCallBack msg) {
        Log.d("ChargeActivity", msg.isGoActivity + "");
        boolean isGotoActivity = msg.isGoActivity;
        Log.d("2222222", "onEventRestart" + msg.tipsText);
        toast(msg.tipsText);
    }



}
