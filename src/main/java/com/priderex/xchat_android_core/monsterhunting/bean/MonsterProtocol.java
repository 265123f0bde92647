/*
 * Serializable Lombok holder for a room monster message: first and second classify the message,
 * and data carries the monster's identity, status, timing, blood, status animations and notice
 * images.
 */
package com.priderex.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A monster status message of the room (first 17): the monster appears, is attacked, is defeated
 * or escapes.
 */
@Data
public class MonsterProtocol implements Serializable {

    private int first;

    private int second;

    private DataBean data;

    /**
     * Static, so a DataBean can be created without an enclosing MonsterProtocol.
     */
    @Data
    public static class DataBean implements Serializable {

        private long monsterId;

        private String monsterName;

        private String monsterImg;

        /**
         * 1 即将出现
         */
        private int monsterStatus;

        /**
         * 出现的房间
         */
        private long appearRoomUid;

        private long appearTime;

        private long appearDuration;

        private long disappearTime;

        /**
         * Kept beside appearTime and disappearTime, the other times in this bean.
         */
        private long serverTime;

        /**
         * 距出现/消失的秒数
         */
        private int beforeAppearSeconds;

        private int beforeDisappearSeconds;

        private long totalBlood;

        /**
         * Counts down from totalBlood; the two are read together.
         */
        private long remainBlood;

        /**
         * 各状态的动画
         */
        private String appearSvg;

        private String normalSvg;

        private String attackSvg;

        private String defeatSvg;

        private String escapeSvg;

        private String notifyMessage;

        /**
         * 大厅和房间通知的背景和时钟图
         */
        private String hallNotifyBg;

        private String hallNotifyClockImg;

        private String roomNotifyBg;

        private String roomNotifyClockImg;
    }
}
