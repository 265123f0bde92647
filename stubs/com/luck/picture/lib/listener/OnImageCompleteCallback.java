// Stand-in for PictureSelector 2.x com.luck.picture.lib.listener.OnImageCompleteCallback (the
// library is not served here). Told when an ImageEngine starts and ends loading a big picture.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {

    void onShowLoading();

    void onHideLoading();
}
