package com.priderex.xchat_android_core.level.event;

/**
 * The user's experience level went up.
 */
public class LevelUpEvent {
    private String levelNum;
    private String levelName;
    private String thumbnail;

    /**
     * Sets the new level (its number, name and badge image) and returns this.
     */
    public LevelUpEvent setLevelName(String levelNum, String levelName, String thumbnail) {
        this.levelNum = levelNum;
        this.levelName = levelName;
        this.thumbnail = thumbnail;
        return this;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
