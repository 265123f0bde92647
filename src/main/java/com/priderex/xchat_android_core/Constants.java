package com.priderex.xchat_android_core;

/**
 * Constants shared by the screens.
 */
public class Constants {

    /**
     * Border colours of the avatars in user lists, taken in turn by list position.
     */
    public static final int[] BG_COLORS = {
            0xFF767BFC,
            0xFF9E64F9,
            0xFFFF519F,
            0xFFFF9622,
            0xFF3FC9B4
    };

    private Constants() {
    }
}
