// Stand-in for the Shanyan one-key login SDK
// com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface (the vendor SDK is not served here).
// Hears a click on a view the app added to the one-key login page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
