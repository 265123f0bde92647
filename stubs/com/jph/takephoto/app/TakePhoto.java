// Stand-in for TakePhoto 4.x com.jph.takephoto.app.TakePhoto (the library is not served here).
// Takes a picture with the camera or picks one from the gallery, and tells its TakeResultListener.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Pictures taken from now on are compressed by this config. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Takes a picture with the camera into this file Uri. */
    void onPickFromCapture(Uri outPutUri);

    /** Picks a picture from the gallery. */
    void onPickFromGallery();

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
