/*
 * Declares share operations for H5 pages, voice clips, family teams, families and rooms, each
 * aimed at a ShareSDK Platform channel. shareH5 and shareRoom each come in two overloads that
 * differ only by a trailing boolean.
 */
package com.priderex.xchat_android_core.share;

import cn.sharesdk.framework.Platform;

import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;

import io.reactivex.Single;

/**
 * Each share call returns a Single<String> rather than acting directly. Only reportShareVoiceData
 * returns nothing.
 */
public interface IShareModel {

    Single<String> shareH5(WebJsBeanInfo.DataBean dataBean, Platform platform, boolean isBid);


    /**
     * 声音的分享
     *
     * @param platform 分享渠道
     * @param voiceId  声音的唯一id
     */
    Single<String> shareVoice(Platform platform, String voiceId, String title, String imgUrl);

    Single<String> shareFamilyTeam(Platform platform, String familyTeamId, String title, String content);

    Single<String> shareFamily(Platform platform, String familyId, String title, String url);

    Single<String> shareH5(WebJsBeanInfo.DataBean dataBean, Platform platform);

    Single<String> shareRoom(Platform platform, long roomId, String webUrl);

    Single<String> shareRoom(Platform platform, long roomId, String webUrl, boolean isWeb);

    void reportShareVoiceData(boolean isShareH5, String voiceId, Platform platform);

}
