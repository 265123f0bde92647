// Stand-in for TakePhoto 4.x com.jph.takephoto.app.TakePhotoActivity (the library is not served
// here). The app's copy of this activity extends the app's BaseActivity (its subclasses use the
// title bar, dialogs, toasts and permissions of BaseActivity). A screen that takes or picks a picture through getTakePhoto() and hears
// the outcome in takeSuccess / takeFail / takeCancel.
package com.jph.takephoto.app;

import com.jph.takephoto.model.TResult;
import com.priderex.duanhun.base.BaseActivity;

public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
