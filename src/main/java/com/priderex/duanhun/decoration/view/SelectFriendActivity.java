/*
 * Lets the user pick a person from friends, following and fans tabs, plus a group tab in some
 * cases. The pick is used either to give a decoration item or to choose the target of a family
 * invite or a work share. The starters set the mode in the isCar extra (1 for a gift, 4 for invite
 * or share). In mode 4 they also set the sub-operation 101 or 104, which doubles as the request
 * code. init reads these extras, builds tabs and fragments in matching order, and binds the
 * indicator to the pager. showGiftOrInviteDialog and showShareDialog take the chosen user's uid,
 * avatar and name. A gift ends in sendGift; mode 4 returns the target through setResult and
 * finishes.
 */
package com.priderex.duanhun.decoration.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.TabFragmentPagerAdapter;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.TitleIndicatorBaseBinding;
import com.priderex.duanhun.decoration.view.store.CarTabAdapter;
import com.priderex.duanhun.decoration.viewmodel.GoodsSendViewModel;
import com.priderex.duanhun.home.fragment.AttentionFragment;
import com.priderex.duanhun.team.view.TeamListFragment;
import com.priderex.duanhun.ui.im.friend.FriendFragmentFactory;
import com.priderex.duanhun.ui.relation.RelationFragmentFactory;
import com.priderex.duanhun.ui.search.SearchActivity;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_core.decoration.IGoods;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友Activity，进行商品的赠送,或者家族的邀请
 */

