/*
 * Runs a three-tier box-opening screen. The user picks a tier tab and an open mode, then either
 * sends a single request for 1, 10 or 100 openings through BoxModel.openBox, or starts that tier's
 * OpenEgg service for automatic opening. Results come from the request's success path and from
 * OpenBoxResult events on RxBus. Each result restarts the frame animation, posts a PrizeListHolder
 * on EventBus that returns to onPrizeComming for a delayed prize display, and updates the points
 * balance. boxType and openCountMode are shared state read by most handlers. switchBoxType is the
 * only writer of boxType and the only place boxAnimator is built, so init calls it before anything
 * can play an animation. A broadcast receiver restores the open button when auto-opening fails,
 * and it is unregistered together with EventBus in onDestroy.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.ActivityGoldNewBinding;
import com.priderex.duanhun.service.OpenEgg1Service;
import com.priderex.duanhun.service.OpenEgg2Service;
import com.priderex.duanhun.service.OpenEgg3Service;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityLayout(layout = R.layout.activity_gold_new)
public class GoldBoxActivityNew extends BaseBindingActivity<ActivityGoldNewBinding> {

    /**
     * Frame animator for the current tier, replaced on every tier switch with that tier's frame
     * set; reset and start only act on the instance current at that moment.
     */
    private FrameAnimationHandler boxAnimator;

    /**
     * Balance text shown in tvPoints; updatePoints keeps it in step with the cached WalletInfo.
     */
    private String pointsNum;

    /**
     * Open mode set by the four radio tabs: 1 opens once, 2 ten times, 3 a hundred times, 4 starts
     * the tier's auto-open service; it also picks the prize display delay.
     */
    private int openCountMode = 1;
    /**
     * Starts at -1 so the first switchBoxType(1) in init is not swallowed by the same-type early
     * return.
     */
    private int boxType = -1;
    /**
     * Pending key-price request, disposed on each switch so a late response for the previous tier
     * cannot overwrite the new tier's price.
     */
    private Disposable boxDisposable;
    /**
     * Per-tier time-limit info indexed by boxType - 1; stays null until loadBoxStatus succeeds,
     * and showLimitTime skips work while it is null.
     */
    List<BoxDiamondActInfo> diamondActInfos;
    private boolean startFromFind;
    private BroadcastReceiver autoOpenReceiver;

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; it is needed for onPrizeComming and
        // onWalletInfoUpdate to receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        setStatusBar(false);
        startFromFind = getIntent().getBooleanExtra("isStartFromFind", false);
        // Runs before any listener can fire, because it creates boxAnimator, which later result
        // handlers call without a null check.
        switchBoxType(1);
        loadBoxStatus();
        subscribeOpenBoxResult();
        mBinding.ivNormalBox.setOnClickListener(view -> onNormalBoxClick(view));
        mBinding.ivDiamondBox.setOnClickListener(view -> onDiamondBoxClick(view));
        mBinding.ivSuperBox.setOnClickListener(view -> onSuperBoxClick(view));


        mBinding.btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(GoldBoxActivityNew.this, UriProvider.getCarnivalPath());
            }
        });

        // Seeds the balance from the cached wallet; onStart and onWalletInfoUpdate refresh it
        // later.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            pointsNum = walletInfo.getPointsNum();
        }

        mBinding.tvPoints.setText(pointsNum);
        mBinding.rbAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode tab clears all four tabs and then checks itself, so exactly one mode
                // appears checked.
                openCountMode = 4;
                uncheckModeTabs();
                mBinding.rbAuto.setChecked(true);
            }
        });

        mBinding.rbOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountMode = 1;
                uncheckModeTabs();
                mBinding.rbOnce.setChecked(true);
            }
        });
        mBinding.rbTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountMode = 2;
                uncheckModeTabs();
                mBinding.rbTen.setChecked(true);
            }
        });
        mBinding.rbHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountMode = 3;
                uncheckModeTabs();
                mBinding.rbHundred.setChecked(true);
            }
        });
        mBinding.ivOpen.setOnClickListener(view -> onOpenButtonClick(view));
        autoOpenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both failure actions stop all three services whatever the current tier, then
                // restore the current tier's start icon; only the non-toast action also offers
                // recharge.
                if (context != null && intent != null && intent.getAction() != null &&
                        (intent.getAction().equals("ACTION_AUTO_OPEN_BOX_FAILED_TOAST") || intent.getAction().equals("ACTION_AUTO_OPEN_BOX_FAILED"))) {
                    OpenEgg1Service.stop(context);
                    OpenEgg2Service.stop(context);
                    OpenEgg3Service.stop(context);
                    switch (boxType) {
                        case 1:
                            mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start1);
                            break;
                        case 2:
                            mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start2);
                            break;
                        case 3:
                            mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start3);
                            break;
                    }

                    if (intent.getAction().equals("ACTION_AUTO_OPEN_BOX_FAILED")) {
                        showChargeDialog();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_AUTO_OPEN_BOX_FAILED");
        filter.addAction("ACTION_AUTO_OPEN_BOX_FAILED_TOAST");
        // Registered here in init and unregistered in onDestroy, guarded by the null check there.
        registerReceiver(autoOpenReceiver, filter);

        //更多按钮
        mBinding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoldBoxMoreDialog(GoldBoxActivityNew.this, boxType).show();
            }
        });
        //切换
        mBinding.ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityDiaLog.start(GoldBoxActivityNew.this, boxType, 2);
            }
        });
        //排行
        mBinding.ivRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 500 ms debounce keeps a double tap from opening the rank page twice.
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                // Each tier opens its own rank page; with boxType outside 1 to 3, nothing opens.
                if (boxType == 2) {
                    CommonWebViewActivity.start(GoldBoxActivityNew.this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/diamond.html");
                } else if (boxType == 1) {
                    CommonWebViewActivity.start(GoldBoxActivityNew.this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/index.html");
                } else if (boxType == 3) {
                    CommonWebViewActivity.start(GoldBoxActivityNew.this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/super.html");
                }
            }
        });
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        mBinding.svgaBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box animation behaves exactly like the open button, including the
                // stop toggle for a running auto-open.
                mBinding.ivOpen.performClick();
            }
        });
        mBinding.prizeCover.setEndView(mBinding.ivMore);

        // Runs last so it can hide locked tabs and then move to the tier GoldBoxUtils.getBoxTier()
        // returns, replacing the tier 1 default chosen earlier.
        refreshBoxVisibility();
    }

    private void onNormalBoxClick(View view) {
        switchBoxType(1);
    }

    private void onDiamondBoxClick(View view) {
        switchBoxType(2);
    }

    private void onSuperBoxClick(View view) {
        switchBoxType(3);
    }

    private void onOpenButtonClick(View view) {
        // Juvenile and super-tube states block opening, each with its own toast; when no cached
        // user exists, both checks fail and opening proceeds.
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(getString(R.string.adoles_model_toast));
        } else if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
            ToastUtils.show(getString(R.string.super_tube_toast));
        } else {
            startOpening();
        }
    }

    // 根据等级刷新宝箱按钮的显示和隐藏
    private void refreshBoxVisibility() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        UserInfo info = UserHelper.getLoginUserInfo();
        // With user, init info or level missing, every tab stays visible and no tier switch
        // happens.
        if (info == null || initInfo == null) return;
        UserLevelVo level = info.getUserLevelVo();
        if (level == null) return;
        int num = level.getExperLevelSeq();
        // Each tab hides when the user's level is below that tier's threshold; for example, level
        // 5 against a diamond threshold of 10 hides the diamond tab but does not change boxType.
        if (num < initInfo.getOpenBoxSwitchNormalLevelNo()) {
            mBinding.ivNormalBox.setVisibility(View.GONE);
        }
        if (num < initInfo.getOpenBoxSwitchDiamondLevelNo()) {
            mBinding.ivDiamondBox.setVisibility(View.GONE);
        }
        if (num < initInfo.getOpenBoxSwitchSuperLevelNo()) {
            mBinding.ivSuperBox.setVisibility(View.GONE);
        }
        // A no-op when the stored tier equals the current one, because switchBoxType returns
        // early.
        switchBoxType(GoldBoxUtils.getBoxTier());
    }

    private void showPrize(PrizeListHolder holder) {
        mBinding.prizeCover.showPrizes(holder.prizes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrizeComming(PrizeListHolder holder) {

        // Multi-open and auto modes wait 1500 ms before showing prizes, and single open waits 1000
        // ms; the delay uses the mode at arrival time, not at request time.
        mBinding.prizeCover.postDelayed(() -> showPrize(holder), openCountMode >= 2 ? 1500 : 1000);
    }

    private void subscribeOpenBoxResult() {
        // Listens for results posted on RxBus by other senders; the subscription ends with the
        // lifecycle and also through mCompositeDisposable.
        Disposable openBoxResultEvent = RxBus.get().toObservable(OpenBoxResult.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<OpenBoxResult>) openBoxResult -> {
                    handleOpenBoxResult(openBoxResult);
                });

        mCompositeDisposable.add(openBoxResultEvent);
    }

    private void handleOpenBoxResult(OpenBoxResult openBoxResult) throws Exception {
        //动画
        if (openBoxResult.isType() == boxType) {
            playPrizeAnimation(openBoxResult.getPrizeItemList());
            EventBus.getDefault().post(new PrizeListHolder(openBoxResult.getPrizeItemList()));
        }

        //更新魔力钱
        updatePoints(openBoxResult.getPointsNum());
    }

    private void startOpening() {
        //1是挖铜，2是挖银，3是挖金
        switch (boxType) {
            //挖铜
            case 1:
                if (OpenEgg1Service.running) {
                    OpenEgg1Service.stop(this);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start1);
                    return;
                }
                break;
            //挖银子
            case 2:
                if (OpenEgg2Service.running) {
                    OpenEgg2Service.stop(this);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start2);
                    return;
                }
                break;

            //挖金子
            case 3:
                if (OpenEgg3Service.running) {
                    OpenEgg3Service.stop(this);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start3);
                    return;
                }
                break;
            default:
                break;

        }

        // Modes 1 to 3 log their own event and then call openBox2, which logs another, so each
        // manual open records two statistics events.
        switch (openCountMode) {
            case 1:
                StatUtil.onEvent("open_box_1th", "金矿_挖1次，并挖开金矿");
                openBox2(1, boxType);
                break;
            case 2:
                StatUtil.onEvent("open_box_10th", "金矿_挖10次，并挖开金矿");
                openBox2(10, boxType);
                break;
            case 3:
                StatUtil.onEvent("open_box_100th", "金矿_挖100次，并挖开金矿");
                openBox2(100, boxType);
                break;
            case 4:
                // Starts the tier's service only when it is not running; the toggle above has
                // already returned in that case, so this check mainly guards against state
                // changing in between.
                if (!(boxType == 1 ? OpenEgg1Service.running : boxType == 2 ? OpenEgg2Service.running : OpenEgg3Service.running)) {
                    switch (boxType) {
                        case 1:
                            StatUtil.onEvent("open_box_auto", "自动挖铜矿");
                            OpenEgg1Service.start(this);
                            break;
                        case 2:
                            StatUtil.onEvent("open_box_auto", "自动挖银矿");
                            OpenEgg2Service.start(this);
                            break;
                        case 3:
                            StatUtil.onEvent("open_box_auto", "自动挖金矿");
                            OpenEgg3Service.start(this);
                            break;
                    }
                    // The stop icon marks that the next press of ivOpen will stop the service
                    // through the toggle above.
                    mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                }
                break;
        }

    }

    private void updatePoints(String pointsNum) {
        // The cached WalletInfo is updated as well as the label, so later reads of PayModel's
        // current wallet see the new balance.
        this.pointsNum = pointsNum;
        mBinding.tvPoints.setText(pointsNum);
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setPointsNum(pointsNum);
        }
    }


    private void loadBoxStatus() {
        // Errors are ignored, leaving diamondActInfos and the limit-time label unchanged.
        BoxModel.get().getBoxStatusList().subscribe(new SingleObserver<List<BoxDiamondActInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<BoxDiamondActInfo> boxDiamondActInfos) {
                handleBoxStatus(boxDiamondActInfos);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void handleBoxStatus(List<BoxDiamondActInfo> boxDiamondActInfos) {
        if (boxDiamondActInfos == null)
            return;
        diamondActInfos = boxDiamondActInfos;
        showLimitTime(boxDiamondActInfos);
    }

    private void showLimitTime(List<BoxDiamondActInfo> boxDiamondActInfos) {
        if (boxDiamondActInfos == null)
            return;
        // The list is indexed by tier, so tier 2 reads element 1; this needs one entry per tier,
        // in tier order.
        String startTime = boxDiamondActInfos.get(boxType - 1).getStartTime();
        String endTime = boxDiamondActInfos.get(boxType - 1).getEndTime();

        // An empty start time clears the label; the end time is shown only together with a start
        // time.
        if (!TextUtils.isEmpty(startTime)) {
            mBinding.tvLimitTime.setText(getString(R.string.diamond_egg_limit_time, startTime, endTime));
        } else {
            mBinding.tvLimitTime.setText("");
        }
    }

    private void switchBoxType(int newBoxType) {
        // Tapping the current tab does nothing, so animations and requests are not restarted.
        if (newBoxType == boxType) return;
        resetTabImages();

        boxType = newBoxType;
        // Uses the cached list, so the label reflects the new tier at once, without waiting for a
        // reload.
        showLimitTime(diamondActInfos);
        // The old price is cleared first, so the previous tier's price never shows under the new
        // tier while its request is pending.
        mBinding.tvKeyPrice.setText("");

        if (boxDisposable != null) {
            boxDisposable.dispose();
        }
        // Errors go to ErrorConsumer through doOnError, and the empty error handler keeps the
        // subscription from failing without a handler.
        boxDisposable = BoxModel.get().getKeyInfo(newBoxType)
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer())
                .subscribe(keyInfo -> onKeyInfoLoaded(keyInfo), throwable -> {});

        switch (newBoxType) {
            case 1:
                // Only tier 1 reloads box status on switching; the other tiers reuse the cached
                // list.
                loadBoxStatus();
                boxAnimator = new FrameAnimationHandler(mBinding.ivBoxAnim, GoldBoxUtils.normalBoxFrames, 86);
                mBinding.ivNormalBox.setImageResource(R.drawable.ic_super_gold_gift_tab1_selected);
                applyBoxTheme(R.drawable.selector_gold_box_rb, R.drawable.ic_super_gold_gift_start1, R.drawable.bg_recharge, R.color.gold_box1);
                playSvga("svga/ordinary_gift_box.svga");
                // applyBoxTheme has just set the start icon; this replaces it with the stop icon
                // when the tier's service is already running, so coming back to a tier shows its
                // real state.
                if (OpenEgg1Service.running) {
                    mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                } else {
                    mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start1);
                }
                break;
            case 2:
                boxAnimator = new FrameAnimationHandler(mBinding.ivBoxAnim, GoldBoxUtils.superBoxFrames, 50);
                mBinding.ivDiamondBox.setImageResource(R.drawable.ic_super_gold_gift_tab2_selected);
                applyBoxTheme(R.drawable.selector_diamond_egg_rb, R.drawable.ic_super_gold_gift_start2, R.drawable.bg_diamond_recharge, R.color.gold_box2);
                playSvga("svga/diamond_gift_box.svga");
                if (OpenEgg2Service.running) {
                    mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                } else {
                    mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start2);
                }
                break;
            case 3:
                boxAnimator = new FrameAnimationHandler(mBinding.ivBoxAnim, GoldBoxUtils.giftFrameSuper, 86);
                mBinding.ivSuperBox.setImageResource(R.drawable.ic_super_gold_gift_tab3_selected);
                applyBoxTheme(R.drawable.selector_super1_gift_rb, R.drawable.ic_super_gold_gift_start3, R.drawable.bg_super1_recharge, R.color.gold_box3);
                playSvga("svga/super_gift_box.svga");
                if (OpenEgg3Service.running) {
                    mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                } else {
                    mBinding.ivOpen.setImageResource(R.drawable.ic_super_gold_gift_start3);
                }
                break;
        }
        // Shows the new animator's first frame without playing it.
        boxAnimator.reset();
    }

    private void onKeyInfoLoaded(KeyInfo keyInfo) throws Exception {
        showKeyPriceTips(keyInfo.getKeyPrice());
    }

    // 重置tab的图标
    private void resetTabImages() {
        mBinding.ivNormalBox.setImageResource(R.drawable.ic_super_gold_gift_tab1_normal);
        mBinding.ivDiamondBox.setImageResource(R.drawable.ic_super_gold_gift_tab2_normal);
        mBinding.ivSuperBox.setImageResource(R.drawable.ic_super_gold_gift_tab3_normal);
    }

    private void uncheckModeTabs() {
        mBinding.rbAuto.setChecked(false);
        mBinding.rbOnce.setChecked(false);
        mBinding.rbTen.setChecked(false);
        mBinding.rbHundred.setChecked(false);
    }

    // 根据铜、银、金宝箱切换对应的主题样式
    private void applyBoxTheme(int tabResId, int drawableRes, int backgroundRes, int colorRes) {
        mBinding.rbAuto.setBackgroundResource(tabResId);
        mBinding.rbOnce.setBackgroundResource(tabResId);
        mBinding.rbTen.setBackgroundResource(tabResId);
        mBinding.rbHundred.setBackgroundResource(tabResId);
        mBinding.ivOpen.setImageResource(drawableRes);
        mBinding.btnRecharge.setBackgroundResource(backgroundRes);
        mBinding.tvThemeLabel.setTextColor(resolveColor(colorRes));
    }

    private int resolveColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    private void playSvga(String svgaPath) {
        SVGAParser parser = null;
        try {
            parser = new SVGAParser(this);
            // Parsing finishes asynchronously, so a fast tier switch can let an earlier tier's
            // animation finish loading after a later one; parse errors are ignored and leave the
            // previous drawable in place.
            parser.parse(svgaPath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mBinding.svgaBox.setLoops(-1);
                    mBinding.svgaBox.setImageDrawable(drawable);
                    mBinding.svgaBox.startAnimation();
                    mBinding.svgaBox.setClearsAfterStop(true);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyPriceTips(int keyPrice) {
        mBinding.tvKeyPrice.setVisibility(View.VISIBLE);
        mBinding.tvKeyPrice.setText(getString(R.string.a_key_of_price_tips, keyPrice));
    }


    private void openBox2(int count, int type) {
        //1是铜矿，2是银矿，3是金矿
        switch (type) {
            case 1:
                // All three tiers log under the same event key, with the count and tier only in
                // the label text.
                StatUtil.onEvent("open_box_10th", "挖矿_砸" + count + "次，并挖开铜矿");
                break;
            case 2:
                StatUtil.onEvent("open_box_10th", "银矿_挖" + count + "次，并挖开银矿");
                break;
            case 3:
                StatUtil.onEvent("open_box_10th", "金矿_挖" + count + "次，并挖开金矿");
                break;

        }
        // The second argument is true unless the screen was started with isStartFromFind.
        Disposable disposable = BoxModel.get().openBox(count, !startFromFind, type)
                .compose(bindToLifecycle())
                .doOnError(throwable -> {
                    handleOpenError(throwable);
                })
                .subscribe(openBoxResult -> onOpenBoxSuccess(openBoxResult), throwable -> {});
        mCompositeDisposable.add(disposable);
    }

    private void handleOpenError(Throwable throwable) throws Exception {
        // A balance shortfall offers recharge through the dialog; any other failure shows its
        // message as a toast.
        if (throwable instanceof BalanceNotEnoughExeption) {
            showChargeDialog();
        } else {
            ToastUtils.show(throwable.getMessage());
        }
    }

    private void onOpenBoxSuccess(OpenBoxResult openBoxResult) throws Exception {
        // Unlike handleOpenBoxResult, there is no tier check: the request's own result always
        // animates and posts prizes.
        playPrizeAnimation(openBoxResult.getPrizeItemList());
        EventBus.getDefault().post(new PrizeListHolder(openBoxResult.getPrizeItemList()));
        updatePoints(openBoxResult.getPointsNum());
    }

    private void showChargeDialog() {
        String tip = "魔力铲不足，是否获取";
        OkCancelDialog.newInstance(tip, new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, OkCancelDialog dialog) {
                // Cancel only dismisses; OK opens the carnival page for the current uid and then
                // dismisses.
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_ok) {
                    CommonWebViewActivity.start(GoldBoxActivityNew.this, UriProvider.JAVA_WEB_URL + "/qm/activity/carnival/index.html?uid=" +
                            AuthModel.get().getCurrentUid());
                    dialog.dismiss();
                }
            }
        })
                .show(getFragmentManager(), "charge");
    }

    private void playPrizeAnimation(List<PrizeInfo> prizeInfo) {
        // Resets before starting, so a result that arrives mid-animation restarts it from the
        // first frame.
        boxAnimator.reset();
        boxAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (autoOpenReceiver != null) {
            unregisterReceiver(autoOpenReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //刷新魔力币信息
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), "no-cache").subscribe(walletInfo -> {}, throwable -> {});
    }

    @Override
    public void onBackPressed() {
        // While any tier's service runs, leaving asks first: confirm stops all three services and
        // leaves, and cancel leaves with the services still running.
        if (OpenEgg1Service.running || OpenEgg2Service.running || OpenEgg3Service.running) {
            getDialogManager().showMessageOkCancelDialog("正在挖矿,是否继续?", "是", "否", false, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    OpenEgg1Service.stop(context);
                    OpenEgg2Service.stop(context);
                    OpenEgg3Service.stop(context);
                    GoldBoxActivityNew.super.onBackPressed();
                }

                @Override
                public void onCancel() {
                    GoldBoxActivityNew.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Reads the cached wallet instead of the event, so the label shows whatever PayModel holds
        // at delivery time.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updatePoints(walletInfo.getPointsNum());
        }
    }


}
