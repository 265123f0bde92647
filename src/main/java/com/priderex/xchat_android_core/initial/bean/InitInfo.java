package com.priderex.xchat_android_core.initial.bean;

import com.priderex.xchat_android_core.initial.FaceComponent;
import com.priderex.xchat_android_core.initial.NobleResourceComponent;
import com.priderex.xchat_android_core.initial.SplashComponent;
import com.priderex.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.priderex.xchat_android_core.noble.NobleRight;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 描述：启动之后的初始化
 */
@Data
public class InitInfo implements Serializable {
    /**
     * 用于本地图画特效的配置，动态下载，本地和本地业务解析形成一个业务闭环
     */
    private FaceComponent faceJson;

    /**
     * 开屏启动页的配置信息
     */
    private SplashComponent splashVo;

    /**
     * 贵族开通权益
     */
    private List<NobleRight> rights;

    /**
     * 贵族资源资源包
     */
    @SerializedName("nobleZip")
    private NobleResourceComponent nobleResource;

    /**
     * 打怪替身列表
     */
    private List<MonsterInitInfo> monsters;

    /**
     * 金币兑换比率
     */
    private double exchangeGoldRate;
    /**
     * 人民币兑换钻石比率
     */
    private double exchangeRate;
    /**
     * 钻石兑换金币或者爱心信息
     */
    private TaxInfo tax;

    /**
     * 开宝箱开关
     */
    private boolean openBoxSwitch;

    /**
     * 开宝箱等级限制
     */
    private int openBoxSwitchLevelNo;

    /**
     * 普通房开启宝箱等级限制
     */
    private int openBoxSwitchNormalLevelNo;

    /**
     * 钻石房开启宝箱等级限制
     */
    private int openBoxSwitchDiamondLevelNo;

    /**
     * 超级豪宅开启宝箱等级限制
     */
    private int openBoxSwitchSuperLevelNo;

    /**
     * 网页地址前缀
     */
    private String webHostName;

    /**
     * 公屏房id
     */
    private long publicChatRoomId;

    /**
     * 公屏房主uid
     */
    private String publicChatRoomUid;

    /**
     * 实名认证引导弹窗type(0：手机号实名认证 1：微信实名认证 2：手机号和微信都弹窗 3：都不弹窗)
     */
    private int certificationGuideType;

    /**
     * 房间禁言越级限制类型(0：普通弹幕禁言 2：普通禁言 3：都禁言)
     */
    private int speakingLimitType;

    /**
     * 公屏房间进入等级限制
     */
    private int publicChatRoomLevelNo;

    /**
     * 聊天室进入等级限制
     */
    private int chatRoomLevelNo;

    /**
     * 私聊聊天等级限制
     */
    private int privateChatLevelNo;

    /**
     * 展百分之入口开关(不返回，默认显示展百分入口)
     */
    private Boolean zbfInSwitch = true;

    /**
     * 测外入口开关(不返回，默认显示测外入口)
     */
    private Boolean cwInSwitch = true;

    /**
     * 测外路由跳转类型(1、网页跳转；2、小程序跳转)
     */
    private int cwInRouteType;

    /**
     * 测外小程序id
     */
    private String cwMiniAppid;
}
