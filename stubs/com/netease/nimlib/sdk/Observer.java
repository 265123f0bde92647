// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// listener that the observe... methods register. Events reach it on the main thread.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
