/*
 * Runs the opening screen for box type 3, a class marked deprecated. It shows a points label and a
 * key-price tip, opens 1, 10 or 100 boxes through BoxModel.openBox, and uses OpenEgg3Service for
 * repeated opening. Results come from its own open calls and from OpenBoxResult events on RxBus.
 * Each result updates the balance via updatePoints, which also writes the cached WalletInfo, and
 * type-3 results replay the ivSuper1 frame animation. The static running and autoOpen flags on
 * OpenEgg3Service are shared with the service, and setupViews rebuilds the checkbox, mode and
 * button image from them. initiate registers the EventBus, RxBus and broadcast listeners that
 * onDestroy releases.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.FragmentSuper1GiftBinding;
import com.priderex.duanhun.service.OpenEgg3Service;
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
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@ActivityLayout(R.layout.fragment_super1_gift)
public class SuperGiftFragment extends BaseBindingFragment<FragmentSuper1GiftBinding> {
    /**
     * 1, 2 and 3 select openings of 1, 10 and 100 boxes, and 4 selects the auto-open service.
     * setupViews forces 4 while OpenEgg3Service runs.
     */
    private int openMode = 1;
    /**
     * Balance text from the cached WalletInfo or the latest result; it stays null until one of
     * them supplies a value.
     */
    private String pointsNum;
    /**
     * Set to true by handlePrizes when any prize in a result carries a crit.
     */
    private boolean critTriggered;

    /**
     * Frames 00 to 22, twenty-three in all, that frameAnimator plays on ivSuper1.
     */
    private static final int[] frameResIds = {R.drawable.frame_gitf_super1_00,
            R.drawable.frame_gitf_super1_01,
            R.drawable.frame_gitf_super1_02,
            R.drawable.frame_gitf_super1_03,
            R.drawable.frame_gitf_super1_04,
            R.drawable.frame_gitf_super1_05,
            R.drawable.frame_gitf_super1_06,
            R.drawable.frame_gitf_super1_07,
            R.drawable.frame_gitf_super1_08,
            R.drawable.frame_gitf_super1_09,
            R.drawable.frame_gitf_super1_10,
            R.drawable.frame_gitf_super1_11,
            R.drawable.frame_gitf_super1_12,
            R.drawable.frame_gitf_super1_13,
            R.drawable.frame_gitf_super1_14,
            R.drawable.frame_gitf_super1_15,
            R.drawable.frame_gitf_super1_16,
            R.drawable.frame_gitf_super1_17,
            R.drawable.frame_gitf_super1_18,
            R.drawable.frame_gitf_super1_19,
            R.drawable.frame_gitf_super1_20,
            R.drawable.frame_gitf_super1_21,
            R.drawable.frame_gitf_super1_22};
    private FrameAnimationHandler frameAnimator;
    /**
     * Default price of 20 shown in the first tip, replaced once getKeyInfo(3) returns.
     */
    private int keyPrice = 20;
    /**
     * Holds the key count from the latest KeyInfo, or 0 as stored by setupViews.
     */
    private int lastPoints;
    /**
     * Lives from initiate to onDestroy, registered and unregistered on mContext.
     */
    private BroadcastReceiver autoOpenFailedReceiver;
    private Disposable disposable;
    /**
     * Read from the arguments in setupViews. When true, the checkbox is hidden and openBoxes turns
     * off confirmation.
     */
    private boolean startFromFind;
    private Disposable keyInfoDisposable;
    private SVGAParser svgaParser;

    /**
     * Puts the flag under isStartFromFind. setupViews dereferences getArguments() directly, so
     * build instances here.
     */
    public static SuperGiftFragment newInstance(boolean isStartFromFind) {
        Bundle args = new Bundle();
        SuperGiftFragment fragment = new SuperGiftFragment();
        args.putBoolean("isStartFromFind", isStartFromFind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initiate() {
        // EventBus registration happens here rather than in onCreate, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        mBinding.setClick(this);

        // Interval expression: 1000 / 30 is 33 in integer math, so 33 * 2 + 20 gives 86.
        frameAnimator = new FrameAnimationHandler(mBinding.ivSuper1, frameResIds, 1000 / 30 * 2 + 20);
        svgaParser = new SVGAParser(mContext);
        setupViews();
        subscribeOpenBoxResult();
        loadSvga();

        // Box type 3, matching openBox and handleOpenBoxResult. The empty error consumer drops the
        // error after ErrorConsumer has seen it.
        keyInfoDisposable = BoxModel.get().getKeyInfo(3)
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer())
                .subscribe(this::handleKeyInfo, throwable -> { });
        // Stops auto opening and offers a recharge when the service reports a failed open
        autoOpenFailedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that lack a context, an intent or an action fall through untouched.
                if (context != null && intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    if (action.equals("ACTION_AUTO_OPEN_BOX_FAILED")) {
                        // Stops OpenEgg3Service and shows this screen's start image, then offers a
                        // recharge.
                        OpenEgg3Service.stop(context);
                        mBinding.ivOpen.setImageResource(R.drawable.ic_super1_gift_start);
                        showRechargeDialog();
                    }
                }
            }
        };
        mContext.registerReceiver(autoOpenFailedReceiver, new IntentFilter("ACTION_AUTO_OPEN_BOX_FAILED"));
    }

    /**
     * Takes the price and redraws the tip, passing the key count through to lastPoints.
     */
    private void handleKeyInfo(KeyInfo it) throws Exception {
        keyPrice = it.getKeyPrice();
        showKeyPriceTip(it.getKeyNum());
    }

    /**
     * Loops the super box SVGA in svgaImageView after an asynchronous parse. A failed parse,
     * whether reported or thrown, is not surfaced to the user.
     */
    private void loadSvga() {
        try {
            svgaParser.parse("svga/super_gift_box.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaImageView.setLoops(-1);
                    mBinding.svgaImageView.setImageDrawable(drawable);
                    mBinding.svgaImageView.startAnimation();
                    mBinding.svgaImageView.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags a crit if any prize carries one, then resets and restarts the frames. An empty list
     * sets no flag but still animates.
     */
    private void handlePrizes(List<PrizeInfo> prizeList) {
        for (PrizeInfo it : prizeList) {
            if (it.isTriggerCrit()) {
                critTriggered = true;
            }
        }
        frameAnimator.reset();
        frameAnimator.start();
    }

    /**
     * Only keyPrice reaches the text; curPoints is kept in lastPoints.
     */
    private void showKeyPriceTip(int curPoints) {
        mBinding.tvKeyPriceTips.setVisibility(View.VISIBLE);
        mBinding.tvKeyPriceTips.setText(getString(R.string.a_key_of_price_tips, keyPrice));
        lastPoints = curPoints;
    }

    /**
     * RxBus delivers every OpenBoxResult posted while the lifecycle binding lasts, not just the
     * replies to openBoxes.
     */
    @SuppressLint("CheckResult")
    private void subscribeOpenBoxResult() {
        RxBus.get().toObservable(OpenBoxResult.class)
                .compose(bindToLifecycle())
                .subscribe(this::handleOpenBoxResult);
    }

    /**
     * Type-3 results show the choose image on ivSuper1, post the prize list and animate. A result
     * of another type, such as 1, only updates the balance.
     */
    private void handleOpenBoxResult(final OpenBoxResult result) throws Exception {
        if (result.isType() == 3) {
            EventBus.getDefault().post(new PrizeListHolder(result.getPrizeItemList()));
            mBinding.ivSuper1.setImageResource(R.drawable.ic_super1_gift_choose);
            handlePrizes(result.getPrizeItemList());
        }
        updatePoints(result.getPointsNum());
    }

    /**
     * Pulls the balance from the cached WalletInfo on the main thread. The event's own fields are
     * not read, and nothing happens when no wallet is cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            updatePoints(info.getPointsNum());
        }
    }

    /**
     * Ids outside the four radio buttons fall through and keep the current mode.
     */
    private void onOpenModeChanged(RadioGroup radioGroup, int checkId) {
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

    private void setupViews() {
        // Example: with the service stopped, this sets autoOpen to true and leaves the checkbox
        // unchecked. With the service running, autoOpen keeps its value and the checkbox shows its
        // inverse.
        OpenEgg3Service.autoOpen = !OpenEgg3Service.running || OpenEgg3Service.autoOpen;
        mBinding.checkBox.setChecked(!OpenEgg3Service.autoOpen);
        // Attached after the initial setChecked, so seeding the checkbox does not call
        // onAutoOpenChecked.
        mBinding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoOpenChecked(buttonView, isChecked));
        // The mode listener is attached after this call, so openMode is set here to match the
        // initial check.
        mBinding.rbAutoOpen.setChecked(OpenEgg3Service.running);
        if (OpenEgg3Service.running) {
            openMode = 4;
        }
        mBinding.rgOpenMode.setOnCheckedChangeListener((radioGroup, checkId) -> onOpenModeChanged(radioGroup, checkId));
        // A missing key reads as false.
        startFromFind = getArguments().getBoolean("isStartFromFind", false);
        if (startFromFind) {
            mBinding.checkBox.setVisibility(View.GONE);
        }

        // Shows whatever balance is cached now; fresher data comes through onWalletInfoUpdate and
        // open results.
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            pointsNum = info.getPointsNum();
        }
        mBinding.tvPoints.setText("" + pointsNum);
        // Shows the stop image while the service runs, since performOpen then treats a tap as a
        // stop.
        mBinding.ivOpen.setImageResource(OpenEgg3Service.running ? R.drawable.ic_smash_diamond_egg_stop : R.drawable.ic_super1_gift_start);

        // Shows the default keyPrice until handleKeyInfo replaces it.
        showKeyPriceTip(0);
    }

    /**
     * Keeps the inverse relation: a checked box sets autoOpen to false.
     */
    private static void onAutoOpenChecked(CompoundButton buttonView, boolean isChecked) {
        OpenEgg3Service.autoOpen = !isChecked;
    }

    /**
     * Confirmation is requested only outside the find entry with the checkbox unchecked. Errors
     * pass through handleOpenError and are then swallowed by the empty consumer, so a failed open
     * never reaches handleOpenResult.
     */
    @SuppressLint("CheckResult")
    private void openBoxes(int count) {
        BoxModel model = BoxModel.get();
        boolean needConfirm = !startFromFind && !mBinding.checkBox.isChecked();
        model.openBox(count, needConfirm, 3)
                .compose(bindToLifecycle())
                .doOnError(this::handleOpenError)
                .subscribe(this::handleOpenResult, throwable -> { });
    }

    /**
     * An insufficient balance opens the recharge dialog; other failures show their message as a
     * toast.
     */
    private void handleOpenError(Throwable throwable) throws Exception {
        if (throwable instanceof BalanceNotEnoughExeption) {
            showRechargeDialog();
        } else {
            ToastUtils.show(throwable.getMessage());
        }
    }

    /**
     * Animates first, then posts the prizes and takes the balance from the result's points field.
     */
    private void handleOpenResult(OpenBoxResult result) throws Exception {
        handlePrizes(result.getPrizeItemList());
        EventBus.getDefault().post(new PrizeListHolder(result.getPrizeItemList()));
        updatePoints(result.getPointsNum());
    }

    /**
     * Writes the balance back into the cached WalletInfo when one is cached.
     */
    private void updatePoints(String pointsNum) {
        // Keeps the field, the label and the cache in step; with no cached WalletInfo, only the
        // first two change.
        this.pointsNum = pointsNum;
        mBinding.tvPoints.setText("" + this.pointsNum);
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            info.setPointsNum(pointsNum);
        }
    }

    /**
     * OK opens the web page for the current uid and dismisses; cancel just dismisses. The dialog
     * is shown through the activity's FragmentManager with the tag charge.
     */
    private void showRechargeDialog() {
        OkCancelDialog.newInstance("魔力铲不足，请去获取", new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onClick(View view, OkCancelDialog dialog) {
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_ok) {
                    CommonWebViewActivity.start(getContext(), UriProvider.JAVA_WEB_URL + "/qm/activity/carnival/index.html?uid=" + AuthModel.get().getCurrentUid());
                    dialog.dismiss();
                }
            }
        }).show(getActivity().getFragmentManager(), "charge");
    }

    /**
     * Recharge opens the same page as the dialog's OK; ivSuper1 and ivOpen both route to
     * performOpen.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_recharge) {
            CommonWebViewActivity.start(getContext(), UriProvider.JAVA_WEB_URL + "/qm/activity/carnival/index.html?uid=" + AuthModel.get().getCurrentUid());
        } else if (viewId == R.id.iv_super1 || viewId == R.id.iv_open) {
            performOpen();
        }
    }

    /**
     * A running service takes priority: any tap stops it and restores the start image. Otherwise
     * modes 1 to 3 log an event and open 1, 10 or 100 boxes, and mode 4 logs and starts
     * OpenEgg3Service with the stop image.
     */
    private void performOpen() {
        if (OpenEgg3Service.running) {
            OpenEgg3Service.stop(mContext);
            mBinding.ivOpen.setImageResource(R.drawable.ic_super1_gift_start);
            return;
        }

        switch (openMode) {
            case 1:
                StatUtil.onEvent("open_box_1th", "金矿_挖1次，并挖开金矿");
                openBoxes(1);
                break;
            case 2:
                StatUtil.onEvent("open_box_10th", "金矿_挖10次，并挖开金矿");
                openBoxes(10);
                break;
            case 3:
                StatUtil.onEvent("open_box_100th", "金矿_挖100次，并挖开金矿");
                openBoxes(100);
                break;
            case 4:
                if (!OpenEgg3Service.running) {
                    StatUtil.onEvent("open_box_auto", "自动挖金矿");
                    OpenEgg3Service.start(mContext);
                    mBinding.ivOpen.setImageResource(R.drawable.ic_smash_diamond_egg_stop);
                }
                break;
        }
    }

    /**
     * Undoes initiate's setup of EventBus, the key-info subscription and the receiver, and resets
     * the animator, which initiate must already have created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
        frameAnimator.reset();

        if (keyInfoDisposable != null) {
            keyInfoDisposable.dispose();
        }

        if (autoOpenFailedReceiver != null) {
            mContext.unregisterReceiver(autoOpenFailedReceiver);
        }
    }

    /**
     * Each start asks for wallet info with the no-cache flag, bound to the lifecycle and reporting
     * errors through ErrorConsumer; the returned wallet is not used here.
     */
    @Override
    public void onStart() {
        super.onStart();
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), "no-cache")
                .compose(bindToLifecycle())
                .subscribe(walletInfo -> { }, new ErrorConsumer());
        // Adds this fragment as a back-stack listener on every start.
        getFragmentManager().addOnBackStackChangedListener(this);
    }
}
