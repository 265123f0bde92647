/*
 * Holds new-user activity data: per-user received flags and positions, the reward list, and three
 * day lists. Each reward has an index, id, name, picture and success flag.
 */
package com.priderex.duanhun.rookieic.bean;

import java.util.ArrayList;
import java.util.List;

public class RookieicNewUserInfo {
    public NewUserActivityInfoBean newUserActivityInfo;
    public List<NewUserFirstDayBean> newUserActivityList;

    /**
     * day1 to day3 start as empty lists rather than null.
     */
    public List<NewUserFirstDayBean> day1 = new ArrayList<>();
    public List<NewUserFirstDayBean> day2 = new ArrayList<>();
    public List<NewUserFirstDayBean> day3 = new ArrayList<>();

    public static class NewUserActivityInfoBean {

        public boolean firstHasReceive;
        public boolean secondHasReceive;
        public boolean thirdHasReceive;
        public int position;
        /**
         * Defaults to an empty string, not null.
         */
        public String hasReceivePosition = "";
        public long uid;
    }

    public static class NewUserFirstDayBean  {
        public int index;
        /** 奖励名 */
        public String name;
        public int id;
        /** 奖励图标 */
        public String pic;
        public boolean success;
    }

}
