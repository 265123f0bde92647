// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the handle
// a request returns; the callback set on it receives the request's outcome.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
