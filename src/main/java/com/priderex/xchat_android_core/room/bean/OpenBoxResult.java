/*
 * Plain bean for the result of opening a box: an int type code, the remaining key count, the list
 * of prizes won, and points and gold amounts that are kept as strings rather than numbers. It has
 * only getters and setters, so any parsing of the amounts happens in its callers.
 */
package com.priderex.xchat_android_core.room.bean;

import java.util.List;

public class OpenBoxResult {

    private int type;
    private String pointsNum;
    private int remainKeyNum;
    private String goldNum;
    private List<PrizeInfo> prizeItemList;

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * Despite the is prefix, this returns the raw int type code.
     */
    public int isType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPointsNum() {
        return pointsNum;
    }

    public void setPointsNum(String pointsNum) {
        this.pointsNum = pointsNum;
    }
}
