/*
 * Runs the decoration store screen for one user's profile, with four pages of goods: cars,
 * headwear, backgrounds and float screens. The pages report selections back through the public
 * select and preview methods, which store the chosen item in the shared GoodsViewModel and update
 * the renew flag. The buy and send buttons read that selection for the current tabType and confirm
 * in a dialog. They then either buy through the view model or the car and float-screen models, or
 * gift the item to the viewed user. Preview methods play an SVGA animation or show a static
 * picture in an overlay that back presses close first.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.ActivityDecorationStoreBinding;
import com.priderex.duanhun.decoration.view.store.CarTabAdapter;
import com.priderex.duanhun.decoration.viewmodel.GoodsSendViewModel;
import com.priderex.duanhun.decoration.viewmodel.GoodsViewModel;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.IGoods;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 装饰商城
 */
@ActivityLayout(layout = R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<ActivityDecorationStoreBinding> implements CarTabAdapter.CarTabListener {

    /**
     * Shared view model over the binding; holds the viewed user and the current selection for each
     * goods kind, and builds the purchase text.
     */
    private GoodsViewModel state;
    /**
     * True when the selected item counts as a renewal; recomputed on each selection and passed
     * into the price description.
     */
    private boolean isRenew;
    private boolean isSelf;
    /**
     * Goods kind used by buy, send and redirect: 1 headwear, 2 car, 3 background, 4 float screen.
     * This numbering differs from the pager order, where car comes first. It is only changed
     * through setTabType.
     */
    private int tabType;
    private HeadWearShopFragment headwearFragment;
    private CarShopFragment carFragment;
    private BackgroundFragment backgroundFragment;
    private FloatScreenShopFragment floatScreenFragment;
    /**
     * Read from the launch intent; 0 when the extra is absent.
     */
    private long userId;//查看用户的ID
    /**
     * Pager index to open on, 0 to 3 in the order car, headwear, background, float screen; also
     * handed to every fragment.
     */
    private int initialPosition;
    /**
     * One parser reused by every preview.
     */
    private SVGAParser svgaPlayer;

    /**
     * Opens the store on the first page, since no position extra is set.
     */
    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    //0座驾 1头饰 2背景 3浮屏
    public static void startAtPosition(Context context, long uid, int position) {
        // The position extra selects the starting pager page and is passed to each page fragment.
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", uid);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Sets which goods kind the buy, send and redirect actions act on, using the 1 to 4 numbering
     * rather than the pager index.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Reads the extras, builds the four-tab navigator and four fragments in the same order, wires
     * the pager, and then requests the viewed user.
     */
    @Override
    protected void init() {
        userId = getIntent().getLongExtra("userId", 0);
        initialPosition = getIntent().getIntExtra("position", 0);
        mBinding.setClick(this);
        state = new GoodsViewModel(mBinding);
        svgaPlayer = new SVGAParser(this);

        //自定义导航条
        final List<TabInfo> tabInfoList = new ArrayList<TabInfo>(2);
        tabInfoList.add(new TabInfo(1, "座驾"));
        tabInfoList.add(new TabInfo(2, "头饰"));
        tabInfoList.add(new TabInfo(3, "背景"));
        tabInfoList.add(new TabInfo(4, "浮屏"));
        CarTabAdapter commonNavigatorAdapter = new CarTabAdapter(this, tabInfoList,0);
        commonNavigatorAdapter.setRoundRadius(2f);
        commonNavigatorAdapter.setLineHeight(4f);
        commonNavigatorAdapter.setLineWidth(17f);
        commonNavigatorAdapter.setTextSize(15f);
        commonNavigatorAdapter.setOnTabSelectedListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DensityUtil.dip2px(this, 80));
        commonNavigator.setRightPadding(DensityUtil.dip2px(this, 80));
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);


        //tabviewpager状态切换
        List<Fragment> mFragments = new ArrayList<>();
        // The user id is passed as a string; each fragment gets the same starting position.
        carFragment = CarShopFragment.newInstance(initialPosition,"" + userId);
        headwearFragment = HeadWearShopFragment.newInstance(initialPosition,"" + userId);
        backgroundFragment = BackgroundFragment.newInstance(initialPosition,"" + userId);
        floatScreenFragment = FloatScreenShopFragment.newInstance(initialPosition, "" + userId);
        mFragments.add(carFragment);
        mFragments.add(headwearFragment);
        mFragments.add(backgroundFragment);
        mFragments.add(floatScreenFragment);
        String[] mTitles = new String[]{"头饰", "座驾"};
        mBinding.viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));

        // 添加ViewPager页面改变监听器
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 当ViewPager页面切换时，更新DataBinding变量
                mBinding.setPosition(position);
            }
        });

        //设置默认当前展示的页面
        mBinding.viewPager.setCurrentItem(initialPosition);
        // With a limit of 4 on a four-page pager, every fragment stays created, so the fragment
        // fields used after purchases keep their adapters.
        mBinding.viewPager.setOffscreenPageLimit(mFragments.size());

        loadUserInfo();
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo() {

        // bindToLifecycle drops the result if the activity is destroyed first; the callback
        // receives either a user or an error.
        UserModel.get().getUserInfo(userId, true).compose(bindToLifecycle())
                    .subscribe((userInfo, err) -> onUserInfoLoaded(userInfo, err));

    }

    /**
     * state.user is set even when the load fails. In that case it is null, and showPurchaseDialog
     * then does nothing. isSelf compares the loaded uid with the logged-in uid and also drives
     * state.gift.
     */
    private void onUserInfoLoaded(UserInfo userInfo, Throwable err) throws Exception {
        state.user = userInfo;
        if(userInfo != null){


            if (userInfo.getUid() == AuthModel.get().getCurrentUid()) {
                isSelf = true;
            } else {
                isSelf = false;
            }
            mBinding.setIsSelf(isSelf);
            state.gift = isSelf;

            ImageLoader.loadImageSimple(this, userInfo.getAvatar(), mBinding.ivAvatar);



            HeadWearInfo headwearInfo = userInfo.getUserHeadwear();
            // The headwear overlay is drawn only when the user wears one with a non-empty effect.
            if (headwearInfo != null && !TextUtils.isEmpty(headwearInfo.getEffect())) {
                NobleUtil.loadHeadWearsV2(R.id.head_tag_id, headwearInfo.getEffect(), headwearInfo.getTimeInterval(), mBinding.ivHeadWear);
            }
        }
    }

    /**
     * The three purchase-related buttons first refuse for a logged-in user in juvenile status,
     * showing a toast instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                MyDecorationActivity.start(this, 0);
                break;
            case R.id.tv_go_send:
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()){
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                // When the view model reports a redirect, the send button opens a web page for the
                // current tabType instead of the friend picker.
                if (state.hasRedirect) {
                    CommonWebViewActivity.start(this, state.getRedirectLink(tabType));
                    return;
                }
                SelectFriendActivity.startForGoods(this,  getSelectedGoods());
                break;
            case R.id.tv_buy:// 购买、续费
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()){
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                checkAndBuy(false);
                break;
            case R.id.tv_send:// 赠送
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()){
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                checkAndBuy(true);
                break;
            default:
                break;
        }
    }

    /**
     * Each check applies only to its own tabType. For example, with tabType 2 and no car selected,
     * nothing happens. A tabType outside 1 to 4 passes every check and reaches the dialog.
     */
    private void checkAndBuy(boolean isGive) {
        if (tabType == 2 && state.car == null) {
            return;// 未选中任何座驾
        }

        if (tabType == 1 && state.headWear == null) {
            return;// 未选中任何头饰
        }

        if (tabType == 3 && state.background == null) {
            return;// 未选中任何背景
        }

        if (tabType == 4 && state.floatScreen == null) {
            return;// 未选中浮屏
        }

        showPurchaseDialog(isGive);
    }

    /**
     * Gifting goes to the viewed userId through GoodsSendViewModel. Buying dispatches on tabType:
     * headwear and background use the view model's current selection, while car and float screen
     * get the stored item passed in.
     */
    private void showPurchaseDialog(boolean isGive) {
        if (state.user == null){
            return;
        }
        SpannableString priceDescription = state.buildDescription(tabType, isRenew, isGive);
        getDialogManager().showTitledOkCancelDialog("购买提示", priceDescription, "确定", "取消", new DialogHelper.DialogCallback() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            public void onOk() {
                if (isGive) {
                    //赠送
                    GoodsSendViewModel.getInstance()
                            .sendGoods(getSelectedGoods(), ""+ DecorationStoreActivity.this.userId)
                            .compose(bindToLifecycle())
                            .subscribe((data, error) -> onGoodsSent(data, error));
                } else {
                    if (tabType == 1) {
                        buyHeadwear();
                    } else if (tabType == 2) {
                        buyCar(state.car);
                    } else if (tabType == 3){
                        buyBackground();
                    } else if (tabType == 4){
                        buyFloatScreen(state.floatScreen);
                    }
                }
            }

            // Balance errors offer a trip to the charge screen; delisted errors show a tip; any
            // other error toasts its message. Success shows the gift dialog.
            private void onGoodsSent(String data, Throwable error) throws Exception {
                if (error != null) {
                    if (error instanceof BalanceNotEnoughExeption) {
                        getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DialogCallback() {
                            @Override
                            public void onOk() {
                                ChargeActivity.start(DecorationStoreActivity.this);
                            }
                        });
                    } else if (error instanceof HeadwearPulledOffShelvesException) {
                        getDialogManager().showTipDialog("该上已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
                    } else {
                        toast(error.getMessage());
                    }

                    return;
                }

                getDialogManager().showBuyDecorationDialog("赠送成功");
            }
        });
    }

    /**
     * Maps tabType to the matching selection in state; null for unknown types or when nothing of
     * that kind is selected.
     */
    private IGoods getSelectedGoods() {
        switch (tabType) {
            case 1:
                return state.headWear;

            case 2:
                return state.car;
            case 3:
                return state.background;
            case 4:
                return state.floatScreen;

            default:
                return null;
        }
    }

    @SuppressLint("CheckResult")
    private void buyBackground() {
        state.buyBackground().compose(bindToLifecycle())
                .subscribe((data, error) -> onBackgroundBought(data, error));
    }

    /**
     * Same error handling as gifting. On success, a background with status 1 gets the renewal
     * text, anything else the purchase text.
     */
    private void onBackgroundBought(String data, Throwable error) throws Exception {
        if (error != null) {
            if (error instanceof BalanceNotEnoughExeption) {
                getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DialogCallback() {
                    @Override
                    public void onOk() {
                        ChargeActivity.start(DecorationStoreActivity.this);
                    }
                });
            } else if (error instanceof HeadwearPulledOffShelvesException) {
                getDialogManager().showTipDialog("该背景已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
            } else{
                toast(error.getMessage());
            }

            return;
        }

        if (state.background.getStatus() == 1) {
            getDialogManager().showBuyDecorationDialog("续费成功");
        } else {
            getDialogManager().showBuyDecorationDialog("购买成功");
        }
    }

    /**
     * An open preview overlay is closed first, so back leaves the screen only when no preview is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (mBinding.layoutEffect.getVisibility() == View.VISIBLE) {
            state.hideEffect();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ignores null or non-positive ids. Renewal is false only for a car with remaining days and
     * status 3. For example, 5 days and status 3 gives false; 0 days or any other status gives
     * true.
     */
    public void onCarSelected(CarInfo car) {
        if (car == null || car.getCarId() <= 0) {
            return;
        }

        state.car = car;

        isRenew = car.getRemainingDay() <= 0 || car.getStatus() != 3;
        state.bindCar();
    }

    /**
     * Uses the same rule as cars: a remaining day count above 0 with status 3 is the only
     * non-renewal case.
     */
    public void onFloatScreenSelected(FloatScreenInfo car) {
        if (car == null || car.getCarId() <= 0) {
            return;
        }

        state.floatScreen = car;

        isRenew = car.getRemainingDay() <= 0 || car.getStatus() != 3;
        state.bindFloatScreen();
    }

    /**
     * Any status other than STATUS_IN_USED marks the selection as a renewal.
     */
    public void onHeadwearSelected(HeadWearInfo headwearInfo) {
        if (headwearInfo == null || headwearInfo.getHeadwearId() <= 0) {
            return;
        }

        state.headWear = headwearInfo;

        isRenew = headwearInfo.getStatus() != HeadWearInfo.STATUS_IN_USED;
        state.bindHeadWear();
    }

    /**
     * isRenew is only recomputed for label type 0; for other label types it keeps the value left
     * by the previous selection.
     */
    public void onBackgroundSelected(BgInfo bgInfo) {
        if (bgInfo == null || bgInfo.getId() <= 0) {
            return;
        }

        state.background = bgInfo;
        if (bgInfo.getLabelType() == 0) {
            isRenew = bgInfo.getStatus() != 1;
        }
        state.bindBackground();
    }

    /**
     * Shows the overlay before the animation loads; the mask click closes it through the view
     * model.
     */
    public void showCarPreview(CarInfo car) {
        if (car == null || car.getCarId() <= 0) {
            return;
        }

        mBinding.layoutEffect.setVisibility(View.VISIBLE);
        playSvgaEffect(car.getEffect());
        mBinding.viewEffectMask.setOnClickListener(v -> onCarPreviewClicked(v));

    }

    private void onCarPreviewClicked(View v) {
        state.hideEffect();
    }

    /**
     * A background without an effect shows its static picture in the same view the animation would
     * use.
     */
    public void showBackgroundPreview(BgInfo bgInfo) {
        if (bgInfo == null || bgInfo.getId() <= 0) {
            return;
        }

        mBinding.layoutEffect.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(bgInfo.getEffect())) {
            playSvgaEffect(bgInfo.getEffect());
        } else {
            ImageLoader.loadImageSimple(this, bgInfo.getPic(), mBinding.svgaEffect);
        }

        mBinding.viewEffectMask.setOnClickListener(v -> onBackgroundPreviewClicked(v));

    }

    private void onBackgroundPreviewClicked(View v) {
        state.hideEffect();
    }

    /**
     * Opens the logged-in user's homepage, not the viewed user's, and passes the float screen's
     * effect value along.
     */
    public void openOwnerHomepage(FloatScreenInfo carInfo) {
        if (carInfo == null || carInfo.getCarId() <= 0) {
            return;
        }

        PersonalHomepageActivity.start(this, AuthModel.get().getCurrentUid(), carInfo.getEffect());
    }

    /**
     * Sends the headwear id as a string with a fixed second argument of "1".
     */
    private void buyHeadwear() {
        state.buyHeadWear2("" + state.headWear.getHeadwearId(),"1").compose(bindToLifecycle())
                                 .subscribe((data, error) -> onHeadwearBought(data, error));
    }

    /**
     * On success, the fragment's list entry is refreshed and isRenew is cleared, so the bound view
     * shows the renew state.
     */
    private void onHeadwearBought(String data, Throwable error) throws Exception {
        if (error != null) {
            if (error instanceof BalanceNotEnoughExeption) {
                getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DialogCallback() {
                    @Override
                    public void onOk() {
                        ChargeActivity.start(DecorationStoreActivity.this);
                    }
                });
            } else if (error instanceof HeadwearPulledOffShelvesException) {
                getDialogManager().showTipDialog("该头饰已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
            } else{
                toast(error.getMessage());
            }

            return;
        }

        // The message is chosen by the status of the selection made before the purchase.
        if (state.headWear.getStatus() == HeadWearInfo.STATUS_IN_USED) {
            getDialogManager().showBuyDecorationDialog("续费成功");
        } else {
            getDialogManager().showBuyDecorationDialog("购买成功");
        }

        if (headwearFragment != null && headwearFragment.getAdapter() != null) {
            headwearFragment.getAdapter().updateItem(state.headWear);
        }

        isRenew = false;
        state.bindRenew();
    }

    /**
     * Shows a cancelable progress dialog that the result handler dismisses first, whatever the
     * outcome.
     */
    private void buyCar(CarInfo car) {
        getDialogManager().showProgressDialogCancelable(this, "加载中...", true);
        CarModel.get().buyThisCar(car.getCarId())
                .subscribe((data, error) -> onCarBought(car, data, error));
    }

    /**
     * The branch order matters. A thrown error is treated as a network failure. Then code 2103
     * offers recharging and code 6202 reports the car as delisted. Next, a successful result shows
     * the renew or purchase text by status 3 and refreshes the list item. Any other code toasts
     * the code and message. For example, a result with code 6202 never reaches the isSuccess
     * checks.
     */
    private void onCarBought(CarInfo car, ServiceResult data, Throwable error) throws Exception {
        getDialogManager().dismissDialog();
        if (error != null) {
            Toast.makeText(this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
        } else if (data != null && data.getCode() == 2103) {
            getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DialogCallback() {
                @Override
                public void onOk() {
                    ChargeActivity.start(DecorationStoreActivity.this);
                }
            });
        } else if (data != null && data.getCode() == 6202) {
            getDialogManager().showTipDialog("该车辆已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
        } else if (data != null && data.isSuccess()) {
            if (car.getStatus() == 3) {
                getDialogManager().showBuyDecorationDialog("续费成功");
            } else {
                getDialogManager().showBuyDecorationDialog("购买成功");
            }

            if (carFragment != null && carFragment.getAdapter() != null) {
                carFragment.getAdapter().updateItem(car);
            }
        } else if (data != null && !data.isSuccess()) {
            Toast.makeText(this, "购买失败：错误码 " + data.getCode() + data.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void buyFloatScreen(FloatScreenInfo carInfo) {
        getDialogManager().showProgressDialogCancelable(this, "加载中...", true);
        FloatScreenModel.get().buyThisCar(carInfo.getCarId())
                .subscribe((data, error) -> onFloatScreenBought(carInfo, data, error));
    }

    /**
     * Mirrors onCarBought for float screens, with the same codes and the same status-3 renew rule.
     */
    private void onFloatScreenBought(FloatScreenInfo carInfo, ServiceResult data, Throwable error) throws Exception {
        getDialogManager().dismissDialog();
        if (error != null) {
            Toast.makeText(this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
        } else if (data != null && data.getCode() == 2103) {
            getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DialogCallback() {
                @Override
                public void onOk() {
                    ChargeActivity.start(DecorationStoreActivity.this);
                }
            });
        } else if (data != null && data.getCode() == 6202) {
            getDialogManager().showTipDialog("该浮屏已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
        } else if (data != null && data.isSuccess()) {
            if (carInfo.getStatus() == 3) {
                getDialogManager().showBuyDecorationDialog("续费成功");
            } else {
                getDialogManager().showBuyDecorationDialog("购买成功");
            }

            if (floatScreenFragment != null && floatScreenFragment.getAdapter() != null) {
                floatScreenFragment.getAdapter().updateItem(carInfo);
            }
        } else if (data != null && !data.isSuccess()) {
            Toast.makeText(this, "购买失败：错误码 " + data.getCode() + data.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or malformed effect makes the URL constructor throw; the exception is caught and only
     * printed, leaving the overlay open and empty.
     */
    private void playSvgaEffect(String effect) {
        try {
            URL connect = new URL(effect);
            svgaPlayer.parse(connect, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The parse finishes asynchronously; if the overlay was closed meanwhile, the
                    // animation is not started.
                    if (mBinding.layoutEffect.getVisibility() ==  View.GONE) {
                        return;
                    }

                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaEffect.setLoops(-1);
                    mBinding.svgaEffect.setImageDrawable(drawable);
                    mBinding.svgaEffect.startAnimation();
                    mBinding.svgaEffect.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    Toast.makeText(DecorationStoreActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab taps in the navigator move the pager, which then updates the binding's position through
     * the page listener.
     */
    @Override
    public void onTabSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }
}
