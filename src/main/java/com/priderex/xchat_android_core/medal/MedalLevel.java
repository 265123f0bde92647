/*
 * Maps the numeric medal levels 1 to 5 to their display names through linear lookups that return
 * null for any other number.
 */
package com.priderex.xchat_android_core.medal;

public enum MedalLevel {
    level1(1, "入门"),
    level2(2, "进阶"),
    level3(3, "精英"),
    level4(4, "殿堂"),
    level5(5, "史诗");

    private final int level;
    private final String levelName;

    MedalLevel(int level, String levelName) {
        this.level = level;
        this.levelName = levelName;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * Scans every constant for a matching level; for example, 3 gives level3, while 0 or 6 gives
     * null, so callers must check for null.
     */
    public static MedalLevel getEnum(int level) {
        MedalLevel[] medalTypes = MedalLevel.values();
        for (MedalLevel medalType : medalTypes) {
            if (medalType.getLevel() == level) {
                return medalType;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getEnum but returns the name string, or null when no level matches.
     */
    public static String getLevelName(int level) {
        MedalLevel[] medalTypes = MedalLevel.values();
        for (MedalLevel medalType : medalTypes) {
            if (medalType.getLevel() == level) {
                return medalType.getLevelName();
            }
        }
        return null;
    }
}
