/*
 * Hosts one box mode in a three-tab pager, with every tab keyed by diamondEggType from the launch
 * intent. The tabs are a mode-specific play fragment, then BoxPrizeRecordFragment, then
 * BoxPrizeFragment. Header taps and swipes both go through selectTab, which keeps tab highlights,
 * fragment visibility hints and the help icon in step with the pager. Prize lists arrive as
 * EventBus events and are shown on PrizeCover after a delay, and room event 50 adds a gift view
 * that flies toward the record tab. A rule overlay replaces the main content; back closes it
 * first, then asks before leaving while any OpenEgg service runs.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.service.OpenEgg1Service;
import com.priderex.duanhun.service.OpenEgg2Service;
import com.priderex.duanhun.service.OpenEgg3Service;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ClickUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldBoxActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_smash_egg)
    TextView stvSmashEgg;

    @BindView(R.id.tv_record)
    TextView stvRecord;

    @BindView(R.id.tv_jackpot)
    TextView stvJackpot;

    @BindView(R.id.layout_help)
    ScrollView layoutHelp;

    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.iv_content)
    ImageView ivContent;
    @BindView(R.id.linearLayout)
    LinearLayout llTop;

    @BindView(R.id.prize_cover)
    PrizeCover mPrizeCover;

    @BindView(R.id.iv_help)
    ImageView ivHelp;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_rank)
    TextView stvRank;

    private Disposable chatRoomDisposable; // 聊天室事件

    private boolean startFromFind; // 是否从发现页进入
    /**
     * Mode 2 and mode 1 each pick their own play fragment, label and rank page. Any other value
     * falls into the SuperGiftFragment branch, but the rank page opens only for 3.
     */
    private int diamondEggType; // 矿类型
    /**
     * Pending rule-image request. It is disposed when the rule overlay is closed from the title
     * bar, or in onDestroy.
     */
    private Disposable ruleDisposable;
    private ArrayList<Fragment> fragments;


    /**
     * Returns at once if the 500 ms fast-click check trips. Otherwise it launches
     * GoldBoxActivityNew with the two extras that onCreate here reads. isDiamondEgg carries the
     * mode: 1, 2 or 3 from the callers shown.
     */
    public static void start(Context context, boolean isStartFromFind, int isDiamondEgg) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }

        Intent intent = new Intent(context, GoldBoxActivityNew.class);
        intent.putExtra("isStartFromFind", isStartFromFind);
        intent.putExtra("isDiamondEgg", isDiamondEgg);
        context.startActivity(intent);
    }

    public static void startWithFlag(Context context, boolean isStartFromFind) {
        start(context, isStartFromFind, 1);
    }

    public static void startDefault(Context context) {
        start(context, false, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_box);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        startFromFind = getIntent().getBooleanExtra("isStartFromFind", false);
        // Missing extras default to not-from-find and mode 1.
        diamondEggType = getIntent().getIntExtra("isDiamondEgg", 1);
        if (startFromFind) {
            StatUtil.onEvent("find_box", "铜矿_发现页铜矿按钮");
        } else {
            StatUtil.onEvent("room_box", "铜矿_房间内铜矿按钮");
        }

        subscribeRoomEvents();
        initViewPager();
    }

    @SuppressLint("CheckResult")
    protected void initViewPager() {

        fragments = new ArrayList<>();
        String[] tabTitles;
        if (diamondEggType==2) {
            stvSmashEgg.setText("银矿");
            tabTitles = new String[]{"银矿", "活动记录", "活动奖品"};
            fragments.add(SmashDiamondEggFragment.newInstance(startFromFind));
        } else if (diamondEggType==1){
            stvSmashEgg.setText("铜矿");
            tabTitles = new String[]{"铜矿", "活动记录", "活动奖品"};
            fragments.add(SmashEggFragment.newInstance(startFromFind));
        }else {
            stvSmashEgg.setText("金矿");
            tabTitles = new String[]{"金矿", "活动记录", "活动奖品"};
            fragments.add(SuperGiftFragment.newInstance(startFromFind));
        }

        // The record and prize tabs are always pages 1 and 2 and get the same mode. These are the
        // indices that selectTab and updateTabSelection use.
        fragments.add(BoxPrizeRecordFragment.newInstance(diamondEggType));
        fragments.add(BoxPrizeFragment.newInstance(diamondEggType));

        // With three pages, a limit of 3 covers every neighbour, so no tab fragment is torn down
        // on switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewPager.addOnPageChangeListener(this);

        // Page 0 is already current here. This call only sets highlights, hints and the help icon
        // and posts the refresh event; no onPageSelected follows.
        selectTab(0);

        // The record tab is also the target of the gift fly animation in playWholeGiftAnimation.
        mPrizeCover.setEndView(stvRecord);
    }

    private void showPrizeCover(PrizeListHolder prizeEvent) {
        mPrizeCover.showPrizes(prizeEvent.prizes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrizeComming(PrizeListHolder prizeEvent) {
        // Waits 1500 ms for modes 2 and above and 1000 ms for mode 1. The work is posted on
        // mPrizeCover, so it runs on the main thread.
        mPrizeCover.postDelayed(() -> showPrizeCover(prizeEvent), (diamondEggType>=2)? 1500L:1000L);
    }

    @OnClick({R.id.iv_close, R.id.tv_smash_egg, R.id.tv_record, R.id.iv_help, R.id.tv_jackpot,R.id.tv_rank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_smash_egg:
                selectTab(0);
                break;
            case R.id.tv_record:
                selectTab(1);
                break;
            case R.id.tv_rank:
                // Throttled at 500 ms like start. The rank URL is chosen by mode, and a mode
                // outside 1 to 3 opens nothing.
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                if (diamondEggType==2) {
                    CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/diamond.html");
                }else if (diamondEggType==1){
                    CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/index.html");
                }else if (diamondEggType == 3) {
                    CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/activity/box-rank/super.html");
                }
                break;
            case R.id.iv_help:
                showRule();
                break;
            case R.id.tv_jackpot:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    /*
     * 展示规则
     */
    private void showRule() {

        // The title bar's left button disposes any pending request and swaps back to the main
        // content, matching what back does in onBackPressed.
        initTitleBar("活动规则");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleDisposable != null && !ruleDisposable.isDisposed()) ruleDisposable.dispose();
                layoutHelp.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
            }
        });
        mTitleBar.setTitleColor(Color.parseColor("#FFFFFF"));
        // Failures pass through ErrorConsumer in doOnError. The empty error consumer in subscribe
        // keeps the error from reaching RxJava's global handler, and the overlay stays without an
        // image.
        ruleDisposable = BoxModel.get().getRule(diamondEggType)
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer(true))
                .subscribe(imgUrl -> {
                    loadRuleImage(imgUrl);
                }, throwable -> {
                });

        // The overlay is shown at once, before the image arrives.
        layoutHelp.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
    }

    private void loadRuleImage(ConfigImgUrl imgUrl) throws Exception {
        ImageLoader.loadImageSimple(this, imgUrl.getRuleUrl(), ivContent);
    }


    private void selectTab(int position) {
        // Entering tab 0 posts a refresh request on RxBus, and only that tab shows the help icon.
        if (position == 0) RxBus.get().post(new PrizeRefreshEvent());
        ivHelp.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        updateTabSelection(position);
        // Only the selected fragment gets a true visibility hint.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setUserVisibleHint(i == position);
        }
        // When the position changes, the pager calls onPageSelected, which runs selectTab again.
        // The second setCurrentItem targets the page already current, so the chain stops there.
        viewPager.setCurrentItem(position);
    }

    /**
     * 修改tab选中情况
     */
    private void updateTabSelection(int position) {
        stvSmashEgg.setSelected(position == 0);
        stvRecord.setSelected(position == 1);
        stvJackpot.setSelected(position == 2);
    }

    /**
     * 订阅房间事件
     */
    @SuppressLint("CheckResult")
    private void subscribeRoomEvents() {
        chatRoomDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) roomEvent -> handleRoomEvent(roomEvent));
    }

    /**
     * 处理房间事件
     */
    private void handleRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null)
            return;

        if (roomEvent.getEvent() == 50) { // 全麦礼物
            // The view is inflated without a parent, so its params are built here. They centre it
            // horizontally in rootView, align its bottom with iv_box, and lift it 30 dp.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = R.id.iv_box;
            params.setMargins(0, 0, 0, UIUtil.dip2px(context, 30.0));

            View wholeGiftLayout = LayoutInflater.from(context).inflate(R.layout.layout_whole_gift, null);
            wholeGiftLayout.setLayoutParams(params);
            rootView.addView(wholeGiftLayout);

            // Posting delays the animation until the added view has been measured and placed.
            wholeGiftLayout.post(() -> playWholeGiftAnimation(wholeGiftLayout));
        }
    }

    /**
     * 播放全麦礼物
     */
    private void playWholeGiftAnimation(View wholeGiftLayout) {
        // Flies the layout's iv_whole_gift_bg toward the record tab.
        GoldBoxAnimations.flyToTarget(wholeGiftLayout, wholeGiftLayout.findViewById(R.id.iv_whole_gift_bg), stvRecord);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; the two Rx subscriptions are then disposed if
        // they are still live.
        EventBus.getDefault().unregister(this);
        if (chatRoomDisposable != null && !chatRoomDisposable.isDisposed())
            chatRoomDisposable.dispose();

        if (ruleDisposable != null && !ruleDisposable.isDisposed()) ruleDisposable.dispose();
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }


    @Override
    public void onPageScrolled(int i, float v, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes the rule overlay without leaving the screen.
        if (layoutHelp.getVisibility() == View.VISIBLE) {
            layoutHelp.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
            return;
        }
        // While any of the three open services runs, a dialog asks before leaving. Confirm stops
        // all three services and cancel leaves them running; both then leave the activity.
        if (OpenEgg1Service.running || OpenEgg2Service.running || OpenEgg3Service.running) {
            getDialogManager().showCheckOkCancelDialog("正在挖矿,是否继续?", "是", "否", false, new DialogHelper.DefaultDialogListener() {
                @Override
                public void onConfirm() {
                    OpenEgg1Service.stop(context);
                    OpenEgg2Service.stop(context);
                    OpenEgg3Service.stop(context);
                    GoldBoxActivity.super.onBackPressed();
                }

                @Override
                public void onCancel() {
                    GoldBoxActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

}
