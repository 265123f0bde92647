/*
 * Wraps the user-label and nameplate HTTP endpoints as RxJava Singles, with one public method per
 * endpoint. Most methods run the request on the io scheduler and switch to the main thread. They
 * then turn a response whose isSuccess() is false into an error carrying the server message; some
 * pass the whole ServiceResult on and others emit only its data. The last two methods hand
 * scheduling and unwrapping to RxHelper transformers. getAllEnableLabel also prepends two gender
 * labels and regroups the flat list into one LabelInfo per label type.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.LabelUserInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A single shared instance, reached through get(). The Api proxy is built once, when that instance
 * is created.
 */
public class UserLabelModel extends BaseModel {

    private static final String TAG = "AttentionModel";
    private final Api api = RxNet.create(Api.class);

    public static UserLabelModel get() {
        return UserLabelModel.Helper.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM first initializes Helper, on the first call
     * to get(). JVM class initialization makes this creation thread-safe without explicit locking.
     */
    private static final class Helper {
        public static final UserLabelModel INSTANCE = new UserLabelModel();
    }

    /**
     * Retrofit endpoint declarations; each parameter is appended to the URL as a query value. Id
     * lists such as labelIds and nameplateIds travel as one String, and the caller builds its
     * format.
     */
    interface Api {

        @GET("/user/label/listUserLabelRecordVos")
        Single<ServiceResult<List<LabelInfo>>> getListUserLabelRecordVos(@Query("targetUid") long targetUid);

        @GET("/user/label/listUserEnableUserLabelInfoVos")
        Single<ServiceResult<List<UserLabel>>> getListEnableUserLabelInfos(@Query("labelType") int labelType);

        @GET("/user/label/saveLoginUserLabels")
        Single<ServiceResult<String>> saveLoginUserLabels(@Query("labelType") int labelType,@Query("labelIds") String labelIds);

        @GET("/user/label/likeUserLabels")
        Single<ServiceResult<String>> likeUserLabels(@Query("labelId") int labelId,@Query("targetUid") long targetUid);

        @GET("/user/label/unlikeUserLabels")
        Single<ServiceResult<String>> unlikeUserLabels(@Query("labelId") int labelId,@Query("targetUid") long targetUid);

        @GET("/nameplate/get/userNameplate/list")
        Single<ServiceResult<List<UserNameplateVo>>> getUserNameplateVoList();

        /**
         * This endpoint is a POST, yet the ids still go in the query string rather than in a
         * request body.
         */
        @POST("/nameplate/update/userNameplate/seq")
        Single<ServiceResult<List<UserNameplateVo>>> sortUserNameplate(@Query("nameplateIds") String nameplateIds);

        @GET("/user/label/listAllEnableUserLabelInfos")
        Single<ServiceResult<List<LabelInfo>>> getAllEnableUserLabelInfos();

        @GET("/user/label/recommend/batchSaveLabelIdWhenRegister")
        Single<ServiceResult<List<LabelUserInfo>>> getBatchSaveLabel(@Query("labelIds")String labelIds);

        @GET("/user/label/recommend/recommendUsersByUid")
        Single<ServiceResult<List<LabelUserInfo>>> recommendUsersByUid();

        @GET("user/label/listEnableUserLabelInfos")
        Single<ServiceResult<List<UserLabel>>> getEnableUserLabelList(@Query("labelType") int labelType);

        @GET("user/label/getAll")
        Single<ServiceResult<List<UserLabel>>> getAllLabel();
    }

    /**
     * Emits the full ServiceResult on success, so callers can still read fields other than data. A
     * failed result becomes an Exception with the server message. Because observeOn comes before
     * flatMap, the success check runs on the main thread.
     */
    public Single<ServiceResult<List<LabelInfo>>> getListUserLabelRecordVos(long targetUid) {
        return api.getListUserLabelRecordVos(targetUid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<LabelInfo>>, SingleSource<? extends ServiceResult<List<LabelInfo>>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Uses the same pattern as getListUserLabelRecordVos: it filters on isSuccess() and passes
     * through the full result of the labels enabled for one labelType.
     */
    public Single<ServiceResult<List<UserLabel>>> getListEnableUserLabelInfos(int labelType) {
        return api.getListEnableUserLabelInfos(labelType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<UserLabel>>, SingleSource<? extends ServiceResult<List<UserLabel>>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Saves the logged-in user's labels of one type. The server's String reply stays inside the
     * ServiceResult that is emitted.
     */
    public Single<ServiceResult<String>> saveLoginUserLabels(int labelType, String labelIds) {
        return api.saveLoginUserLabels(labelType,labelIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<String>, SingleSource<? extends ServiceResult<String>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Like and unlike use separate endpoints that take the same (labelId, targetUid) pair. Each
     * passes the raw ServiceResult on after the success check.
     */
    public Single<ServiceResult<String>> likeUserLabels(int labelId, long targetUid) {
        return api.likeUserLabels(labelId,targetUid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<String>, SingleSource<? extends ServiceResult<String>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Mirrors likeUserLabels. It differs only in the endpoint called.
     */
    public Single<ServiceResult<String>> unlikeUserLabels(int labelId, long targetUid) {
        return api.unlikeUserLabels(labelId, targetUid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<String>, SingleSource<? extends ServiceResult<String>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Loads the nameplate list. Success emits the whole envelope and failure emits an Exception
     * carrying the server message.
     */
    public Single<ServiceResult<List<UserNameplateVo>>> getUserNameplateVoList() {
        return api.getUserNameplateVoList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<UserNameplateVo>>, SingleSource<? extends ServiceResult<List<UserNameplateVo>>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Sends the new nameplate order and emits the ServiceResult of UserNameplateVo that comes
     * back, after the same success check.
     */
    public Single<ServiceResult<List<UserNameplateVo>>> sortUserNameplate(String nameplateIds) {
        return api.sortUserNameplate(nameplateIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<UserNameplateVo>>, SingleSource<? extends ServiceResult<List<UserNameplateVo>>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Unlike the methods above, this one emits only result.getData(), so the caller does not
     * receive the ServiceResult envelope.
     */
    public Single<List<LabelInfo>> getAllEnableUserLabelInfos() {
        return api.getAllEnableUserLabelInfos()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<LabelInfo>>, SingleSource<? extends List<LabelInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Sends the chosen labelIds and emits the LabelUserInfo list from the response data. A failed
     * response ends the Single with an Exception.
     */
    public Single<List<LabelUserInfo>> getBatchSaveLabel(String labelIds) {
        return api.getBatchSaveLabel(labelIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<LabelUserInfo>>, SingleSource<? extends List<LabelUserInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Takes no parameters. It emits the recommended LabelUserInfo list from the data of a
     * successful response.
     */
    public Single<List<LabelUserInfo>> recommendUsersByUid() {
        return api.recommendUsersByUid()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ServiceResult<List<LabelUserInfo>>, SingleSource<? extends List<LabelUserInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Here scheduling is applied first, through handleSchedulers, and unwrapping second, through
     * handleListData. Both come from the shared RxHelper transformers rather than from an inline
     * flatMap.
     */
    public Single<List<UserLabel>> getEnableUserLabelList(int labelType) {
        return api.getEnableUserLabelList(labelType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleListData());
    }

    /**
     * Builds label groups. It fetches every label, inserts two gender labels at the front, then
     * folds the flat list into one LabelInfo per label type, in the order each type is first seen.
     */
    public Single<List<LabelInfo>> getAllEnableLabel() {

        return api.getAllLabel()
                .compose(RxHelper.handleListData())
                .map((list) -> {
                    // The list from handleListData is changed in place, so it must be modifiable.
                    // Both entries use LabelInfo.TYPE_GENDER and sit at indexes 0 and 1, so the
                    // gender group is always the first group built.
                    list.add(0, new UserLabel(1, LabelInfo.TYPE_GENDER, "男", "性别"));
                    list.add(1, new UserLabel(2, LabelInfo.TYPE_GENDER, "女", "性别"));
                    return list;
                })
                // group labels by their label type
                .map((list) -> {
                    // Each label is found a group by a linear search over the groups built so far.
                    // Example: [gender 男, gender 女, A x, B y, A z] gives [gender{男,女}, A{x,z},
                    // B{y}].
                    List<LabelInfo> groups = new ArrayList<>();
                    for (UserLabel labelInfo : list) {
                        LabelInfo exist = null;

                        for (LabelInfo group : groups) {
                            if (group.getLabelType() == labelInfo.getLabelType()) {
                                exist = group;
                                break;
                            }
                        }
                        // The first label of a type creates its group, so the group's type name
                        // comes from that label. Later labels of the same type are only appended
                        // to the group.
                        if (exist == null) {
                            exist = new LabelInfo(labelInfo.getLabelType(), labelInfo.getLabelTypeName(), new ArrayList<>());
                            groups.add(exist);
                        }
                        exist.getUserLabelVos().add(labelInfo);
                    }
                    return groups;
                })
                .compose(RxHelper.handleSchedulers());
    }

}
