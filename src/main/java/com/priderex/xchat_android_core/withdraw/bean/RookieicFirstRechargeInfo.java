/*
 * Plain public-field model of a response with code, message, timestamp and a data part. The data
 * part holds a recharge type, push content text and a list of activity entries, each with a
 * success flag, name, picture, id and index.
 */
package com.priderex.xchat_android_core.withdraw.bean;

import java.util.List;

public class RookieicFirstRechargeInfo {
    public int code;
    public String message;
    public String timestamp;
    public DataBean data;

    public static class DataBean {
        public int rechargeType;
        public String pushContent;
        public List<FirstRechargeActivityListBean> firstRechargeActivityList;

        public static class FirstRechargeActivityListBean {
            public boolean isSuccess;
            //标题
            public String name;
            //图片url
            public String pic;
            public int id;
            //索引
            public int index;

        }


    }
}
