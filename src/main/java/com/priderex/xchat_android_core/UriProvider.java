/*
 * Builds addresses for in-app web pages by appending fixed paths to two mutable static base
 * addresses, JAVA_WEB_URL and IM_SERVER_URL. Both start from BasicConfig settings and are
 * overwritten together by the init methods, so every absolute getter reflects whichever base was
 * set last, and init has to run before pages are requested. Several getters add the logged-in uid
 * from AuthModel or the current room's uid from AvRoomDataManager as query parameters. A few
 * return relative paths or a mini-program path that carry no base at all.
 */
package com.priderex.xchat_android_core;

import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.preferences.PreferenceHelper;

public class UriProvider {

    /**
     * Starts from the "h5.host" setting, but every init method overwrites it with the same value
     * as JAVA_WEB_URL, so after init the two bases are identical.
     */
    public static String IM_SERVER_URL = BasicConfig.INSTANCE.getSetting("h5.host");

    public static String JAVA_WEB_URL = BasicConfig.INSTANCE.getSetting("api.host");
    /**
     * Written only by initDevUri; initTestUri reuses it when non-empty so that an earlier dev base
     * is kept when switching environments.
     */
    private static String DEBUG_URL;

    // 测试环境
    private static String TEST = BasicConfig.INSTANCE.getSetting("api.host") + "/web";

    // 互动抽奖活动链接 
    public static String getLotteryActivityPage() {
        // Built from IM_SERVER_URL, so the result follows the last init call, not the original
        // "h5.host" setting.
        return IM_SERVER_URL.concat("/qm/modules/userDraw/index.html");
    }

    public static String getNobleOrderPage() {
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    public static String getRoomBg() {
        return IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }

    /**
     * Picks the base from Env.getCurrentEnv(): Release uses releaseUrl, while Debug and any other
     * environment use debugUrl. Unlike initDevUri, this path leaves DEBUG_URL unchanged.
     */
    public static void initUri(String debugUrl, String releaseUrl) {
        Env.EnvType currentEnv = Env.getCurrentEnv();
        if (currentEnv == Env.EnvType.Debug) {
            initUrl(debugUrl);
        } else if (currentEnv == Env.EnvType.Release) {
            initUrl(releaseUrl);
        } else {
            initUrl(debugUrl);
        }
    }

    private static void initUrl(String url) {
        JAVA_WEB_URL = url;
        IM_SERVER_URL = url;
    }

    public static void initDevUri(String devUrl) {
        DEBUG_URL = devUrl;
        JAVA_WEB_URL = devUrl;
        IM_SERVER_URL = devUrl;
    }

    private static void initProductUri(String productUrl) {
        JAVA_WEB_URL = productUrl;
        IM_SERVER_URL = productUrl;
    }

    private static void initTestUri(String testUrl) {
        // The stored "enviroment" preference chooses the branch: 0 takes the product path, and any
        // other value takes the dev path.
        int uri = PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt("enviroment");
        if (uri == 0) {
            initProductUri(testUrl);
        } else {
            // Prefers a dev base recorded earlier; otherwise testUrl is used, and initDevUri then
            // also stores it in DEBUG_URL.
            if (!TextUtils.isEmpty(DEBUG_URL))
                initDevUri(DEBUG_URL);
            else
                initDevUri(testUrl);
        }
    }

    /**
     * 群公告所用的url
     */
    public static String getGroupResourceBaseUri() {
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    /**
     * 红包记录
     */
    public static String getRedBagRecordUrl() {
        // The long uid is turned into text by + concatenation. For example, base "B" and uid 42
        // give "B/qm/modules/redBag-record/index.html?uid=42".
        return JAVA_WEB_URL + "/qm/modules/redBag-record/index.html?uid=" + AuthModel.get().getCurrentUid();
    }

    /**
     * 金豆记录
     */
    public static String getGoldBagRecordUrl() {
        return JAVA_WEB_URL + "/qm/modules/goldBag-record/index.html?uid=" + AuthModel.get().getCurrentUid();
    }

    /**
     * 兑换记录
     */
    public static String getExchangeRecordUrl() {
        // The uid text is built with + inside the argument, because String.concat accepts only a
        // String.
        return JAVA_WEB_URL.concat("/qm/modules/newAllRecord/exchangeRecord.html")
                .concat("?uid="
                + AuthModel.get().getCurrentUid());
    }

    /**
     * 活动记录
     */
    public static String getActivityRewardUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/newAllRecord/activityReward.html")
                .concat("?uid="
                + AuthModel.get().getCurrentUid());
    }

    /**
     * 官方赠送
     */
    public static String getOfficialGiveUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/newAllRecord/officialGive.html")
                .concat("?uid="
                + AuthModel.get().getCurrentUid());
    }

