// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: hears what
// an AudioPlayer is doing.
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {

    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
