/*
 * Shows one user's profile page. It reads the target uid, and an optional float-screen resource,
 * from the launching Intent, asks the bound presenter to load that user's info and follow state,
 * then renders whatever the presenter pushes back through the ProfileView callbacks. Four tab
 * fragments, each built for the same uid, sit in a ViewPager that is kept in step with a
 * MagicIndicator tab strip. All clicks route through one onClick switch to follow or unfollow,
 * open a chat, enter a room, open list screens or show a popup menu. An EventBus subscription
 * reloads the page when an update for the shown uid arrives, and the userId field set in onCreate
 * is shared by every one of these paths.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.UserCardMenus;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.CommonPopupDialog;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.community.ui.home.UserDynamicFragment;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.family.view.activity.FamilyMemberListActivity;
import com.priderex.duanhun.family.view.activity.FamilyMemberSearchActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.medal.UserMedalFragment;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.user.contract.ProfileView;
import com.priderex.duanhun.user.presenter.PersonalHomepagePresenter;
import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.StarUtils;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 * personal homepage
 */
@PresenterBinding(value = PersonalHomepagePresenter.class)
public class PersonalHomepageActivity extends BaseMvpActivity<ProfileView, PersonalHomepagePresenter>
        implements View.OnClickListener, ProfileTabAdapter.OnTabClickListener, ProfileView {

    @BindView(R.id.tool_bar_layout)
    RelativeLayout mToolBarLayout;

    @BindView(R.id.avatar_image)
    CircleImageView mAvatarImage;//头像

    @BindView(R.id.title_text)
    TextView mTitleText;//标题

    @BindView(R.id.iv_back)
    ImageView mBackImage;

    @BindView(R.id.iv_more)
    ImageView mMoreImage;

    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.tv_user_nick)
    TextView mUserNickTV;//昵称

    @BindView(R.id.tv_user_id)
    TextView mUerIDTV;//id

    @BindView(R.id.iv_user_tag_lv)
    ImageView mLevelExperImage;//等级标签

    @BindView(R.id.iv_user_tag_cm)
    ImageView mLevelCharmImage;

    @BindView(R.id.tv_constellation)
    TextView mConstellationText;//星座

    @BindView(R.id.tv_age)
    TextView mAgeText;//年龄

    @BindView(R.id.attention_layout)
    RelativeLayout mAttentionButtonLayout;//关注按钮布局

    @BindView(R.id.ic_attention)
    ImageView mAttentionButtonImg;//关注按钮图标

    @BindView(R.id.tab)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.user_info_viewPager)
    ViewPager mViewPager;

    @BindView(R.id.ll_bottom_view_layout)
    LinearLayout mBottomViewLayout;

    @BindView(R.id.ll_user_info_layout)
    LinearLayout mUserInfoLayout;//关注和粉丝布局

    @BindView(R.id.send_msg_layout)
    RelativeLayout mSendMsgButtonLayout;//发消息按钮布局

    @BindView(R.id.avatar_layout)
    RelativeLayout mAvatarLayout;

    @BindView(R.id.level_layout)
    LinearLayout mLevelLayout;//等级标签布局

    @BindView(R.id.ll_attention)
    LinearLayout mUserInfoAttentionLayout;

    @BindView(R.id.ll_fans)
    LinearLayout mUserInfoFansLayout;

    @BindView(R.id.tv_attention)
    TextView mUserInfoAttentionText;

    @BindView(R.id.tv_fans)
    TextView mUserInfoFansText;

    @BindView(R.id.tv_user_where)
    TextView mUserInfoWhereLayout;//在哪里

    @BindView(R.id.tv_user_room)
    TextView mUserInfoRoomLayout;//房间

    /**
     * Receives a blurred copy of the avatar in showUserInfo, which serves as the header
     * background.
     */
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    /**
     * showUserInfo treats children from index 3 onward as removable tag images and keeps the
     * earlier children across reloads.
     */
    @BindView(R.id.ll_user_tag)
    LinearLayout mUserTagLayout;//用户标签布局

    @BindView(R.id.iv_is_new)
    ImageView mUserTagNew;//新用户标签

    @BindView(R.id.iv_is_tag_official)
    ImageView mUserTagOfficial;//官方标签

    @BindView(R.id.iv_avatar_tag)
    ImageView mAvatarHeadWear;//用户头像佩戴饰品

    /**
     * Plays the float-screen SVGA started by showMessage with loop count 0, and is hidden if
     * loading fails.
     */
    @BindView(R.id.svga_image_view_float_screen)
    SVGAImageView mSVGAFloatScreenView;

    /**
     * Plays the SVGA started by showToast with loop count 1, and is hidden if loading fails.
     */
    @BindView(R.id.mSVGAImageView)
    SVGAImageView mSVGAImageView;


    /**
     * Built once in initViews with bounds set to their minimum size, because setCompoundDrawables
     * draws a drawable using its existing bounds.
     */
    private Drawable alreadyAttentionDrawable;
    private Drawable newAttentionDrawable;
    private Drawable beautifulNumberDrawable;
    private Drawable maleDrawable;
    private Drawable femaleDrawable;

    /**
     * Uid of the profile being shown, or 0 when the Intent carries no USER_ID. It is compared with
     * the logged-in uid to decide own-profile behaviour.
     */
    private long userId;


    public static void start(Context context, long userId) {
        start(context, userId, null);
    }

    /**
     * floatScreen may be null. onCreate asks the presenter to show it only when the value is
     * non-empty.
     */
    public static void start(Context context, long userId, String floatScreen) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("PREVIEW_FLOAT_SCREEN", floatScreen);
        context.startActivity(intent);
    }

    /**
     * Alternative launchers that also record in the Intent where the page was opened from.
     */
    public final static class Navigator {
        public static final String TAG = PersonalHomepageActivity.class.getSimpleName();

        /**
         * from defaults to 1 and becomes 2 when the caller is one of the three family screens. The
         * value is stored under the "from" key.
         */
        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, PersonalHomepageActivity.class);
            intent.putExtra("USER_ID", userId);
            int from = 1;
            if (context instanceof FamilyHomeActivity
                    || context instanceof FamilyMemberListActivity
                    || context instanceof FamilyMemberSearchActivity) {
                from = 2;
            }
            intent.putExtra("from", from);
            context.startActivity(intent);
        }

        /**
         * fromType and workAuthor are read back in onClick and forwarded to AVRoomActivity.start
         * when the user enters a room from this page.
         */
        public static void start(Context context, long userId, int from, String workAuthor) {
            Intent intent = new Intent(context, PersonalHomepageActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("fromType", from);
            intent.putExtra("workAuthor", workAuthor);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage_container);
        // Views must be bound before initViews and bindClickListeners touch any of the injected
        // fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Read before initViews, because the tab fragments are created with this uid.
        userId = getIntent().getLongExtra("USER_ID", 0);
        // Attached before loadUser so that the presenter holds this view when the load requests
        // start.
        getMvpPresenter().attachMvpView(this);
        initViews();
        bindClickListeners();

        // Runs after the views are built, so the presenter's results have populated widgets to
        // write into.
        loadUser(userId);
        String previewFloatScreen = getIntent().getStringExtra("PREVIEW_FLOAT_SCREEN");

        if (!TextUtils.isEmpty(previewFloatScreen)) {
            getMvpPresenter().showSource(previewFloatScreen);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests both the profile data and the follow state. onCurrentUserInfoUpdate calls this
     * again to refresh the page.
     */
    private void loadUser(long uid) {
        getMvpPresenter().loadUserInfo(uid);
        getMvpPresenter().loadPraiseState(uid);
    }

    //初始化
    private void initViews() {
        // Each drawable gets explicit bounds here. Without bounds, the later setCompoundDrawables
        // calls would draw nothing.
        alreadyAttentionDrawable = ContextCompat.getDrawable(context, R.drawable.icon_already_attention);
        if (alreadyAttentionDrawable != null) {
            alreadyAttentionDrawable.setBounds(0, 0, alreadyAttentionDrawable.getMinimumWidth(),
                    alreadyAttentionDrawable.getMinimumHeight());
        }

        newAttentionDrawable = ContextCompat.getDrawable(context, R.drawable.icon_new_attention);
        if (newAttentionDrawable != null) {
            newAttentionDrawable.setBounds(0, 0, newAttentionDrawable.getMinimumWidth(),
                    newAttentionDrawable.getMinimumHeight());
        }

        beautifulNumberDrawable = ContextCompat.getDrawable(context, R.drawable.ic_beautiful_number);
        if (beautifulNumberDrawable != null) {
            beautifulNumberDrawable.setBounds(0, 0, beautifulNumberDrawable.getMinimumWidth(),
                    beautifulNumberDrawable.getMinimumHeight());
        }

        maleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_male);
        if (maleDrawable != null) {
            maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(),
                    maleDrawable.getMinimumHeight());
        }

        femaleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_female);
        if (femaleDrawable != null) {
            femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(),
                    femaleDrawable.getMinimumHeight());
        }

        //初始化tab
        List<TabInfo> tabInfos = new ArrayList<>(2);
        // Four tabs with ids 1 to 4. Their order must match the fragments list below, because
        // onTabClick uses the tab position directly as the ViewPager page index.
        tabInfos.add(new TabInfo(1, ""));
        tabInfos.add(new TabInfo(2, ""));
        tabInfos.add(new TabInfo(3, ""));
        tabInfos.add(new TabInfo(4, ""));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        ProfileTabAdapter tabAdapter = new ProfileTabAdapter(this, tabInfos, 0);
        tabAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(tabAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selected tab in step with the pager when the user swipes.
        MagicIndicatorHelper.bind(mMagicIndicator, mViewPager);

        // 设置Fragment
        final List<Fragment> fragments = new ArrayList<>();
        // Every page fragment is created for the same userId read in onCreate.
        Fragment userInfoFragment = PersonalHomepageUserInfoFragment.newInstance(userId);
        Fragment userInfoFragment1 = PersonalHomepageGiftFragment.newInstance(userId);
        fragments.add(userInfoFragment);
        fragments.add(userInfoFragment1);
        fragments.add(UserMedalFragment.newInstance(userId));
        fragments.add(UserDynamicFragment.newInstance(userId));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        mViewPager.setAdapter(adapter);
        // The offscreen limit equals the page count (4), so all pages stay alive and are not
        // recreated when the user moves between distant tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        // The title stays hidden until the app bar collapses past the threshold set in
        // bindClickListeners.
        mTitleText.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        // The attention and fans rows get a listener only on the user's own profile. On anyone
        // else's profile, tapping them does nothing.
        if (AuthModel.get().getCurrentUid() == userId) {
            mUserInfoAttentionLayout.setOnClickListener(this);
            mUserInfoFansLayout.setOnClickListener(this);
        }
        mUserInfoWhereLayout.setOnClickListener(this);
        mUserInfoRoomLayout.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mSendMsgButtonLayout.setOnClickListener(this);
        mAttentionButtonLayout.setOnClickListener(this);

        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. At -301 the bar counts as collapsed, so the toolbar turns solid, the title
        // appears and the back icon turns black. At -300 or above, the transparent look returns.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) > 300) {
                mTitleText.setVisibility(View.VISIBLE);
                mToolBarLayout.setBackgroundResource(R.color.project_bg_color);
                mBackImage.setImageResource(R.drawable.ic_common_back_black);
                mMoreImage.setImageResource(R.drawable.ic_more_white);
            } else {
                mTitleText.setVisibility(View.GONE);
                mToolBarLayout.setBackgroundResource(R.color.transparent);
                mBackImage.setImageResource(R.drawable.ic_common_back_while);
                mMoreImage.setImageResource(R.drawable.ic_more_white);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_layout://关注/已经关注
                // Logged-in users with super-tube status are stopped with a toast before any
                // follow change is attempted.
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                    ToastUtils.show(getString(R.string.super_tube_toast));
                    return;
                }
                // If the presenter reports the user as already followed, a confirmation is
                // required before unfollowing. Otherwise the follow request is sent at once behind
                // a progress dialog, which setFollowed dismisses.
                if (getMvpPresenter().isPraised()) {
                    confirmUnfollow();
                } else {
                    getDialogManager().showProgressDialogWithMessage(context, "");
                    getMvpPresenter().praiseUser(userId, true);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // Only one item is ever added. The user's own profile gets an item that opens
                // their room, and another user's profile gets a report item.
                ArrayList<ActionItem> actionItems = new ArrayList<>(2);
                if (AuthModel.get().getCurrentUid() == userId) {//是用户本人
                    actionItems.add(new ActionItem("", () -> openUserOptions()));
                } else {
                    //不是本人
                    actionItems.add(UserCardMenus.createReportItem(this.context, "", this.userId));
                }

                CommonPopupDialog commonPopupDialog;

                commonPopupDialog = new CommonPopupDialog(
                        this, "",
                        actionItems, "", false);

                commonPopupDialog.show();
                // Applied after show, so tapping outside the popup dismisses it.
                commonPopupDialog.setCanceledOnTouchOutside(true);


                break;
            case R.id.ll_attention:
                // Reachable only on the user's own profile, since bindClickListeners registers
                // these rows only in that case. The list screens are opened without a uid extra.
                startActivity(new Intent(context, AttentionListActivity.class));
                break;
            case R.id.ll_fans:
                startActivity(new Intent(context, FansListActivity.class));
                break;

            case R.id.send_msg_layout: {//私信
                //判断用户是否存在
                NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(userId + "");
                if (userInfo != null) {
                    NimP2PMessageActivity.start(this, userId + "");
                } else {
                    // When the account is not cached it is fetched remotely. Result code 200 means
                    // the account exists and the chat opens; any other code shows a toast instead.
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(userId + "", new RequestCallbackWrapper() {
                        @Override
                        public void onResult(int code, Object result, Throwable exception) {
                            onUserInfoResult(code, (NimUserInfo) result, exception);
                        }

                        public void onUserInfoResult(int code, NimUserInfo result, Throwable exception) {
                            if (code == 200) {//用户存在，去发送请求，不存在，弹出提示语
                                NimP2PMessageActivity.start(context, userId + "");
                            } else {
                                toast("");
                            }
                        }
                    });
                }
                break;
            }
            case R.id.tv_user_room://进入房间信息
                // Uses the presenter's getRoomInfo and does nothing when it is null. The room
                // owner's uid is passed on together with the fromType and workAuthor extras from
                // the launching Intent.
                RoomInfo myRoom = getMvpPresenter().getRoomInfo();
                if (myRoom != null) {
                    AVRoomActivity.start(context, myRoom.getUid(), getIntent().getIntExtra("fromType", 0), getIntent().getStringExtra("workAuthor"));
                }

                break;

            case R.id.tv_user_where:
                // Logged-in users in juvenile mode are blocked with a toast before any room
                // lookup.
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                RoomInfo room = getMvpPresenter().getUserRoom();
                // The room must be both non-null and valid. Otherwise a toast reports that the
                // user is not in any room.
                if (room != null && room.isValid()) {
                    AVRoomActivity.start(context, room.getUid(), getIntent().getIntExtra("fromType", 0), getIntent().getStringExtra("workAuthor"));
                } else {
                    ToastUtils.show("用户不在任何房间内");
                }
                break;
            default:
                break;
        }
    }



    private void openUserOptions() {
        // Opens the room belonging to the profile's uid through RoomNavigator.
        RoomNavigator.openUserRoom(this, this.userId);
    }

    private void confirmUnfollow() {
        String msg;

        // A different confirmation message is used when the user is an IM friend, since that
        // message warns that unfollowing ends the friendship.
        if (IMFriendModel.get().isMyFriend(userId + "")) {
            msg = "取消关注将不再是好友关系，确定取消关注？";
        } else {
            msg = "";
        }

        getDialogManager().showConfirmCancelDialog(msg, true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            public void onOk() {
                // The confirm dialog is dismissed first, then the progress dialog is shown. The
                // unfollow request follows, and setFollowed later clears the progress dialog.
                getDialogManager().dismissDialog();
                getDialogManager().showProgressDialogWithMessage(context, "");
                getMvpPresenter().praiseUser(userId, false);
            }
        });
    }

    /**
     * Delivered on the main thread, so it can call the presenter and later touch views. Any
     * UserInfo event arrives here, and only one matching the shown uid triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            loadUser(userId);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null result is ignored, which leaves the previous content on screen.
        if (userInfo != null) {
            //设置头像
            mTitleText.setText(userInfo.getNick());

            ImageLoader.loadImageWithDefault(context, userInfo.getAvatar(), mAvatarImage, true);

            ImageLoader.loadBlurredImage(context, userInfo.getAvatar(), iv_bg);

            HeadWearInfo headwear = userInfo.getUserHeadwear();
            // The headwear effect is loaded only when the effect string is non-empty. Otherwise
            // the view is cleared so an earlier user's decoration does not linger.
            if (headwear != null && !TextUtils.isEmpty(headwear.getEffect())) {
                NobleUtil.loadHeadWearsV2(R.id.head_tag_id, headwear.getEffect(), headwear.getTimeInterval(), mAvatarHeadWear);
            } else {
                mAvatarHeadWear.setImageDrawable(null);
            }

            // The official badge shows only when getDefUser equals USER_TYPE_OFFICIAL.
            mUserTagOfficial.setVisibility(userInfo.getDefUser() == UserInfo.USER_TYPE_OFFICIAL ? View.VISIBLE : View.GONE);

            //昵称，
            mUserNickTV.setText(userInfo.getNick());
            //靓号
            if (userInfo.isHasPrettyErbanNo()) {
                // The pretty-number icon is drawn left of the ID text and relies on the bounds set
                // in initViews.
                mUerIDTV.setCompoundDrawables(beautifulNumberDrawable, null, null, null);
            } else {
                mUerIDTV.setCompoundDrawables(null, null, null, null);
            }
            mUerIDTV.setText(String.format("ID:%s", String.valueOf(userInfo.getErbanNo())));//id
            if (userInfo.getUserLevelVo() != null) {
                ImageLoader.loadImageSimple(context, userInfo.getUserLevelVo().getExperUrl(), mLevelExperImage);
                ImageLoader.loadImageSimple(context, userInfo.getUserLevelVo().getCharmUrl(), mLevelCharmImage);
            }

            // getBirth is used as epoch milliseconds. When StarUtils returns null for the date,
            // the constellation label is cleared and hidden.
            String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (constellation == null) {
                mConstellationText.setText("");
                mConstellationText.setVisibility(View.GONE);
            } else {
                mConstellationText.setText(constellation);
                mConstellationText.setVisibility(View.VISIBLE);
            }
            //性别年龄
            mAgeText.setText(String.valueOf(userInfo.getAge()));//年龄

            // Gender 1 gets the male background and icon. Every other value, including 0, gets the
            // female styling.
            if (userInfo.getGender() == 1) {
                mAgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_male));
                mAgeText.setCompoundDrawables(maleDrawable, null, null, null);
            } else {
                mAgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_female));
                mAgeText.setCompoundDrawables(femaleDrawable, null, null, null);
            }

            //显示关注个数，粉丝个数
            mUserInfoAttentionText.setText(String.valueOf(userInfo.getFollowNum()));
            mUserInfoFansText.setText(String.valueOf(userInfo.getFansNum()));

            // The new-user badge and the tag images are updated only for non-official users.
            if (userInfo.getDefUser() != UserInfo.USER_TYPE_OFFICIAL) {
                //显示用户标签
                RealmList<String> userTags = userInfo.getUserTagList();
                mUserTagNew.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
                //移除之前动态添加的标签
                View view = mUserTagLayout.getChildAt(3);
                while (view != null) {
                    mUserTagLayout.removeView(view);
                    view = mUserTagLayout.getChildAt(3);
                }

                if (userTags != null && userTags.size() > 0) {
                    for (String tag : userTags) {
                        ImageView userTag = new ImageView(context);
                        userTag.setTag("userTag");
                        // Each tag image is 16dp high with wrap-content width and 3dp start and
                        // end margins. adjustViewBounds lets the width follow the loaded image's
                        // aspect ratio.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                ScreenUtil.dip2px(16));
                        param.setMarginStart(DensityUtils.dpToPx(context, 3));
                        param.setMarginEnd(ScreenUtil.dip2px(3));
                        userTag.setLayoutParams(param);
                        userTag.setAdjustViewBounds(true);
                        mUserTagLayout.addView(userTag);
                        ImageLoader.loadImageSimple(context, tag, userTag);
                    }
                }
            }
        }
    }

    @Override
    public void showMessage(String priviewFloatScreen) {
        // A call made while the float-screen animation is still running is ignored. On success the
        // animation is shown and started with loop count 0.
        if (!mSVGAFloatScreenView.isAnimating()) {
            GiftLruCacheSingle.getInstance().loadSVGA(priviewFloatScreen, new GiftLruCacheSingle.SvgaLoadCallback() {
                @Override
                public void onSuccess(SVGAVideoEntity videoItem) {
                    mSVGAFloatScreenView.setVisibility(View.VISIBLE);
                    mSVGAFloatScreenView.setLoops(0);
                    mSVGAFloatScreenView.setImageDrawable(new SVGADrawable(videoItem));
                    mSVGAFloatScreenView.startAnimation();
                }

                @Override
                public void onFailure(Throwable e) {
                    mSVGAFloatScreenView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showToast(String priviewFloatScreen) {
        // Same flow as showMessage but on the other SVGA view with a single loop. Calls made while
        // that view is animating are ignored.
        if (!mSVGAImageView.isAnimating()) {
            GiftLruCacheSingle.getInstance().loadSVGA(priviewFloatScreen, new GiftLruCacheSingle.SvgaLoadCallback() {
                @Override
                public void onSuccess(SVGAVideoEntity videoItem) {
                    mSVGAImageView.setVisibility(View.VISIBLE);
                    mSVGAImageView.setLoops(1);
                    mSVGAImageView.setImageDrawable(new SVGADrawable(videoItem));
                    mSVGAImageView.startAnimation();
                }

                @Override
                public void onFailure(Throwable e) {
                    mSVGAImageView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // Hides the bottom follow and message bar until showFollowState makes it visible again.
        mBottomViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFollowState(Boolean isFollow) {
        mBottomViewLayout.setVisibility(View.VISIBLE);
        // Switches the follow button icon between the followed and not-followed images.
        if (isFollow) {
            mAttentionButtonImg.setImageResource(R.drawable.icon_attentioned);
        } else {
            mAttentionButtonImg.setImageResource(R.drawable.icon_new_attention);
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses any progress dialog and hides the "where" label.
        getDialogManager().dismissDialog();
        mUserInfoWhereLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFollowSuccess() {
        // Dismisses the progress dialog and shows the "where" label that hideLoading hid.
        getDialogManager().dismissDialog();
        //显示在哪
        mUserInfoWhereLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFollowFailed() {
        // Hides the room label. onRefreshDone is the only method here that shows it again.
        mUserInfoRoomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshDone() {
        mUserInfoRoomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFollowed(boolean followed) {
        // Clears the progress dialog opened by a follow or unfollow click, updates the button
        // icon, then shows a toast that depends on the direction of the change.
        getDialogManager().dismissDialog();
        showFollowState(followed);
        if (followed) {
            toast("关注成功，相互关注可成为好友哦！");
        } else {
            toast("取消关注成功");
        }
    }

    @Override
    public void onTabClick(int position) {
        // Tab positions map one-to-one to pager pages because both lists are built in the same
        // order in initViews.
        mViewPager.setCurrentItem(position);
    }
}
