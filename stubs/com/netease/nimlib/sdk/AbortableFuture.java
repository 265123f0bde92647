// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a request
// handle that can be given up.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {

    boolean abort();
}
