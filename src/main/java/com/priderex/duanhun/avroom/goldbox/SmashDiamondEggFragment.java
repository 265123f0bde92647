/*
 * Runs the diamond box screen, with manual opens of 1, 10 or 100 boxes through BoxModel and an
 * automatic mode that starts and stops OpenEgg2Service. Results arrive either from the manual
 * request or as OpenBoxResult events on RxBus. Both paths restart the frame animation, post a
 * PrizeListHolder on EventBus and update the shown points, which are also written into PayModel's
 * current WalletInfo. The auto-open and running flags are static fields of OpenEgg2Service, read
 * when the view is built and when the egg is clicked. A broadcast signalling that automatic
 * opening failed stops the service and offers the recharge dialog.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.SmashDiamondEggBinding;
import com.priderex.duanhun.service.OpenEgg2Service;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ToastUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityLayout(layout = R.layout.fragment_smash_diamond_egg)
public class SmashDiamondEggFragment extends BaseBindingFragment<SmashDiamondEggBinding> {
    /**
     * The 23 frames FrameAnimationHandler plays on ivEgg. Frame 00 is also set directly before an
     * RxBus result animates.
     */
    private static final int[] eggFrames = new int[]{R.drawable.kaixiangzi_super_00, R.drawable.kaixiangzi_super_01,
            R.drawable.kaixiangzi_super_02, R.drawable.kaixiangzi_super_03, R.drawable.kaixiangzi_super_04,
            R.drawable.kaixiangzi_super_05, R.drawable.kaixiangzi_super_06, R.drawable.kaixiangzi_super_07,
            R.drawable.kaixiangzi_super_08, R.drawable.kaixiangzi_super_09, R.drawable.kaixiangzi_super_10,
            R.drawable.kaixiangzi_super_11, R.drawable.kaixiangzi_super_12, R.drawable.kaixiangzi_super_13,
            R.drawable.kaixiangzi_super_14, R.drawable.kaixiangzi_super_15, R.drawable.kaixiangzi_super_16,
            R.drawable.kaixiangzi_super_17, R.drawable.kaixiangzi_super_18, R.drawable.kaixiangzi_super_19,
            R.drawable.kaixiangzi_super_20, R.drawable.kaixiangzi_super_21, R.drawable.kaixiangzi_super_22};

    /**
     * 1 opens one box, 2 opens ten, 3 opens a hundred and 4 starts the automatic service;
     * onOpenModeChanged sets it from the radio buttons.
     */
    private int openMode = 1;
    /**
     * Shown in the price tip until getKeyInfo returns the server's price.
     */
    private int keyPrice = 5;
    private int keyNum;
    private String pointsNum;
    private Disposable timerDisposable;
    private BroadcastReceiver failReceiver;
    private Disposable keyInfoDisposable;
    private FrameAnimationHandler eggAnimator;
    /**
     * True when the fragment was opened with isStartFromFind. It hides the checkbox and forces
     * autoSell off in openBox.
     */
    private boolean startFromFind;
    private SVGAParser svgaParser;

    public static SmashDiamondEggFragment newInstance(boolean isStartFromFind) {
        Bundle bundle = new Bundle();
        SmashDiamondEggFragment smashDiamondEggFragment = new SmashDiamondEggFragment();
        bundle.putBoolean("isStartFromFind", isStartFromFind);
        smashDiamondEggFragment.setArguments(bundle);
        return smashDiamondEggFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onWalletInfoUpdate receives events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initiate() {
        mBinding.setClick(this);
        // Created before the RxBus subscription below, since incoming results use it to restart
        // the animation.
        eggAnimator = new FrameAnimationHandler(mBinding.ivEgg, eggFrames, 50);
        svgaParser = new SVGAParser(mContext);
        initViews();
        subscribeOpenResults();
        loadSvga();
        // Type 2 is the same box type that openBox sends and that onOpenBoxResult accepts.
        keyInfoDisposable = BoxModel.get().getKeyInfo(2)
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer())
                .subscribe(keyInfo -> applyKeyInfo(keyInfo), throwable -> {
                });

        failReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null || intent == null || intent.getAction() == null) return;
                if (intent.getAction().equals("ACTION_AUTO_OPEN_BOX_FAILED")) {
                    OpenEgg2Service.stop(context);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_start);
                    //余额不足。提醒充值
                    showChargeDialog();
                }
            }
        };
        // Registered on mContext and unregistered on the same context in onDestroy.
        mContext.registerReceiver(failReceiver, new IntentFilter("ACTION_AUTO_OPEN_BOX_FAILED"));
    }

    private void applyKeyInfo(KeyInfo keyInfo) throws Exception {
        // The price is stored before showKeyPriceTips because the tip text is formatted from the
        // keyPrice field, not from the method's argument.
        keyPrice = keyInfo.getKeyPrice();
        showKeyPriceTips(keyInfo.getKeyNum());
    }

    private void loadSvga() {
        try {
            svgaParser.parse("svga/diamond_gift_box.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    // A loop count of -1 keeps the SVGA animation repeating. Parse errors go to
                    // the empty onError or the catch block, leaving the view without the
                    // animation.
                    mBinding.svgaImageView.setLoops(-1);
                    mBinding.svgaImageView.setImageDrawable(drawable);
                    mBinding.svgaImageView.startAnimation();
                    mBinding.svgaImageView.setClearsAfterStop(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshEggAnimation(List<PrizeInfo> prizes) {
        // Resetting before starting replays the egg frames from the first one even if an earlier
        // run is still going.
        eggAnimator.reset();
        eggAnimator.start();
    }

    private void showKeyPriceTips(int keyNum) {
        mBinding.tvKeyPriceTips.setVisibility(View.VISIBLE);
        mBinding.tvKeyPriceTips.setText(getString(R.string.a_key_of_price_tips, keyPrice));
        this.keyNum = keyNum;
    }

    @SuppressLint("CheckResult")
    private void subscribeOpenResults() {
        // bindToLifecycle ends this subscription with the fragment, so results posted after that
        // are not handled here.
        RxBus.get().toFlowable(OpenBoxResult.class)
                .compose(bindToLifecycle())
                .subscribe(openResult -> {
                    onOpenBoxResult(openResult);
                });
    }

    private void onOpenBoxResult(OpenBoxResult openResult) throws Exception {
        // Only results of type 2, the box type this screen opens, post prizes and animate; every
        // result still updates the points.
        if (openResult.isType() == 2) {
            // 显示奖品
            EventBus.getDefault().post(new PrizeListHolder(openResult.getPrizeItemList()));
            //显示宝箱动画
            mBinding.ivEgg.setImageResource(R.drawable.kaixiangzi_super_00);
            refreshEggAnimation(openResult.getPrizeItemList());
        }
        updatePointsNum(openResult.getPointsNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // The event's own data is not read; the balance comes from PayModel's current WalletInfo.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updatePointsNum(walletInfo.getPointsNum());
        }
    }

    private void onOpenModeChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.rb_open_once:
                openMode = 1;
                break;
            case R.id.rb_open_ten:
                openMode = 2;
                break;
            case R.id.rb_open_hundred:
                openMode = 3;
                break;
            case R.id.rb_auto_open:
                openMode = 4;
                break;
        }
    }

    private void initViews() {
        //默认自动开
        OpenEgg2Service.autoOpen = !OpenEgg2Service.running || OpenEgg2Service.autoOpen;
        // The checkbox shows the inverse of autoOpen. It is set before its listener is attached,
        // so this first state does not go through onAutoOpenChanged.
        mBinding.checkBox.setChecked(!OpenEgg2Service.autoOpen);
        mBinding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoOpenChanged(buttonView, isChecked));
        mBinding.rgOpenMode.setOnCheckedChangeListener((group, checkId) -> onOpenModeChanged(group, checkId));
        // The open-mode listener is already attached, so when the service is running, checking
        // rbAutoOpen also sets openMode to 4. Otherwise openMode keeps its current value.
        mBinding.rbAutoOpen.setChecked(OpenEgg2Service.running);

        startFromFind = getArguments().getBoolean("isStartFromFind", false);
        if (startFromFind) {
            mBinding.checkBox.setVisibility(View.GONE);
        }
        //余额
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            pointsNum = walletInfo.getPointsNum();
        }
        // With no current wallet, pointsNum stays null and the concatenation shows the text
        // "null".
        mBinding.tvPoints.setText(pointsNum + "");
        mBinding.ivOpen.setImageResource(OpenEgg2Service.running ? R.drawable.ic_smash_diamond_egg_stop : R.drawable.ic_smash_diamond_egg_start);

        // Shows the tip with the current keyPrice, which is 5 until key info arrives, and sets
        // keyNum to 0.
        showKeyPriceTips(0);
    }

    private static void onAutoOpenChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means autoOpen is false, and the same checkbox state decides autoSell in
        // openBox.
        OpenEgg2Service.autoOpen = !isChecked;
    }

    @SuppressLint("CheckResult")
    private void openBox(int num) {
        BoxModel model = BoxModel.get();
        // autoSell is true only when the screen was not opened from find and the checkbox is
        // unchecked. For example, a normal start with the box unchecked gives true.
        boolean autoSell = !startFromFind && !mBinding.checkBox.isChecked();
        // doOnError sends a BalanceNotEnoughExeption to the charge dialog and any other error to a
        // toast. The empty error consumer keeps the error from being treated as unhandled.
        model.openBox(num, autoSell, 2)
                .compose(bindToLifecycle())
                .doOnError(error -> handleOpenError(error))
                .subscribe(openResult -> handleOpenResult(openResult), throwable -> {
                });
    }

    private void handleOpenError(Throwable error) throws Exception {
        if (error instanceof BalanceNotEnoughExeption) {
            showChargeDialog();
        } else {
            ToastUtil.show(error.getMessage());
        }
    }

    private void handleOpenResult(OpenBoxResult openResult) throws Exception {
        refreshEggAnimation(openResult.getPrizeItemList());
        EventBus.getDefault().post(new PrizeListHolder(openResult.getPrizeItemList()));
        updatePointsNum(openResult.getPointsNum());
    }

    private void updatePointsNum(String pointsNum) {
        this.pointsNum = pointsNum;
        // Writing into the current WalletInfo lets later readers of PayModel's wallet, such as
        // onWalletInfoUpdate, see the balance returned by the last open.
        mBinding.tvPoints.setText(this.pointsNum + "");
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setPointsNum(this.pointsNum);
        }
    }

    private void showChargeDialog() {
        OkCancelDialog dialog = OkCancelDialog.newInstance("魔力铲不足，是否获取", new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onClick(View view, OkCancelDialog dialog) {
                // Cancel only dismisses. OK opens the recharge web page for the current uid, then
                // dismisses.
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_ok) {
                    //充值
                    CommonWebViewActivity.start(getContext(),
                            UriProvider.JAVA_WEB_URL + "/qm/activity/carnival/index.html?uid=" + AuthModel.get().getCurrentUid());
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getActivity().getFragmentManager(), "charge");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                CommonWebViewActivity.start(getContext(),
                        UriProvider.JAVA_WEB_URL + "/qm/activity/carnival/index.html?uid=" + AuthModel.get().getCurrentUid());
                break;
            // Tapping the egg and tapping the open button do the same thing.
            case R.id.iv_egg:
            case R.id.iv_open:
                onEggClicked();
                break;
        }
    }

    private void onEggClicked() {
        // While the service is running, any click stops it whatever the open mode, and no box is
        // opened on that click.
        if (OpenEgg2Service.running) {
            //定时开启中
            OpenEgg2Service.stop(mContext);
            mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_start);
        } else {
            // Modes 1 to 3 log a statistics event and open 1, 10 or 100 boxes in one request. Mode
            // 4 starts the service and switches the button to its stop image.
            switch (openMode) {
                case 1:
                    StatUtil.onEvent("open_box_1th", "铜矿_挖1次，并挖开铜矿");
                    openBox(1);
                    break;
                case 2:
                    StatUtil.onEvent("open_box_10th", "铜矿_挖10次，并挖开铜矿");
                    openBox(10);
                    break;
                case 3:
                    StatUtil.onEvent("open_box_100th", "铜矿_挖100次，并挖开铜矿");
                    openBox(100);
                    break;
                case 4:
                    if (OpenEgg2Service.running) {
                        //已经开启了
                    } else {
                        StatUtil.onEvent("open_box_auto", "自动挖铜矿");
                        OpenEgg2Service.start(mContext);
                        mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        eggAnimator.reset();
        // The null checks cover a fragment destroyed before initiate assigned these fields.
        if (keyInfoDisposable != null) {
            keyInfoDisposable.dispose();
        }
        if (failReceiver != null) {
            mContext.unregisterReceiver(failReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // "no-cache" forces a fresh wallet fetch each time the fragment starts. The returned
        // stream is subscribed with empty handlers.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), "no-cache").subscribe(walletInfo -> {
        }, throwable -> {
        });
        getFragmentManager().addOnBackStackChangedListener(this);
    }
}
