// Stand-in for PictureSelector 2.x com.luck.picture.lib.listener.OnResultCallbackListener (the
// library is not served here). Hears what the user picked, or that the picking was cancelled.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
