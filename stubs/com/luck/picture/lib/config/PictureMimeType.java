// Stand-in for PictureSelector 2.x com.luck.picture.lib.config.PictureMimeType (the library is not
// served here). The kinds of media a gallery can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return 1;
    }
}
