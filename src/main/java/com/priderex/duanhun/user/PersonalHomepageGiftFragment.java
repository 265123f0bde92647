/*
 * Shows a gift wall, a car list and a magic list for the user id passed in the fragment's
 * arguments. The id is read in onAttach, then onCreate registers with EventBus and asks the
 * presenter to load all three lists. The presenter answers through the UserInfoView show
 * callbacks, which fill adapters created in initiate. Whether the signed-in user is that same user
 * decides the car adapter's flag and which of the two car buttons appears. A UserInfo event for
 * the shown user triggers the same reload.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.user.GiftWallAdapter;
import com.priderex.duanhun.user.adapter.PersonalHomepageCarListAdapter;
import com.priderex.duanhun.user.adapter.PersonalHomepageMagicListAdapter;
import com.priderex.duanhun.user.contract.UserInfoView;
import com.priderex.duanhun.user.presenter.PersonalHomepageUserInfoPresenter;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the presenter's view, the fragment is also passed to the car adapter as its
 * callback.
 */
@PresenterBinding(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageGiftFragment extends BaseMvpFragment<UserInfoView, PersonalHomepageUserInfoPresenter> implements UserInfoView, PersonalHomepageCarListAdapter.CarAdapterCallback {

    @BindView(R.id.gift_number)
    TextView mGiftNum;
    @BindView(R.id.gift_tv_no_data_hint)
    TextView mGiftNoDataHint;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;
    @BindView(R.id.car_layout)
    LinearLayout mCarLayout;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.tv_car_send)
    TextView mTextViewCarSend;
    @BindView(R.id.tv_car_send2)
    TextView mTextViewCarSend2;
    @BindView(R.id.magic_tv_number)
    TextView mMagicNum;
    @BindView(R.id.magic_tv_no_data_hint)
    TextView mMagicNoDataHint;
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;

    private GiftWallAdapter giftAdapter;
    private PersonalHomepageCarListAdapter carAdapter;
    private PersonalHomepageMagicListAdapter magicAdapter;

    /**
     * Stays 0 when the fragment is created without arguments, so every load and owner check then
     * uses uid 0.
     */
    private long userId;

    /**
     * Use this factory rather than the constructor, because the id travels in the arguments bundle
     * under user_id, which onAttach reads back.
     */
    public static PersonalHomepageGiftFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        PersonalHomepageGiftFragment fragment = new PersonalHomepageGiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so the id is already set when loadUserData is first
        // called.
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_gift;
    }

    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {

        // Four columns, and showGiftWall pads its list against this count, so the two numbers must
        // change together.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mGiftRecyclerView.setNestedScrollingEnabled(false);
        giftAdapter = new GiftWallAdapter(mContext);
        giftAdapter.setGiftWallList(null);
        mGiftRecyclerView.setAdapter(giftAdapter);

        // Three columns, matching the padding arithmetic in showCars.
        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCarRecyclerView.setNestedScrollingEnabled(false);
        // The boolean argument is true only when the signed-in uid equals userId, telling the
        // adapter whether the page being shown is the viewer's own.
        carAdapter = new PersonalHomepageCarListAdapter(R.layout.item_personal_homepage_car, null,
                AuthModel.get().getCurrentUid() == userId, this);
        mCarRecyclerView.setAdapter(carAdapter);

        mMagicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        magicAdapter = new PersonalHomepageMagicListAdapter(R.layout.list_item_magic_wall_info, null);
        mMagicRecyclerView.setAdapter(magicAdapter);

        // Only one of the two send buttons is made visible here, and the other keeps whatever
        // visibility the layout gives it.
        if (AuthModel.get().getCurrentUid() == userId) {
            mTextViewCarSend.setVisibility(View.VISIBLE);
        } else {
            mTextViewCarSend2.setVisibility(View.VISIBLE);
        }

        // Both handlers open the decoration store for userId, so the two buttons differ only in
        // which one is shown.
        mTextViewCarSend.setOnClickListener(this::onCarSendClick);
        mTextViewCarSend2.setOnClickListener(this::onCarSend2Click);
    }

    private void onCarSendClick(View view) {
        DecorationStoreActivity.start(mContext, userId);
    }

    private void onCarSend2Click(View view) {
        DecorationStoreActivity.start(mContext, userId);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so update events are received for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
        loadUserData(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the gift wall, cars and magics.
     */
    private void loadUserData(long uid) {
        // Three independent requests whose results come back separately through showGiftWall,
        // showCars and showMagics.
        getMvpPresenter().loadGiftWall(uid);
        getMvpPresenter().loadCars(uid);
        getMvpPresenter().loadMagicWall(uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Events for other users are ignored, and a match reloads all three sections rather than
        // only the changed data.
        if (userInfo.getUid() == userId) {
            loadUserData(userId);
        }
    }


    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showGiftWall(List<GiftWallInfo> list) {
        // A null result is treated as an empty list so that the count and the empty hint still
        // update.
        if (null == list) {
            list = new ArrayList<>();
        }
        // The title shows the summed receive counts of all entries, not the number of distinct
        // gifts. For example, counts 2 and 5 give 7.
        int totalCount = 0;
        for (GiftWallInfo info : list) {
            totalCount += info.getReciveCount();
        }
        mGiftNum.setText(String.format(Locale.CHINA, "%s (%d)", "收到礼物", totalCount));
        // Visibility follows that sum, so a non-empty list whose entries all have a zero count
        // still shows the empty hint.
        if (totalCount == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }

        int size = list.size();
        // Lists with more than eight entries are padded to the next multiple of four strictly
        // above their size, first with gift id -9998 fillers and then with one -9999 entry in the
        // last cell. For 9 entries, 9 % 4 = 1 adds two fillers and a final entry, giving 12. For
        // 12 entries, 0 adds three fillers and a final entry, giving 16. The list passed in is
        // modified in place.
        if (size > 8) {
            for (int i = size % 4; i < 3; i++) {
                GiftWallInfo info = new GiftWallInfo();
                info.setGiftId(-9998);
                list.add(info);
            }
            GiftWallInfo info = new GiftWallInfo();
            info.setGiftId(-9999);
            list.add(info);
        }
        giftAdapter.setGiftWallList(list);
    }

    @Override
    public void showCars(List<CarInfo> list) {
        if (null == list) {
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            // The first car of the result is always dropped before display, and this removes it
            // from the caller's list itself.
            list.remove(0);
        }
        CarInfo carInfo = new CarInfo();

        // The threshold is checked after that removal. More than six remaining cars are padded to
        // the next multiple of three above the count, first with id -9998 fillers that have an
        // empty picture and then with one -9997 entry. For 7 cars, 7 % 3 = 1 adds one filler and a
        // final entry, giving 9. For 9 cars, two fillers and a final entry give 12.
        if (list.size() > 6) {
            for (int i = list.size() % 3; i < 2; i++) {
                carInfo = new CarInfo();
                carInfo.setCarId(-9998);
                carInfo.setPic("");
                list.add(carInfo);
            }
            carInfo = new CarInfo();
            carInfo.setCarId(-9997);
            carInfo.setPic("");
            list.add(carInfo);
        }

        carAdapter.setNewData(list);
    }

    @Override
    public void showRanks(RealmList<UserRankInfo> list) {

    }

    @Override
    public void showPhotos(RealmList<UserPhoto> list) {

    }

    @Override
    public void showLabels(List<LabelInfo> labelInfos) {

    }

    @Override
    public void showMagics(List<MagicInfo> magicInfoList) {

        if (null == magicInfoList) {
            magicInfoList = new ArrayList<>();
        }
        // Sums getAmount over all entries for the title and the empty hint, as showGiftWall does,
        // but this list is shown without any padding.
        int totalCount = 0;
        for (MagicInfo info : magicInfoList) {
            totalCount += info.getAmount();
        }
        mMagicNum.setText(String.format(Locale.CHINA, "被施展的魔法  (%d)", totalCount));
        if (totalCount == 0) {
            mMagicNoDataHint.setVisibility(View.VISIBLE);
            mMagicRecyclerView.setVisibility(View.GONE);
        } else {
            mMagicNoDataHint.setVisibility(View.GONE);
            mMagicRecyclerView.setVisibility(View.VISIBLE);
        }
        magicAdapter.setNewData(magicInfoList);
    }
}