@ActivityLayout(layout = R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<TitleIndicatorBaseBinding> implements CarTabAdapter.CarTabListener {

    /**
     * Pager titles. init swaps in a four-entry array when the group tab is shown, and the order
     * must match the fragments.
     */
    private String[] tabTitles = {"好友","关注","粉丝"};

    private boolean hasTeamTab;
    /**
     * The number of pages, also used as the offscreen page limit.
     */
    private int tabCount = 3;

    // 1: 赠送商品, 4: 选择邀请或分享的对象
    private int carType;

    /**
     * The goods to give, read from the carInfo extra; the invite and share starters never set it,
     * so it is null in those modes.
     */
    private IGoods selectedGoods;
    // 101: 邀请加入家族, 104: 分享作品
    private int secondOperator = 0;

    /**
     * Gift mode: the goods travel as a Serializable extra, and no result is awaited.
     */
    public static void startForGoods(Context context, IGoods goods) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("isCar", 1);
        intent.putExtra("carInfo", goods);
        context.startActivity(intent);
    }

    public static void startInviteFromActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 101);
        // The sub-operation code is also the request code, so the caller can tell an invite result
        // from a share result.
        activity.startActivityForResult(intent, 101);
    }

    public static void startShareFromActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 104);
        activity.startActivityForResult(intent, 104);
    }

    public static void startShareFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 104);
        fragment.startActivityForResult(intent, 104);
    }

    @Override
    public void init() {
        // Missing extras fall back to gift mode 1 and sub-operation 0.
        carType = getIntent().getIntExtra("isCar", 1);
        selectedGoods = (IGoods) getIntent().getSerializableExtra("carInfo");
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
        initTitleBar("");
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_family_list_search;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                // The search screen receives true in gift mode (carType != 4) along with the
                // selected goods.
                SearchActivity.startSendGift(SelectFriendActivity.this, carType != 4, selectedGoods);
            }
        });

        List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(1, "好友"));
        tabInfos.add(new TabInfo(2, "关注"));
        tabInfos.add(new TabInfo(3, "粉丝"));
        // The group tab needs three things: the user has a family, the screen is in mode 4, and a
        // sub-operation was given. startForGoods sets mode 1, so it always shows three tabs.
        hasTeamTab = FamilyModel.Instance().getMyFamily() != null && carType == 4 && secondOperator != 0;
        if (hasTeamTab) {
            tabCount = 4;
            tabTitles = new String[]{"好友", "关注", "粉丝", "群"};
            tabInfos.add(new TabInfo(4, getString(R.string.tab_title_team)));
        }

        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild a list.
        mBinding.viewPager.setOffscreenPageLimit(tabCount);
        mBinding.viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter carTabAdapter = new CarTabAdapter(this, tabInfos, 3);
        carTabAdapter.setOnTabSelectedListener(this);
        commonNavigator.setAdapter(carTabAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.indicator, mBinding.viewPager);
    }

    /**
     * The order must follow tabInfos and tabTitles: friends, following, fans, then group. Each
     * list receives the gift flag and the mode.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FriendFragmentFactory.create(carType != 4, carType));
        fragments.add(AttentionFragment.newInstance(carType != 4, carType));
        fragments.add(RelationFragmentFactory.create(carType != 4, carType));
        if (hasTeamTab) {
            fragments.add(TeamListFragment.newInstance(carType));
        }
        return fragments;
    }

    @Override
    public void onTabSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }

    public void showGiftOrInviteDialog(String uid, String avatar, String name) {
        // The gift branch needs goods. With carType 1 and null goods, neither branch runs and no
        // dialog appears.
        if (carType == 1&&selectedGoods != null) {
            String price = String.valueOf(selectedGoods.getPrice());
            String msg;
            msg = "您将赠送给" + name + "“" + selectedGoods.getName() + "”\n" + "D币" + price + "\n有效期" + selectedGoods.getDays() + "天";

            // lastIndexOf finds the price line, which follows the name and the goods name, so a
            // name containing the same text does not move the span.
            int indexTag = msg.lastIndexOf("D币");
            // The end covers the two-character tag plus the price digits; a price of 100 gives
            // indexTag + 5.
            int indexEnd = indexTag + 2 + price.length();

            SpannableString ss = new SpannableString(msg);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FDD51C"));
            // The prefix before the name is five characters long, so the name spans 5 to 5 + its
            // length; a three-letter name covers 5 to 8.
            ss.setSpan(sizeSpan, 5, 5 + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan, 5, 5 + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), indexTag, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showTitledOkCancelDialog("购买提示", ss, "确定", "取消"
                    , new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            // Confirming sends the gift; cancelling only closes the dialog.
                            sendGift(uid);
                        }
                    });
        } else if (carType == 4) {
            String content = "";
            // The prompt depends on the sub-operation; any other code leaves it empty.
            if (101 == secondOperator) {
                content = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                content = "是否分享该作品？";
            }

            getDialogManager().showInputDialog(avatar, name, content, new DialogHelper.DefaultDialogListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    // The result carries the target's uid and name with session type 1, while
                    // showShareDialog returns type 2 for the same fields.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", name);
                    setResult(RESULT_OK, intent);
                    intent.putExtra("EXTRA_SESSION_TYPE", 1);
                    finish();
                }
            });
        }
    }

    /**
     * This matches the mode-4 branch above except that the result reports session type 2. In gift
     * mode it does nothing.
     */
    public void showShareDialog(String uid, String avatar, String name) {
        if (carType == 4) {
            String content = "";
            if (101 == secondOperator) {
                content = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                content = "是否分享该作品？";
            }
            getDialogManager().showInputDialog(avatar, name, content, new DialogHelper.DefaultDialogListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", name);
                    intent.putExtra("EXTRA_SESSION_TYPE", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    private void sendGift(String uid) {
        // Success shows a confirmation through doOnSuccess. The empty subscriber callbacks swallow
        // errors without any message to the user.
        GoodsSendViewModel.getInstance().sendGoods(selectedGoods, uid)
                .compose(bindToLifecycle())
                .doOnSuccess(this::onGiftSent)
                .subscribe(resp -> { }, throwable -> { });
    }

    private void onGiftSent(String selectedCarResp) throws Exception {
        getDialogManager().showBuyDecorationDialog("赠送成功");
    }
}
