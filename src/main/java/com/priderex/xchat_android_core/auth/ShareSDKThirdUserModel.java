/*
 * Fetches a user's WeChat or QQ profile through ShareSDK as an RxJava Single and maps it to a
 * ThirdUserInfo. Each public method first gets the platform and fails if its client app is not
 * installed. It then flatMaps into getUserInfo, which clears any saved authorization, registers a
 * listener and calls showUser. The listener's callback ends that inner Single. The final map reads
 * the profile fields from the platform's local db. A missing client, a failure or a cancellation
 * each reaches the subscriber as a Throwable with a Chinese message.
 */
package com.priderex.xchat_android_core.auth;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.util.HashMap;

public class ShareSDKThirdUserModel implements IThirdUserModel {
    @Override
    public Single<ThirdUserInfo> getUserInfoFromWeChat() {

        return Single
                .create((SingleOnSubscribe<Platform>) emitter -> {
                    Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);

                    // After onError the emitter reports disposed, so the onSuccess check below is
                    // skipped and only the error is delivered.
                    if (!platform.isClientValid() && !emitter.isDisposed()) {
                        emitter.onError(new Throwable("未安装微信"));
                    }

                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(platform);
                    }
                })
                .flatMap(platform -> getUserInfo(platform, false))
                .map(platform -> {
                    ThirdUserInfo thirdUserInfo = new ThirdUserInfo();
                    thirdUserInfo.setPlatform("微信");
                    // These reads work only because getUserInfo's onComplete runs after showUser
                    // has stored the profile in the db.
                    thirdUserInfo.setUserName(platform.getDb().getUserName());
                    thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                    thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                    thirdUserInfo.setOpenid(platform.getDb().getUserId());
                    // The unionid has no dedicated getter, so it is read by its string key.
                    thirdUserInfo.setUnionid(platform.getDb().get("unionid"));
                    thirdUserInfo.setToken(platform.getDb().getToken());
                    return thirdUserInfo;
                });
    }

    @Override
    public Single<ThirdUserInfo> getUserInfoFromQQ() {

        return Single
                .create((SingleOnSubscribe<Platform>) emitter -> {
                    Platform platform = ShareSDK.getPlatform(QQ.NAME);

                    // Same install check as WeChat; onError disposes the emitter, so the success
                    // below cannot also fire.
                    if (!platform.isClientValid() && !emitter.isDisposed()) {
                        emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                    }

                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(platform);
                    }
                })
                .flatMap(platform -> getUserInfo(platform, false))
                .map(platform -> {
                    ThirdUserInfo thirdUserInfo = new ThirdUserInfo();
                    thirdUserInfo.setPlatform("QQ");
                    thirdUserInfo.setUserName(platform.getDb().getUserName());
                    thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                    thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                    thirdUserInfo.setOpenid(platform.getDb().getUserId());
                    thirdUserInfo.setUnionid(platform.getDb().get("unionid"));
                    thirdUserInfo.setToken(platform.getDb().getToken());
                    return thirdUserInfo;
                });
    }

    private Single<Platform> getUserInfo(Platform platform, boolean sso) {
        return Single.create((SingleOnSubscribe<Platform>) emitter -> {
            platform.SSOSetting(sso);

            // Removing a still-valid account forces a fresh authorization, so the token and
            // profile read later come from this login.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }

            // The listener must be set before showUser, or its callback would have nowhere to go
            // and the Single would never end.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Each callback checks isDisposed, so a callback that arrives after the
                    // subscriber has gone is ignored.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(platform);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable("获取第三方平台信息失败"));
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable("取消授权"));
                    }
                }
            });
            // 授权并获取用户信息
            platform.showUser(null);
        });
    }
}
