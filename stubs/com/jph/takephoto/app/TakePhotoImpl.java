// Stand-in for TakePhoto 4.x com.jph.takephoto.app.TakePhotoImpl (the library is not served
// here). There is no camera or gallery to take from here: every take ends as cancelled (told on
// the main thread, as a real take would end after the camera or gallery screen).
package com.jph.takephoto.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;

public class TakePhotoImpl implements TakePhoto {

    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Nothing is ever taken here, so there is nothing to compress.
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        cancelled();
    }

    @Override
    public void onPickFromGallery() {
        cancelled();
    }

    private void cancelled() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                listener.takeCancel();
            }
        });
    }
}
