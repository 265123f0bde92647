/*
 * Plain bean carrying three integer amounts: a key price, a key count and a gold amount. It has
 * only getters and setters, with no validation or derived values.
 */
package com.priderex.xchat_android_core.room.bean;

public class KeyInfo {

    private int keyPrice;
    private int keyNum;
    private int goldNum;

    public int getKeyPrice() {
        return keyPrice;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }
}
