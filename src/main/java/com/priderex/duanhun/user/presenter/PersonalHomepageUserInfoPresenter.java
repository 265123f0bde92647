/*
 * Loads the sections of a user's profile page: basic info with photos and ranks, the gift wall,
 * cars, the magic wall and labels. Each section is its own request, bound to DESTROY, and its
 * result goes straight to the UserInfoView. When the profile, gift-wall, car or magic request
 * fails, the view is handed null for that section. Label loading and the like and unlike calls do
 * nothing on error. likeLabel and unlikeLabel first send the request. On success they play a
 * one-loop SVGA animation from the assets, and only when it finishes do they update the label's
 * count, icon and like flag, with setLikeCountText formatting the count.
 */
package com.priderex.duanhun.user.presenter;

import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.common.callback.AnimationCallback;
import com.priderex.duanhun.user.contract.UserInfoView;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 用户个人主页信息展示Presenter
 */
public class PersonalHomepageUserInfoPresenter extends BaseMvpPresenter<UserInfoView> {

    /**
     * 用户基本信息
     * @param userId 用户id
     */
    public void loadUserInfo(long userId) {
        // Each successful response fills the info, photo and rank sections at once from the single
        // UserInfo.
        UserModel.get().getUserInfo(userId, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object userInfo) {
                        handleUserInfo((UserInfo) userInfo);
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        // For a null user, all three sections still get a call with null, so the
                        // view clears them in one pass.
                        if (userInfo != null) {
                            getMvpView().showUserInfo(userInfo);
                            getMvpView().showPhotos(userInfo.getPrivatePhoto());
                            getMvpView().showRanks(userInfo.getUserRankList());
                        } else {
                            getMvpView().showUserInfo(null);
                            getMvpView().showPhotos(null);
                            getMvpView().showRanks(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure clears the same three sections as the null-user branch, but only
                        // while a view is still attached.
                        if (getMvpView() != null) {
                            getMvpView().showUserInfo(null);
                            getMvpView().showPhotos(null);
                            getMvpView().showRanks(null);
                        }
                    }
                });
    }

