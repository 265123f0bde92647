/*
 * Shares web pages, voice rooms, families, voice works and caller-built pages through ShareSDK,
 * wrapping each share in an RxJava Single. Each Single emits a fixed success text or fails with a
 * fixed failure or cancel text. Each share method fills a SHARE_WEBPAGE ShareParams, installs a
 * PlatformActionListener and then calls platform.share. On completion the listener reports the
 * share through the Retrofit Api, except in shareWebPage, and shareRoom also posts a chat-room tip
 * message. A single instance comes from the Helper holder, and its constructor fixes shareHost
 * once from the cached init info.
 */
package com.priderex.xchat_android_core.share;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ShareRedPacketResult;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class ShareModel extends BaseModel implements IShareModel {
    /**
     * Retrofit proxy for the two report endpoints in Api. It is used only by reportShare and
     * reportShareVoiceData, whose calls are fired without waiting for the result.
     */
    private final Api api = RxNet.create(Api.class);

    /**
     * Base of the room, family and voice share links. It is replaced only in the constructor, so
     * it never changes after the singleton exists.
     */
    private String shareHost = "http://share-host.example";

    /**
     * Runs once, when Helper is first initialized. If the init info is not cached yet, or its web
     * host is empty, the default host stays for the life of the instance.
     */
    private ShareModel() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getWebHostName())) {
            shareHost = initInfo.getWebHostName();
        }
    }

    /**
     * Holder idiom: the JVM initializes Helper on the first call, so the constructor runs exactly
     * once, even with concurrent callers.
     */
    public static ShareModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Same as the three-argument overload with https set to false, so the image URL is passed
     * through unchanged.
     */
    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform) {
        return shareH5(webViewInfo, platform, false);
    }

    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean https) {
        // Nothing is built or shared until the Single is subscribed, and each subscription builds
        // fresh params and installs a new listener on the given platform.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // Returns without calling the emitter, so in this case the Single neither succeeds
                // nor fails.
                if (webViewInfo == null || platform == null) {
                    return;
                }

                Platform.ShareParams shareParams = new Platform.ShareParams();

                shareParams.setText(webViewInfo.getDesc());
                shareParams.setTitle(webViewInfo.getTitle());
                if (https) {
                    shareParams.setImageUrl(webViewInfo.getImgUrl().replace("http:", "https:"));
                } else
                    shareParams.setImageUrl(webViewInfo.getImgUrl());
                // The shown URL is tagged with the current uid. With uid 42: "p" becomes
                // "p?shareUid=42", "p?" becomes "p?shareUid=42", and "p?x=1" becomes
                // "p?x=1&shareUid=42".
                String shareUrl = webViewInfo.getShowUrl();
                String shareUid = "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                if (shareUrl.contains("?")) {
                    if (shareUrl.endsWith("?")) {
                        shareUrl += shareUid;
                    } else {
                        shareUrl = shareUrl + "&" + shareUid;
                    }
                } else {
                    shareUrl = shareUrl + "?" + shareUid;
                }
                // The description doubles as the site name, and the tagged URL feeds all three URL
                // fields, so every platform links to the same tagged page.
                shareParams.setSite(webViewInfo.getDesc());
                shareParams.setSiteUrl(shareUrl);

                shareParams.setTitleUrl(shareUrl);
                shareParams.setUrl(shareUrl);

                shareParams.setShareType(Platform.SHARE_WEBPAGE);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The reported URL is the link field, not the shown URL, and it gets
                        // shareUid only when it has no "?". "q" becomes "q?shareUid=42", while
                        // "q?a=1" is reported untagged and a null link is reported as null.
                        String url = webViewInfo.getLink();
                        if (url != null && !url.contains("?")) {
                            url += "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                        }
                        // The 888 page value is used only when both the lottery page path and the
                        // shown URL contain "modules/userDraw/". Every other share reports 1.
                        if (UriProvider.getLotteryActivityPage().contains("modules/userDraw/")
                                && webViewInfo.getShowUrl() != null && webViewInfo.getShowUrl().contains("modules/userDraw/")) {
                            reportShare(null, 888, platform, url);
                        } else
                            reportShare(null, 1, platform, url);
                        // Success is emitted right after the report is started. The report's
                        // outcome never affects this Single.
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Error and cancel both fail the Single with a new Throwable that carries
                        // only the MSG text, not the SDK's throwable.
                        emitter.onError(
                                new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(
                                new Throwable(MSG.cancel));
                    }
                });
                // Hands off to the SDK. The Single resolves only when one of the three listener
                // callbacks fires.
                platform.share(shareParams);
            }
        });
    }

    /**
     * Same as the four-argument overload with https set to false.
     */
    @Override
    public Single<String> shareRoom(Platform platform, long uid, String roomName) {
        return shareRoom(platform, uid, roomName, false);
    }

    @Override
    public Single<String> shareRoom(Platform platform, long uid, String roomName, boolean https) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // The room is identified by its owner's uid. If the owner's info is not in the
                // user cache, or platform is null, the Single fails at once with the failure text
                // and nothing is shared.
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
                if (userInfo == null || platform == null) {
                    emitter.onError(new Throwable(MSG.failed));
                    return;
                }

                Platform.ShareParams shareParams = new Platform.ShareParams();
                // Text and site name both combine the owner's nick, a fixed invitation phrase and
                // roomName, so a null roomName appears as "null".
                shareParams.setText(userInfo.getNick() + "的房间有你喜欢的声音，快来俘获TA吧！" + roomName);
                shareParams.setTitle("Lumo一下 马上脱单！");
                if (https) {
                    shareParams.setImageUrl(userInfo.getAvatar().replace("http:", "https:"));
                } else
                    shareParams.setImageUrl(userInfo.getAvatar());
                // With host "h", current uid 42 and owner uid 7, this builds
                // "h/qm/modules/shareRoom/index.html?shareUid=42&uid=7".
                String shareUrl = shareHost + "/qm/modules/shareRoom/index.html?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&uid=" + String.valueOf(uid);
                shareParams.setSite(userInfo.getNick() + "的房间有你喜欢的声音，快来俘获TA吧！" + roomName);
                shareParams.setSiteUrl(shareUrl);
                shareParams.setTitleUrl(shareUrl);
                shareParams.setUrl(shareUrl);

                shareParams.setShareType(Platform.SHARE_WEBPAGE);


                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The tip message is sent before the report, with the owner's uid as
                        // target. Both are fire-and-forget before success is emitted.
                        sendShareRoomTipMsg(uid);
                        reportShare(String.valueOf(uid), 1, platform, shareUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(
                                new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(
                                new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }

    /**
     * Maps the platform name to a code: Wechat 1, WechatMoments 2, QQ 3, QZone 4, any other 0. The
     * code is sent as the shareType query value, and the shareType argument goes to sharePageId.
     */
    private void reportShare(String targetUid, int shareType, Platform platform, String shareUrl) {
        int platformType = 0;
        if (platform.getName().equals(Wechat.NAME)) {// 微信
            platformType = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {// 朋友圈
            platformType = 2;
        } else if (platform.getName().equals(QQ.NAME)) {// qq好友
            platformType = 3;
        } else if (platform.getName().equals(QZone.NAME)) { // qq空间
            platformType = 4;
        }
        // The uid and ticket are read at report time. subscribe() with no consumers discards the
        // server's red-packet result.
        api.getShareRedPacket(String.valueOf(AuthModel.get().getCurrentUid()),
                targetUid, String.valueOf(platformType), shareType + "",
                shareUrl, AuthModel.get().getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public Single<String> shareFamily(Platform platform, String id, String icon, String name) {
        // Unlike shareRoom, platform is not null-checked and there is no https option, so the icon
        // URL is used exactly as given.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String shareFamilyHost = shareHost + "/qm/modules/share/share_family.html";

                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                shareParams.setTitle("hi,我想邀请您加入我的Lumo家族:“"
                        + name + "”");
                shareParams.setImageUrl(icon);
                shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                // With host "h", current uid 42 and id "9", this builds
                // "h/qm/modules/share/share_family.html?shareUid=42&familyId=9".
                String shareUrl = shareFamilyHost + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + id;
                shareParams.setSiteUrl(shareUrl);
                shareParams.setTitleUrl(shareUrl);
                shareParams.setUrl(shareUrl);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Reports with no target uid and page value 1, like a plain H5 share.
                        reportShare(null, 1, platform, shareUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(
                                new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(
                                new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }

    @Override
    public Single<String> shareFamilyTeam(Platform platform, String id, String icon, String name) {
        // Builds the same text, title, family page URL and report as shareFamily, so for equal
        // arguments both methods produce identical shares.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String shareFamilyHost = shareHost + "/qm/modules/share/share_family.html";

                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                shareParams.setTitle("hi,我想邀请您加入我的Lumo家族:“"
                        + name + "”");
                shareParams.setImageUrl(icon);
                shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                // Same page and familyId parameter as shareFamily: with uid 42 and id "9", the URL
                // ends "share_family.html?shareUid=42&familyId=9".
                String shareUrl = shareFamilyHost + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + id;
                shareParams.setSiteUrl(shareUrl);
                shareParams.setTitleUrl(shareUrl);
                shareParams.setUrl(shareUrl);

                shareParams.setShareType(Platform.SHARE_WEBPAGE);


                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        reportShare(null, 1, platform, shareUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(
                                new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(
                                new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }

    /**
     * @param platform 平台
     * @param worksId  作品id
     * @param imgUrl   分享的图片
     * @param title    分享的文案
     */
    @Override
    public Single<String> shareVoice(Platform platform, String worksId, String imgUrl, String title) {
        // The title is a fixed tagline and the caller's title becomes the body text. Like
        // shareFamily, it has no null check on platform and no https rewrite.
        return Single.create(emitter -> {
            String shareTitle = "——来自Lumo语音情感社";

            // String concatenation turns a null title into the text "null" instead of throwing.
            String shareTitleContent = "" + title;
            String shareUrlContent = shareHost + "/qm/modules/share/share-wx.html";

            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setTitle(shareTitle);
            shareParams.setText(shareTitleContent);
            shareParams.setImageUrl(imgUrl);
            shareParams.setSite(shareTitleContent);
            // With host "h", current uid 42 and worksId "w1", this builds
            // "h/qm/modules/share/share-wx.html?shareUid=42&worksId=w1".
            String shareUrl = shareUrlContent + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&worksId=" + worksId;
            shareParams.setSiteUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
            shareParams.setUrl(shareUrl);

            shareParams.setShareType(Platform.SHARE_WEBPAGE);

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform callbackPlatform, int i, HashMap<String, Object> hashMap) {
                    // Reports with the outer platform argument, not the callback's platform, and
                    // as an off-site share (isStanding false). It uses the works endpoint, not
                    // reportShare.
                    reportShareVoiceData(false, worksId, platform);
                    emitter.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    emitter.onError(
                            new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    emitter.onError(
                            new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        });
    }

    /**
     * @param isStanding true：分享到站内好友；false：分享到第三方平台
     * @param worksId    作品id
     * @param platform   分享平台
     */
    @Override
    public void reportShareVoiceData(boolean isStanding, String worksId, Platform platform) {
        // These codes differ from reportShare: Wechat 1, QQ 2, WechatMoments 3, QZone 4, in-app
        // friend 5, any other platform 0 with no stat event. When isStanding is true, platform is
        // never read.
        int platformType = 0;
        if (!isStanding) {
            if (platform.getName().equals(Wechat.NAME)) {// 微信
                StatUtil.onEvent("share_WeChat", "Lumo_分享到微信");
                platformType = 1;
            } else if (platform.getName().equals(WechatMoments.NAME)) {// 朋友圈
                StatUtil.onEvent("share_friendscircle", "Lumo_分享到朋友圈");
                platformType = 3;
            } else if (platform.getName().equals(QQ.NAME)) {// qq好友
                StatUtil.onEvent("share_QQ", "Lumo_分享到QQ好友");
                platformType = 2;
            } else if (platform.getName().equals(QZone.NAME)) { // qq空间
                StatUtil.onEvent("share_QZone", "Lumo_分享到QQ空间");
                platformType = 4;
            }
        } else {
            StatUtil.onEvent("share_cutefriend", "Lumo_分享到站内好友");
            platformType = 5;
        }
        // Fire-and-forget: subscribe() ignores the response, and the numeric platform code is sent
        // as the platform query value.
        api.reportShareVoiceData(AuthModel.get().getCurrentUid(),
                worksId,
                AuthModel.get().getTicket(),
                platformType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Posts a room tip that the current user shared the given user's room. It does nothing when
     * there is no current room or either user is missing from the cache.
     */
    @SuppressLint("CheckResult")
    private void sendShareRoomTipMsg(long shareUid) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo shareUser = UserModel.get().getCacheUserInfoByUid(shareUid);
        if (currentRoomInfo == null || shareUser == null) {
            return;
        }
        long myUid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(myUid);
        if (userInfo == null) {
            return;
        }
        // Both constructor values are fixed for this tip. The sender and target uids and nicks are
        // filled from the cached users checked above.
        RoomTipAttachment attachment = new RoomTipAttachment(2, 21);
        attachment.setUid(myUid);
        attachment.setNick(userInfo.getNick());
        attachment.setTargetUid(shareUid);
        attachment.setTargetNick(shareUser.getNick());
        // The message goes to the room currently held by AvRoomDataManager, not necessarily the
        // shared room, using its room id as a string.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(currentRoomInfo.getRoomId()), attachment);
        // Only the success path is handled. A null result is skipped, and otherwise the sent
        // message is passed to addMessagesImmediately.
        IMNetEaseManager.get().sendChatRoomMessage(message, true).subscribe(chatRoomMessage -> {
            if (chatRoomMessage == null)
                return;
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
        });
    }

    /**
     * Shares caller-supplied title, body, image and URL as given. It adds no shareUid, does no
     * https rewrite and sends no report, so completion only emits success.
     */
    public Single<String> shareWebPage(Platform platform, String shareTitle, String shareBody, String imgUrl, String shareUrl) {
        return Single.create(emitter -> {

            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setText(shareBody);
            shareParams.setTitle(shareTitle);
            shareParams.setImageUrl(imgUrl);
            shareParams.setSite(shareBody);
            shareParams.setSiteUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
            shareParams.setUrl(shareUrl);

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    emitter.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    emitter.onError(
                            new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    emitter.onError(
                            new Throwable(MSG.cancel));
                }
            });

            platform.share(shareParams);
        });
    }

    /**
     * Shared result texts. Callers can tell a cancel from a failure only by comparing the
     * Throwable's message with these strings.
     */
    private interface MSG {
        String success = "分享成功";
        String failed = "分享失败，请重试";
        String cancel = "分享取消";
    }

    /**
     * Both endpoints are POSTs that carry every value as a query parameter, with no request body.
     */
    interface Api {

        /**
         * shareType receives reportShare's platform code, and sharePageId receives its page value
         * (1 or 888).
         */
        @POST("/usershare/save")
        Single<ShareRedPacketResult> getShareRedPacket(@Query("uid") String uid,
                                                  @Query("targetUid") String targetUid,
                                                  @Query("shareType") String shareType,
                                                  @Query("sharePageId") String sharePageId,
                                                  @Query("shareUrl") String shareUrl,
                                                  @Query("ticket") String ticket);

        /**
         * platform receives reportShareVoiceData's code, 0 to 5.
         */
        @POST("/works/share")
        Single<ServiceResult<Object>> reportShareVoiceData(@Query("uid") long uid,
                                                      @Query("worksId") String worksId,
                                                      @Query("ticket") String ticket,
                                                      @Query("platform") int platform);
    }

    /**
     * Nested holder, so INSTANCE is created on first access, not when ShareModel is loaded.
     */
    private static final class Helper {
        public static final ShareModel INSTANCE = new ShareModel();
    }

}
