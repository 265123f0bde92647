// Stand-in for PictureSelector 2.x com.luck.picture.lib.PictureSelector (the library is not served
// here). Starts the picture picker (openGallery) or the picture preview (themeStyle, then
// openExternalPreview) from an activity or a fragment.
package com.luck.picture.lib;

import android.app.Activity;
import android.support.v4.app.Fragment;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity());
    }

    /** Sets up picking media of this kind (a PictureMimeType). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity);
    }

    /** Sets up a preview in this theme. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity);
    }
}
