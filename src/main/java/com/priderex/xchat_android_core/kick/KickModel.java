/*
 * Singleton that throttles custom chat room messages whose attachment first type is 8 or 18 and
 * republishes them as RoomEvent 3 on IMNetEaseManager's chat room subject. sendMessage delays each
 * such message by 150 ms with its own Rx timer. onSendRoomMessageSuccess instead queues them in
 * magicQueue, and UiHandler drains one message every 150 ms, so a burst is spaced out rather than
 * only delayed. parseChatRoomAttachment and notifyMessageView emit identical events.
 */
package com.priderex.xchat_android_core.kick;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KickModel extends BaseModel implements IKickModel {

    /**
     * Created lazily on the first get().
     */
    private static KickModel model;
    //魔法表情队列
    private List<ChatRoomMessage> magicQueue = new ArrayList<>();
    /**
     * The no-arg Handler constructor binds it to the looper of the thread that first calls get(),
     * and magicQueue is drained there.
     */
    private UiHandler handler;


    public static KickModel get(){
        if (model == null){
            synchronized (KickModel.class){
                if (model == null){
                    model = new KickModel();
                }
            }
        }
        return model;
    }

    private KickModel() {
        handler = new UiHandler(this);
    }

    /**
     * 延迟150毫秒后通知上层消息
     * @param message 消息
     */
    @Override
    @SuppressLint("CheckResult")
    public void sendMessage(ChatRoomMessage message) {
        // Custom messages are cast to CustomAttachment. All other message types are ignored.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 8 || attachment.getFirst() == 18) {
                // Every call starts an independent timer, so three messages sent together all emit
                // at about 150 ms.
                Single.timer(150, TimeUnit.MILLISECONDS).compose(RxHelper.handleSchedulers())
                        .subscribe(aLong -> notifyMessageView(message));
            }
        }
    }

    // 通知上层消息
    private void notifyMessageView(ChatRoomMessage message) {
        RoomEvent roomMessageEvent = new RoomEvent();
        roomMessageEvent.setEvent(3).setChatRoomMessage(message);
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomMessageEvent);
    }

    /**
     * 把特定消息放入队列降频处理。
     * @param message 消息
     */
    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            //特殊消息降频处理
            if (attachment.getFirst() == 8 || attachment.getFirst() == 18) {
                magicQueue.add(message);
                // A size of 1 means the queue was empty, so no drain loop is running and one is
                // started. Otherwise the running loop will reach the new message. Three messages
                // arriving together emit at about 150, 300 and 450 ms.
                if (magicQueue.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    /**
     * 将消息事件发送给聊天室事件观察者
     */
    private void parseChatRoomAttachment(ChatRoomMessage message) {
        RoomEvent roomMessageEvent = new RoomEvent();
        roomMessageEvent.setEvent(3).setChatRoomMessage(message);
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomMessageEvent);
    }

    private static class UiHandler extends Handler {

        WeakReference<KickModel> mReference;

        UiHandler(KickModel activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            KickModel activity = mReference.get();
            if (activity == null){
                return;
            }
            super.handleMessage(msg);
            if (activity.magicQueue.size() > 0) {
                // Removing index 0 keeps the queue first in, first out.
                ChatRoomMessage message = activity.magicQueue.remove(0);
                if (message != null)
                    activity.parseChatRoomAttachment(message);
            }

            // The loop reschedules itself only while messages remain. Once it stops, the next
            // queued message restarts it.
            if (activity.magicQueue.size()>0){
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
