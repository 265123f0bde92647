// Stand-in for PictureSelector 2.x com.luck.picture.lib.tools.MediaUtils (the library is not
// served here).
package com.luck.picture.lib.tools;

public class MediaUtils {

    /** Whether a picture of this size is a long one: more than three times as tall as wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
