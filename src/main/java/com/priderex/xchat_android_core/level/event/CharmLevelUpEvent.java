package com.priderex.xchat_android_core.level.event;

/**
 * The user's charm level went up.
 */
public class CharmLevelUpEvent {
    private String levelNum;
    private String levelName;

    /**
     * Sets the new level (its number and name) and returns this.
     */
    public CharmLevelUpEvent setLevelName(String levelNum, String levelName) {
        this.levelNum = levelNum;
        this.levelName = levelName;
        return this;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public String getLevelName() {
        return levelName;
    }
}