    /**
     * 加载礼物墙数据
     */
    public void loadGiftWall(long userId) {
        UserModel.get().requestUserGiftWall(userId, 2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object giftWallInfos) {
                        handleGiftWall((List<GiftWallInfo>) giftWallInfos);
                    }

                    public void handleGiftWall(List<GiftWallInfo> giftWallInfos) {
                        // The list is passed on unchanged. Only a failed request sends null, and
                        // only to an attached view.
                        getMvpView().showGiftWall(giftWallInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showGiftWall(null);
                        }
                    }
                });
    }

    /**
     * 加载座驾数据
     */
    public void loadCars(long userId) {
        // The value reaching onSuccess is cast to a list of CarInfo, so RxHelper.handleBeanData is
        // applied before the lifecycle binding to turn the response into that list.
        CarModel.get().getUserCars(userId)
                .compose(RxHelper.handleBeanData())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object carInfos) {
                        handleCars((List<CarInfo>) carInfos);
                    }

                    public void handleCars(List<CarInfo> carInfos) {
                        getMvpView().showCars(carInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showCars(null);
                        }
                    }
                });
    }

    /**
     * 加载魔法墙
     */
    public void loadMagicWall(long userId) {
        MagicModel.get().getTargetMagicWall(userId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object magicInfos) {
                        handleMagics((List<MagicInfo>) magicInfos);
                    }

                    public void handleMagics(List<MagicInfo> magicInfos) {
                        // The magic list goes to the view as received. An empty list is shown as
                        // empty, while a failure sends null.
                        getMvpView().showMagics(magicInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showMagics(null);
                        }
                    }
                });
    }

    /**
     * 加载标签列表
     *
     * @param uid 用户id
     */
    public void loadLabels(long uid) {
        UserLabelModel.get().getListUserLabelRecordVos(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleLabels((ServiceResult<List<LabelInfo>>) result);
                    }

                    public void handleLabels(ServiceResult<List<LabelInfo>> result) {
                        // Only result.getData() is passed to the view. A failed request leaves the
                        // label section as it was, because onError is empty.
                        getMvpView().showLabels(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 点赞标签
     */
    public void likeLabel(final UserLabel label, final SVGAImageView svgaImageView, final TextView countView, long uid) {
        // The label object is changed in place, so any list that holds it shows the new count and
        // like flag once the animation ends.
        UserLabelModel.get().likeUserLabels(label.getLabelId(), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleLikeResult((ServiceResult<String>) result);
                    }

                    public void handleLikeResult(ServiceResult<String> result) {
                        try {
                            // The label and count view change only inside onFinished, after the
                            // asset has parsed and its single loop has played. A parse error or an
                            // exception thrown here leaves them unchanged.
                            SVGAParser.Companion.shareParser().decodeFromAssets("svga/lable_like.svga", new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    // One loop makes onFinished fire after a single pass of the
                                    // animation.
                                    svgaImageView.setLoops(1);
                                    svgaImageView.setVideoItem(svgaVideoEntity);
                                    svgaImageView.startAnimation();
                                    svgaImageView.setCallback(new AnimationCallback() {
                                        @Override
                                        public void onFinished() {
                                            // The count is raised locally by one and not re-read
                                            // from the server. For example, 999 becomes 1000 and
                                            // is shown as "1k".
                                            label.setLikeCount(label.getLikeCount() + 1);
                                            setLikeCountText(countView, label.getLikeCount());
                                            // The static liked icon replaces the animation frame
                                            // once playback is over.
                                            svgaImageView.setImageResource(R.drawable.icon_lable_like);
                                            label.setLike(true);
                                        }
                                    });
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 取消点赞标签
     */
    public void unlikeLabel(final UserLabel label, final SVGAImageView svgaImageView, final TextView countView, long uid) {
        UserLabelModel.get().unlikeUserLabels(label.getLabelId(), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleUnlikeResult((ServiceResult<String>) result);
                    }

                    public void handleUnlikeResult(ServiceResult<String> result) {
                        try {
                            // Mirrors likeLabel with the default asset. The like flag and the
                            // displayed count change only after the animation finishes.
                            SVGAParser.Companion.shareParser().decodeFromAssets("svga/lable_default.svga", new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    svgaImageView.setLoops(1);
                                    svgaImageView.setVideoItem(svgaVideoEntity);
                                    svgaImageView.startAnimation();
                                    svgaImageView.setCallback(new AnimationCallback() {
                                        @Override
                                        public void onFinished() {
                                            // The count is lowered locally by one. For example,
                                            // 1000 becomes 999 and is shown in full again, as
                                            // "999".
                                            label.setLikeCount(label.getLikeCount() - 1);
                                            setLikeCountText(countView, label.getLikeCount());
                                            svgaImageView.setImageResource(R.drawable.icon_lable_default);
                                            label.setLike(false);
                                        }
                                    });
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Counts below 1000, negatives included, are shown as plain integers. From 1000 to 9999 the
     * count is divided by 1000 and gets a "k" suffix. From 10000 up it is divided by 10000 and
     * gets a "w" suffix. The "#.#" pattern keeps at most one decimal place and drops a trailing
     * zero, so 1500 gives "1.5k", 3000 gives "3k" and 25000 gives "2.5w". The decimal separator
     * follows the default locale.
     */
    private void setLikeCountText(TextView countView, int likeCount) {
        String text = likeCount + "";
        if (likeCount >= 1000 && likeCount < 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            text = decimalFormat.format(likeCount / 1000.0) + "k";
        } else if (likeCount >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            text = decimalFormat.format(likeCount / 10000.0) + "w";
        }
        countView.setText(text);
    }
}
