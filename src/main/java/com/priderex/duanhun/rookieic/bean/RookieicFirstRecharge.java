/*
 * Holds first-recharge activity data in public fields: explanation text, a per-user block of
 * flags, uid and createTime, and the activity list.
 */
package com.priderex.duanhun.rookieic.bean;

import com.priderex.xchat_android_core.withdraw.bean.RookieicFirstRechargeInfo;

import java.util.ArrayList;
import java.util.List;

public class RookieicFirstRecharge {
    public String activityExplain;
    public FirstRechargeInfoBean firstRechargeInfo;
    public List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> firstRechargeActivityList;

    /**
     * list8 and list48 start as empty lists rather than null.
     */
    public List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> list8 = new ArrayList<>();

    public List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> list48 = new ArrayList<>();

    public static class FirstRechargeInfoBean {
        public boolean chargeEight;
        public boolean chargeFortyEight;
        public long uid;
        public long createTime;
        public boolean receiveEightGift;
        public boolean receiveFortyEightGift;

    }

}
