/*
 * Shows the info tab of a user's homepage: self description, nameplates, a horizontal photo strip
 * and a label list for the user whose id arrives in the fragment arguments. On creation it
 * registers on EventBus and asks the presenter for user info, magic wall and labels, and the
 * results come back through the UserInfoView callbacks, which rebuild the matching views. EventBus
 * events repeat parts of that load: a UserInfo with the same uid reloads all three, a LabelEvent
 * reloads labels, and a UserNameplateEvent reloads user info. Comparing userId with the logged-in
 * uid decides whether label settings, nameplate settings and photo deletion are offered.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.Navigator;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.user.ShowPhotoActivity;
import com.priderex.duanhun.ui.user.UserPhotoAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.duanhun.user.adapter.PersonalHomepageCarListAdapter;
import com.priderex.duanhun.user.adapter.PersonalHomepageLabelListAdapter;
import com.priderex.duanhun.user.contract.UserInfoView;
import com.priderex.duanhun.user.presenter.PersonalHomepageUserInfoPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_core.user.event.LabelEvent;
import com.priderex.xchat_android_core.user.event.UserNameplateEvent;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGAImageView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserInfoFragment
        extends BaseMvpFragment<UserInfoView, PersonalHomepageUserInfoPresenter>
        implements UserInfoView, PersonalHomepageCarListAdapter.CarAdapterCallback,
        PersonalHomepageLabelListAdapter.LabelClickListener {
    @BindView(R.id.photo_tv_no_data_hint)
    TextView mPhotoNoDataHint;
    @BindView(R.id.photo_recycler_view)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.photo_tv_userDesc)
    TextView mPhotoUserDesc;
    @BindView(R.id.label_recycler_view)
    RecyclerView mLabelRecyclerView;
    /**
     * Flex container that holds one view per nameplate, or a single placeholder text when there
     * are none.
     */
    @BindView(R.id.tv_nameplate_vo)//勋章
            FlexboxLayout mNamePlateVo;
    @BindView(R.id.tv_is_oneself)//勋章
            TextView mTextViewOneself;
    /**
     * Copy of the nameplates last shown, in the order the server sent them; it is what the
     * nameplate settings screen receives, and it is emptied when the user has none.
     */
    private List<UserNameplateVo> nameplateVoList = new ArrayList<>();
    private PersonalHomepageLabelListAdapter labelAdapter;
    /**
     * Read from the "user_id" argument in onAttach; stays 0 when the fragment has no arguments.
     */
    private long userId;

    private Drawable arrowDrawable;

    /**
     * The "user_id" key must match the one read in onAttach, otherwise userId stays 0.
     */
    public static PersonalHomepageUserInfoFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        PersonalHomepageUserInfoFragment fragment = new PersonalHomepageUserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_info;
    }

    @Override
    public void onFindViews() {
        // Registers this fragment as the presenter's view so the presenter's show* callbacks reach
        // it.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Photos scroll sideways, and the decoration adds the dp_10 and dp_15 margins around each
        // item.
        mPhotoRecyclerView.addItemDecoration(new MarginItemDecoration(getActivity(), R.dimen.dp_10, R.dimen.dp_0, R.dimen.dp_15, R.dimen.dp_0));
        mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; showLabels fills it later, and the userId lets the adapter know
        // whose labels it shows.
        labelAdapter = new PersonalHomepageLabelListAdapter(R.layout.list_item_user_label, null, userId);
        mLabelRecyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the logged-in user may edit their own labels; the tapped row's type name
                // and type go to the settings screen.
                if (userId == UserModel.get().getCacheLoginUserInfo().getUid()) {//是本人才能进行设置
                    LabelSettingActivity.start(getActivity(), labelAdapter.getData().get(position).getLabelTypeName(), labelAdapter.getData().get(position).getLabelType());
                }
            }
        });
        labelAdapter.setLabelClickListener(this);

        // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be set
        // from its minimum size or the arrow would not appear.
        arrowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.arrow_right);
        if (arrowDrawable != null)
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
//查看自己时显示箭头
        if (userId == AuthModel.get().getCurrentUid()) {
            mTextViewOneself.setCompoundDrawables(null, null, arrowDrawable, null);
        }
        // The click is ignored for other users, so the arrow and the nameplate settings entry only
        // work on one's own page.
        mTextViewOneself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId == AuthModel.get().getCurrentUid()) {
                    // Passes the current nameplate copy; it is an ArrayList, so the Serializable
                    // cast in start succeeds.
                    UserNameplateVoSettingActivity.start(getActivity(), nameplateVoList);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below stay live for
        // the whole fragment lifetime and not just while it is visible.
        EventBus.getDefault().register(this);
        loadUserData(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends three independent presenter requests; each result arrives separately through its own
     * view callback.
     */
    private void loadUserData(long userId) {
        getMvpPresenter().loadUserInfo(userId);
        getMvpPresenter().loadMagicWall(userId);
        getMvpPresenter().loadLabels(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // UserInfo events for other users are ignored; only the viewed user's update triggers a
        // full reload.
        if (userInfo.getUid() == userId)
            loadUserData(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelRecordUpdate(LabelEvent info) {
        getMvpPresenter().loadLabels(userId);
    }

    /**
     * Posted by the nameplate settings screen after saving, so the nameplates shown here are
     * reloaded in their new order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelRecordUpdate(UserNameplateEvent info) {
        getMvpPresenter().loadUserInfo(userId);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // A null or empty description clears any earlier text instead of leaving it in place.
        mPhotoUserDesc.setText(TextUtils.isEmpty(userInfo.getUserDesc()) ? "" : userInfo.getUserDesc());
        if (userInfo != null && userInfo.getUserNameplateVoList() != null && userInfo.getUserNameplateVoList().size() > 0) {
            showNameplates(mNamePlateVo, userInfo.getUserNameplateVoList());//显示铭牌
        } else {
            // Clearing the copy means the settings screen gets an empty list, and its save button
            // then does nothing.
            nameplateVoList.clear();
            mNamePlateVo.removeAllViews();
            TextView textView = new TextView(mNamePlateVo.getContext());
            textView.setText("还没有铭牌哟~");
            // getDimension already returns pixels, so the size is set in px to avoid scaling it a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
            textView.setTextColor(Color.parseColor("#E3E5EC"));
            mNamePlateVo.addView(textView);
        }
    }

    @Override
    public void showPhotos(RealmList<UserPhoto> photos) {
        ArrayList<UserPhoto> photoList = new ArrayList<>();
        if (photos != null) {
            photoList.addAll(photos);
        }

        // A fresh adapter is built on every call, so repeated results replace the strip instead of
        // appending to it.
        UserPhotoAdapter mUserPhotoAdapter = new UserPhotoAdapter(photoList, 0);
        // The owner always sees the strip, even with no photos, and may delete; other users see
        // the no-data hint instead of an empty strip.
        if (AuthModel.get().getCurrentUid() == userId) {
            mUserPhotoAdapter.setDeletable(true);
            mPhotoNoDataHint.setVisibility(View.GONE);
            mPhotoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mUserPhotoAdapter.setDeletable(false);
            if (photoList.size() == 0) {
                mPhotoNoDataHint.setVisibility(View.VISIBLE);
                mPhotoRecyclerView.setVisibility(View.GONE);
            } else {
                mPhotoNoDataHint.setVisibility(View.GONE);
                mPhotoRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        mPhotoRecyclerView.setAdapter(mUserPhotoAdapter);
        mUserPhotoAdapter.setOnPhotoActionListener(new UserPhotoAdapter.OnPhotoActionListener() {

            @Override
            public void onPhotoClick(int position, UserPhoto photo) {
                // Any exception while building or starting the viewer intent is caught and
                // dropped, so the tap then does nothing.
                try {
                    Intent intent = new Intent(mContext, ShowPhotoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("photoList", photoList);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRoomClick() {
                Navigator.openRoom(getBaseActivity(), userId);
            }
        });
    }

    @Override
    public void showLabels(List<LabelInfo> infos) {
        labelAdapter.setNewData(infos);
    }

    @Override
    public void onLike(UserLabel info, SVGAImageView animLike, TextView textCount) {
        // The presenter receives the row's animation view and count text so it can update that row
        // directly.
        getMvpPresenter().likeLabel(info, animLike, textCount, userId);
    }

    @Override
    public void onUnlike(UserLabel info, SVGAImageView animLike, TextView textCount) {
        getMvpPresenter().unlikeLabel(info, animLike, textCount, userId);
    }

    @Override
    public void showRanks(RealmList<UserRankInfo> rankInfos) {

    }

    @Override
    public void showCars(List<CarInfo> carInfos) {

    }

    @Override
    public void showMagics(List<MagicInfo> magicInfos) {

    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftWalls) {

    }

    /**
     * The list passed in is reversed in place after it is copied, so nameplateVoList keeps the
     * server order while the loop walks from last to first.
     */
    private void showNameplates(FlexboxLayout layout, List<UserNameplateVo> nameplateVos) {
        layout.removeAllViews();
        nameplateVoList.clear();
        nameplateVoList.addAll(nameplateVos);
        Collections.reverse(nameplateVos);
        for (UserNameplateVo nameplateVo : nameplateVos) {
            SVGAImageView imageView = (SVGAImageView) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_name_plate_vo_list, null);
            // Each plate is a fifth of the screen width plus the dp_5 dimension, for example 1080
            // / 5 = 216 px plus dp_5, and dp_35 tall.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.getScreenWidth(layout.getContext().
                    getApplicationContext()) / 5 + (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_35));
            layoutParams.setMargins(0, ScreenUtil.dip2px(2), ScreenUtil.dip2px(2), 0);
            // Each view is inserted at index 0, which undoes the reversal: for A, B, C the loop
            // adds C, then B before it, then A before that, giving A, B, C on screen.
            layout.addView(imageView, 0, layoutParams);
            // A nameplate without an effect shows its static picture; one with an effect plays
            // that SVGA animation instead.
            if (TextUtils.isEmpty(nameplateVo.getEffect())) {
                ImageLoader.loadImageSimple(layout.getContext(), nameplateVo.getPic(), imageView);
            } else {
                SvgaCache.getInstance().loadSvga(imageView, nameplateVo.getEffect(), getActivity());
            }
        }
    }
}