    /**
     * 异常交易
     */
    public static String getAbnormalTradingUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/newAllRecord/abnormalTrading.html")
                .concat("?uid="
                + AuthModel.get().getCurrentUid());
    }

    /**
     * 头条消息url
     */
    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }

    /**
     * 创建家族页面
     *
     * @return 创建家族页面
     */
    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/family/create.html");
    }

    /**
     * 家族使用说明
     *
     * @return 家族使用说明
     */
    public static String getFamilyInstructionUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/family/handbook.html");
    }

    /**
     * 家族货币帮助文档
     *
     * @return 家族货币帮助文档
     */
    public static String getFamilyCurrencyHelpUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/family/faq.html");
    }

    /**
     * 恩爱申请好友显示贡献榜
     *
     * @return 恩爱申请好友显示贡献榜
     */
    public static String getLoveRank(String targetUid) {
        // Reads the shared current-room field once into a local variable, so the null check and
        // getUid() see the same object.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long roomUid = roomInfo.getUid();
            // For example, room uid 1001 and targetUid "7" give
            // "…/loveRank/index.html?roomUid=1001&targetUid=7". Because + is used, a null
            // targetUid becomes the text "null".
            return JAVA_WEB_URL.concat("/qm/modules/loveRank/index.html?roomUid=" + roomUid + "&targetUid=" + targetUid);
        }
        // Returns null when no room is current, so callers must check the result before loading
        // it.
        return null;
    }


    /**
     * 邀请好友榜单url
     */
    public static String getNewRankIndexl() {
        return JAVA_WEB_URL.concat("/qm/modules/newRank/index.html");
    }

    /**
     * 实名认证
     *
     * @return url
     */
    public static String getMengshengRealNamePage() {
        return JAVA_WEB_URL.concat("/qm/modules/identity/new.html");
    }


    /**
     * 金包说明连接
     */
    public static String getGoldPackageDes() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/goldBag.html");
    }

    /**
     * 举报墙链接
     */
    public static String getReportWallUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/qm/modules/inform/inform-list.html");
    }


    /**
     * 公聊大厅帮助
     */
    public static String getPublicChatHallHelpUrl() {
        return UriProvider.JAVA_WEB_URL.concat("/qm/modules/rules/public-chat.html");
    }

    /**
     * 推荐位帮助文档链接
     */
    public static String getRecommendHelpUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/recommand-place.html");
    }

    /**
     * 家族排行榜
     */
    public static String getFamilyRankUrl() {
        // The address keeps a trailing "#" with an empty fragment.
        return JAVA_WEB_URL.concat("/qm/activity/family-rank/family.html#");
    }


    /**
     * 家族的子群排行
     */
    public static String getFamilyGroupRankUrl(String familyId) {
        // String.concat throws NullPointerException for a null familyId, unlike the + building
        // used in getLoveRank.
        return JAVA_WEB_URL.concat("/qm/activity/family-rank/group.html").concat("?familyId=").concat(familyId);
    }

    /**
     * 群成员排行榜
     */
    public static String getFamilyGroupMemberRankUrl(String groupId) {
        return JAVA_WEB_URL.concat("/qm/activity/family-rank/member.html").concat("?groupId=").concat(groupId);
    }

    /**
     * 家族规则
     */
    public static String getFamilyRuleUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/family.html");
    }


    /**
     * 等级
     */
    public static String getLevelURL() {
        // String.valueOf converts the long uid so that it can be passed to concat.
        return JAVA_WEB_URL.concat("/qm/modules/level/index.html?uid=")
                .concat(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * 微信小程序支付路径
     */
    public static String getWechatMiniPayPath(String account, String chargeProdId) {
        // Returns a relative mini-program page path with no web base. The values are inserted
        // without encoding, and a null argument makes concat throw.
        return "pages/index/index?".concat("account=").concat(account).concat("&").concat("chargeProdId=").concat(chargeProdId);
    }

    /**
     * 嘉年华
     */
    public static String getCarnivalPath() {
        return JAVA_WEB_URL.concat("/qm/activity/carnival/index.html?uid=")
                .concat(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * 开票说明
     */
    public static String getBillInstructionsPath() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/payment.html");
    }

    /**
     * 用户协议
     */
    public static String getUserProtocolUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/userRule.html");
    }


    /**
     * 隐私协议
     */
    public static String getPrivacyAgreement() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/privacy-policy.html");
    }

    /**
     * 本人勋章榜
     */
    public static String getMedalRankUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/honour/index.html?uid=")
                .concat(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * 邀请返利
     */
    public static String getInviteRebate() {
        return JAVA_WEB_URL.concat("/qm/modules/inviteRebate/index.html");
    }

    /**
     * 我的公会
     */
    public static String getMyUnion() {
        return JAVA_WEB_URL.concat("/qm/modules/union/myUnion.html");
    }

    //周星

    public static String getWeekStar() {
        return JAVA_WEB_URL.concat("/qm/activity/newWeekStar/index.html");
    }

    /**
     * 贵族说明的链接
     */
    public static String getNobleIntro() {
        // Returns a relative path with no leading slash and no base, so the caller must prefix a
        // host. getNobleIntroducePage gives the absolute form built from IM_SERVER_URL.
        return "modules/noble/intro.html";
    }

    public static String getNobleIntroducePage() {
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    public static String getNobleHomePage() {
        return IM_SERVER_URL.concat("/modules/noble/homepage.html");
    }

    /**
     * 用户的魅值等级的链接
     */
    public static String getUserCUrl() {
        // Relative like getNobleIntro, so it does not change when the init methods reset the
        // bases.
        return "modules/level/levelCharm.html";
    }

    /**
     * 用户的经验等级的链接
     */
    public static String getUserLevelUrl() {
        return "modules/level/levelExper.html";
    }
}
