package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.LabelUserInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Handles label and nameplate requests. Methods up to sortUserNameplate hand back the whole
 * ServiceResult; the later inline ones emit only its data.
 */
public class UserLabelModel extends BaseModel {

    private static final String TAG = "AttentionModel";
    private final Api api = a_2.a(Api.class);

    public static UserLabelModel get() {
        return UserLabelModel.Helper.INSTANCE;
    }

    private static final class Helper {
        public static final UserLabelModel INSTANCE = new UserLabelModel();
    }

    interface Api {

        @f(a = "/user/label/listUserLabelRecordVos")
        y<ServiceResult<List<LabelInfo>>> getListUserLabelRecordVos(@t(a = "targetUid") long targetUid);

        @f(a = "/user/label/listUserEnableUserLabelInfoVos")
        y<ServiceResult<List<UserLabel>>> getListEnableUserLabelInfos(@t(a = "labelType") int labelType);

        @f(a = "/user/label/saveLoginUserLabels")
        y<ServiceResult<String>> saveLoginUserLabels(@t(a = "labelType") int labelType,@t(a = "labelIds") String labelIds);

        @f(a = "/user/label/likeUserLabels")
        y<ServiceResult<String>> likeUserLabels(@t(a = "labelId") int labelId,@t(a = "targetUid") long targetUid);

        @f(a = "/user/label/unlikeUserLabels")
        y<ServiceResult<String>> unlikeUserLabels(@t(a = "labelId") int labelId,@t(a = "targetUid") long targetUid);

        @f(a = "/nameplate/get/userNameplate/list")
        y<ServiceResult<List<UserNameplateVo>>> getUserNameplateVoList();

        @o(a = "/nameplate/update/userNameplate/seq")
        y<ServiceResult<List<UserNameplateVo>>> sortUserNameplate(@t(a = "nameplateIds") String nameplateIds);

        @f(a = "/user/label/listAllEnableUserLabelInfos")
        y<ServiceResult<List<LabelInfo>>> getAllEnableUserLabelInfos();

        @f(a = "/user/label/recommend/batchSaveLabelIdWhenRegister")
        y<ServiceResult<List<LabelUserInfo>>> getBatchSaveLabel(@t(a = "labelIds")String labelIds);

        @f(a = "/user/label/recommend/recommendUsersByUid")
        y<ServiceResult<List<LabelUserInfo>>> recommendUsersByUid();

        @f(a = "user/label/listEnableUserLabelInfos")
        y<ServiceResult<List<UserLabel>>> getEnableUserLabelList(@t(a = "labelType") int labelType);

        @f(a = "user/label/getAll")
        y<ServiceResult<List<UserLabel>>> getAllLabel();
    }

    /**
     * This pattern is repeated below. A result that is not a success becomes an Exception carrying
     * the server message, so success handlers only ever see successful results.
     */
    public y<ServiceResult<List<LabelInfo>>> getListUserLabelRecordVos(long targetUid) {
        return api.getListUserLabelRecordVos(targetUid)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<LabelInfo>>, ac<? extends ServiceResult<List<LabelInfo>>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<ServiceResult<List<UserLabel>>> getListEnableUserLabelInfos(int labelType) {
        return api.getListEnableUserLabelInfos(labelType)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<UserLabel>>, ac<? extends ServiceResult<List<UserLabel>>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<ServiceResult<String>> saveLoginUserLabels(int labelType, String labelIds) {
        return api.saveLoginUserLabels(labelType,labelIds)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<String>, ac<? extends ServiceResult<String>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<ServiceResult<String>> likeUserLabels(int labelId, long targetUid) {
        return api.likeUserLabels(labelId,targetUid)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<String>, ac<? extends ServiceResult<String>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<ServiceResult<String>> unlikeUserLabels(int labelId, long targetUid) {
        return api.unlikeUserLabels(labelId, targetUid)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<String>, ac<? extends ServiceResult<String>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<ServiceResult<List<UserNameplateVo>>> getUserNameplateVoList() {
        return api.getUserNameplateVoList()
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<UserNameplateVo>>, ac<? extends ServiceResult<List<UserNameplateVo>>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<ServiceResult<List<UserNameplateVo>>> sortUserNameplate(String nameplateIds) {
        return api.sortUserNameplate(nameplateIds)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<UserNameplateVo>>, ac<? extends ServiceResult<List<UserNameplateVo>>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result);
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Emits result.getData() instead of the wrapper, so callers no longer have the ServiceResult
     * fields.
     */
    public y<List<LabelInfo>> getAllEnableUserLabelInfos() {
        return api.getAllEnableUserLabelInfos()
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<LabelInfo>>, ac<? extends List<LabelInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result.getData());
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<List<LabelUserInfo>> getBatchSaveLabel(String labelIds) {
        return api.getBatchSaveLabel(labelIds)
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<LabelUserInfo>>, ac<? extends List<LabelUserInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result.getData());
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    public y<List<LabelUserInfo>> recommendUsersByUid() {
        return api.recommendUsersByUid()
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<ServiceResult<List<LabelUserInfo>>, ac<? extends List<LabelUserInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return y.a(result.getData());
                    } else {
                        return y.a(new Exception(result.getMessage()));
                    }
                });
    }

    /**
     * Hands result handling to RxHelper instead of the inline success check used in the methods
     * above.
     */
    public y<List<UserLabel>> getEnableUserLabelList(int labelType) {
        return api.getEnableUserLabelList(labelType)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleListData());
    }

    /**
     * Builds the label picker data: every label, plus two gender entries added on the client,
     * grouped by label type.
     */
    public y<List<LabelInfo>> getAllEnableLabel() {

        return api.getAllLabel()
                .a(RxHelper.handleListData())
                .b((list) -> {
                    // These are inserted at index 0 and 1, so the gender entries are met first and
                    // their group is created first. The list must be mutable, because an
                    // unmodifiable list throws on add.
                    list.add(0, new UserLabel(1, 12352, "男", "性别"));
                    list.add(1, new UserLabel(2, 12352, "女", "性别"));
                    return list;
                })
                // group labels by their label type
                .b((list) -> {
                    // Groups keep the order in which each label type first appears, and labels
                    // keep their list order inside a group. For example, types [3, 5, 3] give
                    // groups 3:[1st, 3rd] and 5:[2nd].
                    List<LabelInfo> groups = new ArrayList<>();
                    for (UserLabel labelInfo : list) {
                        LabelInfo exist = null;

                        // This is a linear scan over the groups built so far, so the cost grows
                        // with labels times distinct types.
                        for (LabelInfo group : groups) {
                            if (group.getLabelType() == labelInfo.getLabelType()) {
                                exist = group;
                                break;
                            }
                        }
                        if (exist == null) {
                            // A new group takes its type name from the first label of that type.
                            // Names on later labels of the same type are not used.
                            exist = new LabelInfo(labelInfo.getLabelType(), labelInfo.getLabelTypeName(), new ArrayList<>());
                            groups.add(exist);
                        }
                        exist.getUserLabelVos().add(labelInfo);
                    }
                    return groups;
                })
                .a(RxHelper.handleSchedulers());
    }

}
