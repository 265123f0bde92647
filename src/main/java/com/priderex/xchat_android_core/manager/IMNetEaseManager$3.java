/*
 * Bridges a callback that yields a list of ChatRoomMember to an RxJava SingleEmitter. The list is
 * emitted as the SDK returns it, a failure code becomes an Exception carrying the code in its
 * message, and exceptions pass through unchanged.
 */
package com.priderex.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.SingleEmitter;

import java.util.List;

class IMNetEaseManager$3 implements RequestCallback<List<ChatRoomMember>> {

    final IMNetEaseManager manager;
    final SingleEmitter emitter;

    IMNetEaseManager$3(IMNetEaseManager manager, SingleEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<ChatRoomMember> param) {
        emitter.onSuccess(param);
    }

    @Override
    public void onFailed(int code) {
        emitter.onError(new Exception("错误码: " + code));
    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);
    }
}
