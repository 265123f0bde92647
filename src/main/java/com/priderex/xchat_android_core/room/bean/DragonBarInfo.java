/*
 * Plain bean holding a boolean flag and a string value, with hand-written accessors and no other
 * logic.
 */
package com.priderex.xchat_android_core.room.bean;

public class DragonBarInfo {

    private boolean isGen;
    private String  value;

    /**
     * The getter is named isIsGen to match the field isGen.
     */
    public boolean isIsGen() {
        return isGen;
    }

    public void setIsGen(boolean isGen) {
        this.isGen = isGen;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
