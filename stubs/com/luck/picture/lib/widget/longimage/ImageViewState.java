// Stand-in for PictureSelector 2.x com.luck.picture.lib.widget.longimage.ImageViewState (the
// library is not served here). Where a SubsamplingScaleImageView starts showing its picture.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {

    private final PointF center;

    /**
     * The stand-in view shows the picture upright at its minimum scale, so only the centre point
     * (in picture pixels) is kept.
     */
    public ImageViewState(float scale, PointF center, int orientation) {
        this.center = center;
    }

    PointF getCenter() {
        return center;
    }
}
