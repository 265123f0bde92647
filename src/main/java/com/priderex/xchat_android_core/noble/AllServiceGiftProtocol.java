package com.priderex.xchat_android_core.noble;

import com.priderex.xchat_android_core.bean.BaseProtocol;

import lombok.Data;

/**
 * A gift big enough to be announced to every user (broadcast 3/32). levelNum (1 to 3) picks the
 * kind of notice shown.
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {

    @Data
    public static class DataBean {

        /**
         * 送礼人, 收礼人, 礼物
         */
        private String nick;

        private String targetNick;

        private String giftName;

        private String giftUrl;

        private int giftNum;

        /**
         * 通知等级 1-3
         */
        private String levelNum;

        /**
         * 通知停留秒数
         */
        private int notifyStaySecond;

        /**
         * 送礼所在房间
         */
        private long roomUid;

        private long roomErbanNo;

        /**
         * 附带的消息
         */
        private boolean sendMsg;

        private String msg;

        /**
         * 通知的背景、浮层、关闭、赠送和前往按钮图片
         */
        private String baseImg;

        private String floatImg;

        private String closeImg;

        private String giveImg;

        private String gotoImg;
    }
}
