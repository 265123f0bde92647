/*
 * Bridges a NIM RequestCallback<Void> to an RxJava SingleEmitter. Because the SDK result itself is
 * Void, success emits the ChatRoomMessage captured at construction, while a failure code or an
 * exception ends the Single with an error.
 */
package com.priderex.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.SingleEmitter;

class IMNetEaseManager$24 implements RequestCallback<Void> {

    final IMNetEaseManager manager;
    final SingleEmitter emitter;
    final ChatRoomMessage chatRoomMessage;

    IMNetEaseManager$24(IMNetEaseManager manager, SingleEmitter emitter, ChatRoomMessage chatRoomMessage) {
        this.manager = manager;
        this.emitter = emitter;
        this.chatRoomMessage = chatRoomMessage;
    }

    @Override
    public void onSuccess(Void param) {
        emitter.onSuccess(chatRoomMessage);
    }

    @Override
    public void onFailed(int code) {
        // The numeric code survives only inside the exception's message text.
        emitter.onError(new Exception("错误码: " + code));
    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);
    }
}
