package com.priderex.xchat_android_core.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.NewUserInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户Model
 */
public interface IUserModel extends IModel {

    /**
     * 请求用户信息
     *
     * @param uid 用户信息
     */
    Single<UserInfo> requestUserInfo(long uid);

    /**
     * 更新当前账户信息
     */
    Single<UserInfo> updateCurrentUserInfo();


    /**
     * 请先你的个人信息
     * 设置用户是否为新用户
     *
     * @param age          年龄
     * @param gender       性别
     * @param nickname     昵称
     * @param avatarBase64 头像base64地址
     */
    void requestCompleteUserInfo(UserInfo userInfo, String age, String gender, String nickname, String avatarBase64);

    /**
     * 请先你的个人信息
     * 设置用户是否为新用户
     *
     * @param gender       性别
     * @param nickname     昵称
     * @param avatarBase64 头像base64地址
     */
    void requestCompleteUserInfo(UserInfo userInfo, String gender, String nickname, String avatarBase64);

    /**
     * 请先服务器更新用户信息
     */
    Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    /**
     * 请求修改支付密码
     *
     * @param payPassword 支付密码
     */
    Single<String> setPayPwd(String payPassword);

    /**
     * 请求修改支付密码
     *
     * @param oldPayPassword 旧支付密码
     * @param newPayPassword 新支付密码
     */
    Single<String> resetPayPwd(String oldPayPassword, String newPayPassword);

    /**
     * 获取当前的用户信息
     */
    @Nullable
    UserInfo getCacheLoginUserInfo();

    /**
     * 请求网络用户信息
     */
    void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoMap);

    /**
     * 请求网络用户信息
     */
    void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoMap, int mode);

    /**
     * return cache data if has, otherwise request net
     */
    @NonNull
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int filterType);

    /**
     * This overload has no filterType. Like the one above, it is declared never to return null, so
     * callers can iterate the map without a null check.
     */
    @NonNull
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);

    /**
     * The forceGetFromCache flag is part of the contract. Implementations use it to decide whether
     * the cached record is used for this uid.
     */
    Single<UserInfo> getUserInfo(long uid, boolean forceGetFromCache);

    /**
     * 获取用户信息
     */
    Single<List<UserInfo>> loadUserInfoByUids(List<String> uids);

    /**
     * 获取推荐分享码/推荐码
     */
    Single<String> getShareCode();

    /**
     * 相册图片列表添加操作
     */
    Single<ServiceResult<String>> requestAddPhoto(String fileUrl);

    /**
     * 相册图片列表删除操作
     */
    Single<ServiceResult<String>> requestDeletePhoto(long photoId);

    /**
     * 查询用户
     */
    Single<UserInfo> searchUserInfo(String keyword, int pageNum, int pageSize);

    /**
     * Get new users
     */
    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int pageNum, int pageSize);

    /**
     * 用户礼物墙列表
     */
    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int type);

    /**
     * This is marked nullable, so callers must handle a uid that has no cached record.
     */
    @Nullable
    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * Unlike the overload above, this one carries no nullability annotation. Callers should still
     * be ready for a missing record.
     */
    UserInfo getCacheUserInfoByUid(long uid,boolean isAsync);

    /**
     * Returns a raw fastjson JSONObject, so callers read fields by key and no typed bean checks
     * their presence or type.
     */
    Single<JSONObject> getIsCp(long uid,long targetUid);

}
