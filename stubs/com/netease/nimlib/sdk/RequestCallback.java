// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// answer to one request. Exactly one of the three methods is called.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
