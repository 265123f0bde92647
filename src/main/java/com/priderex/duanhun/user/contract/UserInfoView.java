/*
 * Callbacks a user info screen implements, one per profile section: basic info, photos, gift wall,
 * ranks, cars, magic items and labels.
 */
package com.priderex.duanhun.user.contract;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;

import com.priderex.xchat_android_library.base.BaseView;

import io.realm.RealmList;

import java.util.List;

/**
 * Photos and ranks arrive as a RealmList collection; the other lists arrive as java.util.List.
 */
public interface UserInfoView extends BaseView {
    void showUserInfo(UserInfo userInfo);

    /**
     * RealmList is itself a java.util.List, so implementers can read it like the other sections'
     * lists.
     */
    void showPhotos(RealmList<UserPhoto> photos);

    void showGiftWall(List<GiftWallInfo> giftWallInfos);

    void showRanks(RealmList<UserRankInfo> userRankInfos);

    void showCars(List<CarInfo> carInfos);

    void showMagics(List<MagicInfo> magicInfos);

    void showLabels(List<LabelInfo> labelInfos);
}
