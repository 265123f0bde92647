/*
 * Runs a four-tab decoration store (cars, headwear, backgrounds, float screens) whose tabs drive a
 * ViewPager of fragments. The fragments report back through the update*Panel, showSvgaEffect and
 * showBgPreview callbacks, which feed a shared bottom bar and a full-screen preview overlay. Each
 * panel update records the selected item and chooses purchase or renewal pricing. The buy button
 * then routes by selectedTab to the matching dialog: cars and float screens are bought here
 * through their models, headwear and backgrounds through their fragments. The preview overlay is
 * inflated lazily from a ViewStub, so code touching it checks previewLayout for null or runs after
 * ensurePreviewView.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.MyDecorationBinding;
import com.priderex.duanhun.decoration.view.store.CarBuyDialog;
import com.priderex.duanhun.decoration.view.store.CarTabAdapter;
import com.priderex.duanhun.decoration.view.store.FloatScreenBuyDialog;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@ActivityLayout(layout = R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<MyDecorationBinding> implements View.OnClickListener,CarTabAdapter.CarTabListener, CarDecorationView, FloatScreenDecorationView {

    /**
     * One-shot flag consumed by takePendingInit; it starts true, so the first caller gets true and
     * later callers false.
     */
    private boolean pendingInit = true;
    /**
     * Same one-shot pattern, consumed by takePendingRefresh.
     */
    private boolean pendingRefresh = true;
    /**
     * Decides which buy path onClick takes: 1 headwear, 2 car, 3 background, 4 float screen; any
     * other value makes the buy button do nothing. In this class only setSelectedTab changes it,
     * not swiping or tapping the tab strip.
     */
    private int selectedTab = 2;
    private ImageView backImage;
    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    private CarFragment carFragment;
    /**
     * Kept in a field so onBuyResult can dismiss it once the request ends; replaced on each
     * showCarDialog call.
     */
    private CarBuyDialog carDialog;
    private FloatScreenFragment floatScreenFragment;
    FloatScreenBuyDialog floatScreenDialog;
    private HeadWearFragment headWearFragment;
    private BgFragment backgroundFragment;
    private int startPosition;
    private RelativeLayout previewLayout;
    private SVGAImageView svgaView;
    private SVGAParser svgaParser;
    private TextView buyNowText;
    private TextView cancelText;
    private LinearLayout bottomBar;
    private TextView priceText;
    private TextView actionButton;
    private TextView daysText;
    /**
     * Last car passed to updateCarPanel, possibly null; onClick reads it to open the car dialog.
     */
    private CarInfo selectedCar;
    private FloatScreenInfo selectedFloatScreen;
    private BgInfo selectedBg;
    /**
     * Stub for the preview overlay; ensurePreviewView inflates it once, after which previewLayout
     * holds the real view.
     */
    private ViewStub decorationStub;
    private HeadWearInfo selectedHeadWear;
    /**
     * Every update*Panel call with a valid item sets this false for renewal and true for purchase;
     * it is left unchanged when the bar is hidden.
     */
    private boolean isPurchase;

    /**
     * The "position" extra is read back in init with default 0 and becomes the starting page: 0
     * car, 1 headwear, 2 background, 3 float screen.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyDecorationActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * The value uses the 1–4 numbering that onClick checks, not the 0–3 page index of the
     * ViewPager.
     */
    public void setSelectedTab(int tab) {
        this.selectedTab = tab;
    }

    @Override
    protected void init() {
        // Created once here and reused by every playSvga call.
        svgaParser = new SVGAParser(this);
        // A missing extra falls back to page 0, the car tab.
        startPosition = getIntent().getIntExtra("position", 0);
        setupViews();
    }

    private void setupViews() {
        backImage = mBinding.ivBack;
        viewPager = mBinding.viewPager;
        // The binding exposes a ViewStub proxy; the raw ViewStub is kept so ensurePreviewView can
        // inflate it on demand.
        decorationStub = mBinding.previewStub.getViewStub();
        tabIndicator = mBinding.magicIndicator;
        actionButton = mBinding.tvBuy;
        priceText = mBinding.tvPrice;
        daysText = mBinding.tvDays;
        bottomBar = mBinding.llBuy;
        // tv_buy shares onClick with the back arrow and the preview buttons, and onClick
        // dispatches on the view id.
        actionButton.setOnClickListener(this);

        // Tab order here must match the page order in getItem below, because the navigator and the
        // pager are linked by index.
        List<TabInfo> tabs = new ArrayList<>(2);
        tabs.add(new TabInfo(1, "车库"));
        tabs.add(new TabInfo(2, "头饰"));
        tabs.add(new TabInfo(3, "背景"));
        tabs.add(new TabInfo(4, "浮屏"));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        // Tab taps come back through onTabSelected, which moves the ViewPager;
        // MagicIndicatorHelper.bind keeps the indicator following swipes in the other direction.
        CarTabAdapter tabAdapter = new CarTabAdapter(this, tabs, 0);
        tabAdapter.setOnTabSelectedListener(this);
        navigator.setAdapter(tabAdapter);
        tabIndicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(tabIndicator, viewPager);
        backImage.setOnClickListener(this);
        // Fragments are created once and held in fields, so getItem returns the same instances and
        // the activity can later call into them for buy dialogs and post-purchase adapter updates.
        headWearFragment = new HeadWearFragment();
        carFragment = CarFragment.newInstance(this);
        floatScreenFragment = FloatScreenFragment.newInstance(this);
        backgroundFragment = new BgFragment();
        // With four pages and a limit of four, every fragment stays created, so each keeps its
        // views and adapter while another tab is showing.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Page 0 is car, 1 headwear, 2 background, 3 float screen; any other index falls
                // back to the car page.
                if (position == 0) {
                    return carFragment;
                }
                if (position == 1) {
                    return headWearFragment;
                }
                if (position == 2) {
                    return backgroundFragment;
                }
                if (position == 3) {
                    return floatScreenFragment;
                }
                return carFragment;
            }
        });
        // ViewPager clamps out-of-range values, so a start position of 7 would open the last page.
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * Back first closes an open preview and stays on the screen; only when the overlay is hidden
     * or was never inflated does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            svgaView.clearAnimation();
            svgaView.setImageDrawable(null);
            previewLayout.setVisibility(View.GONE);
        } else {
            // When the overlay exists but is hidden, its animation and image are still cleared
            // before leaving.
            if (previewLayout != null && svgaView != null) {
                svgaView.clearAnimation();
                svgaView.setImageDrawable(null);
                previewLayout.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow finishes the activity and also stops and clears the preview animation.
        if (view.getId() == R.id.iv_back) {
            finish();
            hidePreview();
        } else if (view.getId() == R.id.tv_buy_cancel) {
            hidePreview();
        } else if (view.getId() == R.id.tv_buy || view.getId() == R.id.tv_buy_now) {
            // Accounts in juvenile status get a toast and never reach a dialog; this check runs
            // before any selection is examined.
            if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                ToastUtils.show(getString(R.string.adoles_model_toast));
            } else if (selectedCar != null && selectedCar.getCarId() > 0 && selectedTab == 2) {
                openCarDialog(selectedCar);
            } else if(selectedFloatScreen != null && selectedFloatScreen.getCarId() > 0 && selectedTab == 4){
                openFloatScreenDialog(selectedFloatScreen);
            } else if(selectedTab == 1 && selectedHeadWear != null){
                // Headwear and background purchases are delegated to their fragments' own dialogs.
                headWearFragment.showBuyDialog(selectedHeadWear);
            } else if(selectedTab == 3 && selectedBg != null){
                backgroundFragment.showBuyDialog(selectedBg);
            }
        }
    }

    /**
     * Stops the animation with clearing and drops the drawable before hiding. The value 8 is
     * View.GONE, which the SVGA onComplete check relies on to skip late results.
     */
    private void hidePreview() {
        if (previewLayout != null) {
            svgaView.stopAnimation(true);
            svgaView.setImageDrawable(null);
            previewLayout.setVisibility(8);
        }
    }

    /**
     * A null car or a non-positive id hides the bottom bar, and selectedCar then fails onClick's
     * id check, so no car dialog opens.
     */
    @Override
    public void updateCarPanel(CarInfo car) {
        selectedCar = car;
        if (car == null || car.getCarId() <= 0) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        // The duration appears as a suffix after the price; 30 days shows "/30天".
        daysText.setText("/" + car.getDays() + "天");
        // Renewal needs both a non-negative remaining day count and status 3. For example,
        // remainingDay 0 with status 3 renews at getRenewPrice, while remainingDay -1 buys at
        // getPrice. showCarDialog uses the inverse of this test, so the dialog mode matches the
        // bar.
        if (car.getRemainingDay() >= 0 && car.getStatus() == 3) {
            priceText.setText("" + car.getRenewPrice());
            actionButton.setText("续费");
            isPurchase = false;
        } else {
            priceText.setText("" + car.getPrice());
            actionButton.setText("购买");
            isPurchase = true;
        }
    }

    /**
     * Same bar logic for headwear, but renewal depends only on status being STATUS_IN_USED, with
     * no remaining-day check.
     */
    public void updateHeadWearPanel(HeadWearInfo headwear) {
        selectedHeadWear = headwear;
        if (headwear == null || headwear.getHeadwearId() <= 0) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        daysText.setText("/" + headwear.getDays() + "天");
        if (headwear.getStatus() == HeadWearInfo.STATUS_IN_USED) {
            priceText.setText("" + headwear.getRenewPrice());
            isPurchase = false;
            actionButton.setText("续费");
        } else {
            priceText.setText("" + headwear.getPrice());
            isPurchase = true;
            actionButton.setText("购买");
        }
    }

    /**
     * Background variant: status 1 shows the renewal price, and any other status shows the
     * purchase price.
     */
    public void updateBgPanel(BgInfo background) {
        selectedBg = background;
        if (background == null || background.getId() <= 0) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        daysText.setText("/" + background.getDays() + "天");
        if (background.getStatus() == 1) {
            priceText.setText("" + background.getRenewPrice());
            isPurchase = false;
            actionButton.setText("续费");
        } else {
            priceText.setText("" + background.getPrice());
            isPurchase = true;
            actionButton.setText("购买");
        }
    }

    /**
     * The overlay becomes visible before parsing starts, so it shows while the file downloads; a
     * malformed effect URL leaves it shown but empty.
     */
    @Override
    public void showSvgaEffect(String effect) {
        ensurePreviewView();
        playSvga(effect);
    }

    /**
     * The overlay is shown even for a null or invalid background, because ensurePreviewView runs
     * before the check.
     */
    public void showBgPreview(BgInfo background) {
        ensurePreviewView();
        if (background == null || background.getId() <= 0) {
            return;
        }
        // An SVGA effect takes priority; with no effect, the static picture is loaded into the
        // same SVGAImageView, which works as a plain ImageView.
        if (!TextUtils.isEmpty(background.getEffect())) {
            playSvga(background.getEffect());
        } else {
            ImageLoader.loadImageSimple(this, background.getPic(), svgaView);
        }
    }

    // Inflates the preview overlay on first use, otherwise just shows it again.
    private void ensurePreviewView() {
        if (previewLayout == null) {
            // A ViewStub can be inflated only once because it removes itself from the hierarchy,
            // hence the null check on previewLayout.
            previewLayout = (RelativeLayout) decorationStub.inflate();
            // Taps on the overlay background go to onClick, which ignores unmatched ids, so they
            // do not reach the views underneath.
            previewLayout.setOnClickListener(this);
            svgaView = (SVGAImageView) previewLayout.findViewById(R.id.svga_car_play);
            buyNowText = (TextView) previewLayout.findViewById(R.id.tv_buy_now);
            cancelText = (TextView) previewLayout.findViewById(R.id.tv_buy_cancel);
            // The close icon has its own handler; buy-now and cancel go through onClick, where
            // tv_buy_now acts like tv_buy.
            previewLayout.findViewById(R.id.iv_close).setOnClickListener(view -> onPreviewClose(view));
            buyNowText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
        } else {
            // Reuse path: hiding only changed visibility, so the existing svgaView and buttons are
            // shown again.
            previewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs the same teardown as hidePreview, for the close icon.
     */
    private void onPreviewClose(View v) {
        if (previewLayout != null) {
            svgaView.stopAnimation(true);
            svgaView.setImageDrawable(null);
            previewLayout.setVisibility(8);
        }
    }

    private void playSvga(String url) {
        try {
            // new URL throws on a null or malformed string; the catch below only prints the
            // exception, so no toast appears in that case.
            URL aUrl = new URL(url);
            // Parsing is asynchronous, so completion may arrive after the user has closed the
            // overlay.
            svgaParser.parse(aUrl, new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // The preview may have been closed while loading
                    if (MyDecorationActivity.this.previewLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    MyDecorationActivity.this.svgaView.setLoops(-1);
                    MyDecorationActivity.this.svgaView.setImageDrawable(drawable);
                    // Playback continues until hidePreview, onPreviewClose or onBackPressed clears
                    // the view.
                    MyDecorationActivity.this.svgaView.startAnimation();
                    MyDecorationActivity.this.svgaView.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    // A parse failure only shows a network toast; the overlay stays open and empty
                    // until the user closes it.
                    Toast.makeText(MyDecorationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCarDialog(CarInfo car) {
        if (car == null || car.getCarId() <= 0) {
            return;
        }

        // true when buying, false when renewing
        boolean buyMode = car.getRemainingDay() < 0 || car.getStatus() != 3;
        // For example, remainingDay 10 with status 3 gives buyMode false (renewal), while
        // remainingDay 10 with status 2 gives true. The dialog is stored in carDialog so the
        // result handler can close it.
        carDialog = new CarBuyDialog(this, buyMode, car, new CarBuyDialog.CarBuyListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(final CarInfo carInfo) {
                // Juvenile status is checked again at confirm time, in addition to the check in
                // onClick.
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                // The spinner stays up until onBuyResult, which dismisses it on every outcome.
                final LoadingDialog loadingDialog = new LoadingDialog(MyDecorationActivity.this);
                loadingDialog.show();
                // The two-argument subscriber receives either a result or a throwable, and
                // onBuyResult handles both.
                CarModel.get().buyThisCar(carInfo.getCarId()).subscribe((result, throwable) -> onBuyResult(loadingDialog, carInfo, result, throwable));
            }

            // Closes both dialogs first, then follows exactly one path. A throwable gives a
            // network toast; code 2103 gives a recharge prompt whose OK opens ChargeActivity; code
            // 6202 gives a tip that the car is off sale. Success updates the car list, other
            // failures toast their code and message, and a null result is reported as unknown.
            private void onBuyResult(LoadingDialog loadingDialog, CarInfo carInfo, ServiceResult result, Throwable throwable) throws Exception {
                loadingDialog.dismiss();
                if (carDialog != null) {
                    carDialog.dismiss();
                }
                if (throwable != null) {
                    Toast.makeText(MyDecorationActivity.this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.getCode() == 2103) {
                    getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onOk() {
                            ChargeActivity.start(MyDecorationActivity.this);
                        }
                    });
                } else if (result != null && result.getCode() == 6202) {
                    getDialogManager().showTipDialog("该车辆已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
                } else if (result != null && result.isSuccess()) {
                    // On success only the car fragment's adapter is told, through onBuySuccess;
                    // the bottom bar is not refreshed here.
                    if (carFragment != null && carFragment.getAdapter() != null) {
                        carFragment.getAdapter().onBuySuccess(carInfo);
                    }
                } else if (result != null && !result.isSuccess()) {
                    Toast.makeText(MyDecorationActivity.this, "购买失败：错误码 " + result.getCode() + result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyDecorationActivity.this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        carDialog.show();
    }

    /**
     * Called from onClick for the car tab; null cars and non-positive ids are ignored in
     * showCarDialog.
     */
    @Override
    public void openCarDialog(CarInfo car) {
        showCarDialog(car);
    }

    // Returns true only on the first call.
    @Override
    public boolean takePendingInit() {
        boolean shouldInit = pendingInit;
        pendingInit = false;
        return shouldInit;
    }

    /**
     * Moves the pager to the tapped tab index; selectedTab is not updated here.
     */
    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Opens the current user's homepage and passes extra through unchanged.
     */
    @Override
    public void openUserHomepage(String extra) {
        PersonalHomepageActivity.start(this, AuthModel.get().getCurrentUid(), extra);
    }

    /**
     * Mirrors showCarDialog for float screens, using FloatScreenModel for the request and the
     * float-screen adapter on success; for example, remainingDay -1 opens the dialog in buy mode.
     */
    @Override
    public void openFloatScreenDialog(FloatScreenInfo car) {
        if (car == null || car.getCarId() <= 0) {
            return;
        }
        // true when buying, false when renewing
        boolean buyMode = car.getRemainingDay() < 0 || car.getStatus() != 3;
        floatScreenDialog = new FloatScreenBuyDialog(this, buyMode, car, new FloatScreenBuyDialog.FloatScreenBuyListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(final FloatScreenInfo carInfo) {
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                final LoadingDialog loadingDialog = new LoadingDialog(MyDecorationActivity.this);
                loadingDialog.show();
                FloatScreenModel.get().buyThisCar(carInfo.getCarId()).subscribe((result, throwable) -> onBuyResult(loadingDialog, carInfo, result, throwable));
            }

            private void onBuyResult(LoadingDialog loadingDialog, FloatScreenInfo carInfo, ServiceResult result, Throwable throwable) throws Exception {
                loadingDialog.dismiss();
                // The floatScreenDialog field lets this handler close the dialog that started the
                // request.
                if (floatScreenDialog != null) {
                    floatScreenDialog.dismiss();
                }
                if (throwable != null) {
                    Toast.makeText(MyDecorationActivity.this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.getCode() == 2103) {
                    getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onOk() {
                            ChargeActivity.start(MyDecorationActivity.this);
                        }
                    });
                } else if (result != null && result.getCode() == 6202) {
                    getDialogManager().showTipDialog("该浮屏已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
                } else if (result != null && result.isSuccess()) {
                    // Success calls renew on the float-screen adapter for both purchases and
                    // renewals.
                    if (floatScreenFragment != null && floatScreenFragment.getAdapter() != null) {
                        floatScreenFragment.getAdapter().renew(carInfo);
                    }
                } else if (result != null && !result.isSuccess()) {
                    Toast.makeText(MyDecorationActivity.this, "购买失败：错误码 " + result.getCode() + result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyDecorationActivity.this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        floatScreenDialog.show();
    }

    // Returns true only on the first call.
    @Override
    public boolean takePendingRefresh() {
        boolean shouldRefresh = pendingRefresh;
        pendingRefresh = false;
        return shouldRefresh;
    }

    /**
     * Float-screen variant: renewal needs remainingDay ≥ 0 and status STATUS_USER_CAN_USE, so
     * remainingDay 3 with that status shows getRenewPrice and "续费".
     */
    @Override
    public void updateFloatScreenPanel(FloatScreenInfo floatScreen) {
        selectedFloatScreen = floatScreen;
        if (floatScreen == null || floatScreen.getCarId() <= 0) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        daysText.setText("/" + floatScreen.getDays() + "天");
        if (floatScreen.getRemainingDay() >= 0 && floatScreen.getStatus() == FloatScreenInfo.STATUS_USER_CAN_USE) {
            priceText.setText("" + floatScreen.getRenewPrice());
            actionButton.setText("续费");
            isPurchase = false;
        } else {
            priceText.setText("" + floatScreen.getPrice());
            actionButton.setText("购买");
            isPurchase = true;
        }
    }
}
