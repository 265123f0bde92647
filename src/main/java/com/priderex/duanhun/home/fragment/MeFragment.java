/*
 * Runs the personal profile tab: the current user's info, wallet balances, follow/fan/friend
 * counts and banners, plus click routing to other screens. initiate binds the click listener and
 * loads the banners once. Each onResume refreshes the wallet texts and reloads the user info.
 * EventBus stays registered from onCreate to onDestroy, so wallet-update and attention-recommend
 * events refresh the matching part. showUserInfo keeps the loaded user for the ID copy action.
 */
package com.priderex.duanhun.home.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.PersonalInfoBindingBase;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.room.adapter.BannerAdapter;
import com.priderex.duanhun.room.widget.DotIndicatorDrawable;
import com.priderex.duanhun.ui.adolesmodel.AdolesMoelsOpenActivity;
import com.priderex.duanhun.ui.home.HomePlaceholder;
import com.priderex.duanhun.ui.im.avtivity.FriendListActivity;
import com.priderex.duanhun.ui.income.activity.MyIncomeActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.AttRecommendEvent;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 个人信息主页 </>
 */
@ActivityLayout(R.layout.fragment_me)
public class MeFragment extends BaseBindingFragment<PersonalInfoBindingBase> {


    /**
     * 用户信息
     */
    private UserInfo userInfo;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received even while
        // the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initiate() {
        // Routes clicks declared in the layout to onClick here.
        mBinding.setClickListener(this);
        // Banner load errors are swallowed, so the banner view keeps whatever state the layout
        // gave it.
        HomeModel.get().getPersonalBannerInfo()
                .compose(bindToLifecycle())
                .subscribe(this::onBannersLoaded, throwable -> { });
    }


    private void onBannersLoaded(List<BannerInfo> bannerInfos) throws Exception {
        showBanners(bannerInfos);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so balances and counts pick up changes made on other screens.
        updateWalletInfo();
        loadUserInfo();
    }

    /**
     * Colours, bolds and resizes every character except the last two. Example: a count of "128"
     * followed by a two-character label gives length 5, so the spans cover 0..3, which is "128".
     * It only lines up when the appended label is two characters long.
     */
    private void highlightCount(TextView view) {
        SpannableString span = new SpannableString(view.getText().toString());
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#E3E5EC")), 0, view.getText().toString().length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, view.getText().toString().length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_19)), 0, view.getText().toString().length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; any other id falls through to default and does nothing.
        switch (view.getId()) {
            // view user details
            case R.id.iv_user_head:
            // These three views all open the current user's own profile.
            case R.id.iv_user_info_more:
            case R.id.layout_user:
                RoomNavigator.openUserInfo(getActivity(), AuthModel.get().getCurrentUid());
                break;
            // user fans
            case R.id.tv_user_fans:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;
            // user attentions / followers
            case R.id.tv_user_attentions:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            // user friends
            case R.id.tv_user_friend:
                startActivity(new Intent(getActivity(), FriendListActivity.class));
                break;
            case R.id.me_item_setting:
                RoomNavigator.openSetting(getActivity());
                break;
            case R.id.me_item_certification:
                CommonWebViewActivity.start(getActivity(), UriProvider.getMengshengRealNamePage());
                break;
            case R.id.me_item_invite:
                CommonWebViewActivity.start(mContext, UriProvider.getInviteRebate());
                break;

            case R.id.me_item_car:
                DecorationStoreActivity.start(getActivity(), AuthModel.get().getCurrentUid());
                break;
            // contact us
            case R.id.me_item_contact_us:
                RoomNavigator.openContactUs(getActivity());
                break;
            // my income
            case R.id.me_item_wallet:
                startActivity(new Intent(getActivity(), MyIncomeActivity.class));
                break;
            // recharge
            case R.id.me_item_charge:
                StatUtil.onEvent("my_coin_recharge_click", "我的D币_D币充值");
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.me_item_guild:
                CommonWebViewActivity.start(mContext, UriProvider.getMyUnion());
                break;
            case R.id.me_item_room:
                // Posts a HomePlaceholder event for a subscriber to handle instead of starting an
                // activity.
                EventBus.getDefault().post(new HomePlaceholder());
                break;
            case R.id.tv_user_id:
                // Copies the user's number as plain text, but only once user info has loaded.
                if (userInfo != null) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", userInfo.getErbanNo() + "");
                    cmb.setPrimaryClip(clip);
                    toast("已经复制到粘贴板");
                }
                break;
            case R.id.me_item_adoles:
                AdolesMoelsOpenActivity.start(getActivity());
                break;
            case R.id.me_item_level:
                CommonWebViewActivity.start(getActivity(), UriProvider.getLevelURL());
                break;
            default:
                break;
        }
    }

    /**
     * update the user wallet information.
     */
    private void updateWalletInfo() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        // When the model has no wallet yet, both texts keep their previous values.
        if (walletInfo != null) {
            mBinding.tvGoldNum.setText(String.format("%s", walletInfo.getGoldNum()));
            // Gold uses its default string form, while diamonds are fixed to two decimals in the
            // device locale: 3.5 shows as 3.50, or 3,50 where a comma is the decimal sign.
            mBinding.tvDiamondNum.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.diamondNum));
        }
    }

    /**
     * load user information.
     */
    private void loadUserInfo() {
        // Errors are swallowed, so the last shown info stays on screen.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(this::showUserInfo, throwable -> { });
    }

    /**
     * Show user information and display user attention, fan and friend's count.
     */
    private void showUserInfo(UserInfo userInfo) throws Exception {
        mBinding.setUserInfo(userInfo);
        mBinding.executePendingBindings(); // bound now, so the friend count set below is not overwritten by the layout's expression
        this.userInfo = userInfo;
        // Count and label are joined into one string, and highlightCount then styles the count
        // part.
        mBinding.attentionText.setText(String.valueOf(userInfo.getFollowNum() + getString(R.string.main_attention)));
        mBinding.fansText.setText(String.valueOf(userInfo.getFansNum() + getString(R.string.main_fan)));
        // The friend count comes from the IM SDK's friend account list, not from userInfo.
        mBinding.friendText.setText(String.valueOf(NIMClient.getService(FriendService.class).getFriendAccounts().size() + getString(R.string.main_friend)));
        // highlight the count number
        highlightCount(mBinding.attentionText);
        highlightCount(mBinding.fansText);
        highlightCount(mBinding.friendText);

        // The anchor badge is shown or hidden by the flag on every load.
        mBinding.anchorMark.setVisibility(userInfo.isAnchorMark() ? View.VISIBLE : View.GONE);
    }

    private void showBanners(List<BannerInfo> bannerInfos) {
        // A null or empty list leaves the banner untouched.
        if (CollectionUtils.isEmpty(bannerInfos))
            return;
        mBinding.bannerView.setVisibility(View.VISIBLE);
        List<BannerInfo> list = new ArrayList<BannerInfo>();
        // The adapter starts empty and receives the banners only after the view is configured.
        BannerAdapter adapter = new BannerAdapter(list, mContext, false);

        // Page dots are drawn in opaque white and translucent white.
        mBinding.bannerView.setHintView(new DotIndicatorDrawable(mContext, 0xffffffff, 0x4dffffff));
        mBinding.bannerView.setAdapter(adapter);
        // Auto-plays every 3000 ms with 500 ms transitions.
        mBinding.bannerView.setPlayDelay(3000);
        mBinding.bannerView.setAnimationDurtion(500);

        adapter.setBanners(bannerInfos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWalletInfoEvent(UpdateWalletInfoEvent event) {
        // Delivered on the main thread; refreshes only the wallet texts.
        updateWalletInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttRecommendEvent(AttRecommendEvent event) {
        // Reloads user info so the follow counts update.
        loadUserInfo();
    }

}
