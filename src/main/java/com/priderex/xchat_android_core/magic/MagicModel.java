/*
 * Keeps the catalogue of gift magic and sends magic in a room, both to the server and as chat-room
 * messages. A lazily created singleton fetches the catalogue when it is built. getRemoteMagicList
 * caches a filtered copy in memory and writes every entry to SharedPreferences, and getMagicInfo
 * reads memory first, then disk. sendMagic and sendAllMicMagic look up the MagicInfo, post to the
 * server and copy its animation fields into the result, whose types sendSingleMagicMessage and
 * sendMultiMagicMessage take. Sent chat-room messages come back through onSendRoomMessageSuccess,
 * which queues magic attachments for UiHandler to replay as room events.
 */
package com.priderex.xchat_android_core.magic;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.UnKnowException;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MagicModel extends BaseModel implements IMagicModel {
    private Api api = RxNet.create(Api.class);
    /**
     * Attachments waiting to become room events; onSendRoomMessageSuccess appends to it and
     * UiHandler drains it from the front, one per tick.
     */
    private List<CustomAttachment> magicQueue = new ArrayList();
    /**
     * In-memory catalogue without noble magic; it is null until the first successful fetch, and
     * getLocalMagicList and getMagicInfo treat null like empty.
     */
    private List<MagicInfo> mMagicInfos;
    private MagicModel.UiHandler handler = new MagicModel.UiHandler(this);
    /**
     * Disk fallback keyed by the magic id as a string, with the MagicInfo stored as Gson JSON.
     */
    private SharedPreferences mSharePreferences;
    private static volatile IMagicModel model;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two models.
     */
    public static IMagicModel get() {
        if (model == null) {
            synchronized (MagicModel.class) {
                if (null == model) {
                    model = new MagicModel();
                }
            }
        }

        return model;
    }

    private MagicModel() {
        // Starts the catalogue fetch as soon as the singleton exists, so later getLocalMagicList
        // and getMagicInfo calls can often answer from memory.
        this.getRemoteMagicList().subscribe(new Consumer<List<MagicInfo>>() {
            public void accept(List<MagicInfo> list) throws Exception {
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                // A failed warm-up is ignored; getLocalMagicList fetches again while the list is empty.
            }
        });
        this.mSharePreferences = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("magic_info_data", 0);
    }

    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        // Only custom messages carry attachments that can be cast to CustomAttachment; messages of
        // other types are ignored.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (attachment.getFirst() == 16) {
                // Queued magic effects are dispatched one at a time, 150 ms apart
                this.magicQueue.add(attachment);
                // Only the step from an empty queue to one item schedules the handler. While items
                // remain, the handler reschedules itself, so an add in mid-run sets no extra
                // timer; three attachments queued together are dispatched at about 150, 300 and
                // 450 ms.
                if (this.magicQueue.size() == 1) {
                    this.handler.sendEmptyMessageDelayed(0, 150L);
                }
            }
        }

    }

    /**
     * Turns a queued attachment into an event on the chat-room event stream: second type 161
     * becomes event 39 with the single-target info, 162 becomes event 40 with the multi-target
     * info, and any other subtype is dropped.
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        if (customAttachment.getFirst() == 16) {
            if (customAttachment.getSecond() == 161) {
                MagicAttachment magicAttachment = (MagicAttachment) customAttachment;
                IMNetEaseManager.get().getChatRoomEventObservable().onNext((new RoomEvent()).setEvent(39).setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo()));
            } else if (customAttachment.getSecond() == 162) {
                MagicAllMicAttachment allMicAttachment = (MagicAllMicAttachment) customAttachment;
                IMNetEaseManager.get().getChatRoomEventObservable().onNext((new RoomEvent()).setEvent(40).setMultiMagicReceivedInfo(allMicAttachment.getMultiMagicReceivedInfo()));
            }
        }

    }

    @Override
    public Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo info, boolean all, List<String> targetNicks) {
        // A missing current room or a null info yields an error Single instead of a throw, so
        // callers handle both cases in onError.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && info != null) {
            long currentUid = AuthModel.get().getCurrentUid();
            MagicAllMicAttachment attachment = new MagicAllMicAttachment();
            attachment.setUid(String.valueOf(currentUid));
            attachment.setAll(all);
            attachment.setTargetNicks(targetNicks);
            attachment.setMultiMagicReceivedInfo(info);
            // The chat-room id is the room id turned into a string; the attachment carries the
            // sender uid, whether all mic seats were targeted, and the target nicknames.
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
            return IMNetEaseManager.get().sendChatRoomMessage(message, false);
        } else {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
    }

    @Override
    public Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && info != null) {
            long currentUid = AuthModel.get().getCurrentUid();
            MagicAttachment attachment = new MagicAttachment();
            attachment.setUid(String.valueOf(currentUid));
            attachment.setMagicReceivedInfo(info);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
            return IMNetEaseManager.get().sendChatRoomMessage(message, false);
        } else {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
    }

    @Override
    public Single<List<MagicInfo>> getLocalMagicList() {
        // Answers from memory only when the cached list has entries; a null or empty cache,
        // including one left by a server that returned an empty list, makes each call fetch again.
        return !CollectionUtils.isEmpty(this.mMagicInfos) ? Single.just(this.mMagicInfos) : this.getRemoteMagicList();
    }

    @Override
    public Single<List<MagicInfo>> getRemoteMagicList() {
        // handleListData runs before doOnSuccess, so the callback receives the list itself; each
        // subscription runs the whole chain, so the cache and disk writes repeat on every fetch.
        return this.api.getMagicList().compose(RxHelper.handleListData()).doOnSuccess(new Consumer<List<MagicInfo>>() {
            public void accept(List<MagicInfo> list) throws Exception {
                MagicModel.this.mMagicInfos = MagicModel.this.filterNobleMagic(list);
                // The unfiltered list goes to disk, so noble magic missing from mMagicInfos can
                // still be found by getMagicInfo through readGiftFromDisk.
                MagicModel.this.saveInDisk(list);
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Sets every entry's magic type to 0 on the caller's list, then copies entries that are not
     * noble magic into a new list; null input gives an empty list. Because this runs before
     * saveInDisk on the same list, the disk copies also carry type 0.
     */
    private List<MagicInfo> filterNobleMagic(List<MagicInfo> list) {
        ArrayList filtered = new ArrayList();
        if (list == null) {
            return filtered;
        } else {
            for (int i = 0; i < list.size(); ++i) {
                list.get(i).setMagicType(0);
                if (!list.get(i).isNobleMagic()) {
                    filtered.add(list.get(i));
                }
            }

            return filtered;
        }
    }

    @Override
    public Single<MagicReceivedInfo> sendMagic(final int giftId, long targetUid) {
        // An id found neither in memory nor on disk fails at once with UnKnowException, with no
        // network call.
        final MagicInfo magicInfo = this.getMagicInfo(giftId);
        if (magicInfo == null) {
            return Single.error(new UnKnowException());
        } else {
            long currentUid = AuthModel.get().getCurrentUid();
            long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
            String ticket = AuthModel.get().getTicket();
            // Along with sender, target, magic id, the room's uid and the ticket, the request
            // sends the current mic queue as a string from AvRoomDataManager in the uids field.
            return this.api.sendSingleMagic(currentUid, targetUid, giftId, roomUid, ticket, AvRoomDataManager.get().getmMicQueueMemberMapToString()).compose(new BaseModel.Transformer()).flatMap(new Function<ServiceResult, SingleSource<? extends MagicReceivedInfo>>() {
                public SingleSource<? extends MagicReceivedInfo> apply(ServiceResult result) throws Exception {
                    MagicReceivedInfo data = (MagicReceivedInfo) result.getData();
                    // Success needs both the success flag and data; the server result then gets
                    // the path animation, explode animation and position of the local MagicInfo
                    // before it is emitted.
                    if (result.isSuccess() && data != null) {
                        data.setPathAnim(magicInfo.getPathAnim());
                        data.setExplodeAnim(magicInfo.getExplodeAnim());
                        data.setPosition(magicInfo.getPosition());
                        return Single.just(data);
                    } else if (result.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else {
                        return result.getCode() == 8000 ? Single.error(new MagicOutOfDateException(result.getMessage())) : Single.error(new UnKnowException());
                    }
                }
            });
        }
    }

    @Override
    public Single<MultiMagicReceivedInfo> sendAllMicMagic(final int giftId, List<Long> targetUids) {
        final MagicInfo magicInfo = this.getMagicInfo(giftId);
        // Rejects a null or empty target list; this also protects the trailing-comma removal
        // below, which would fail on an empty builder.
        if (magicInfo != null && targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();
            long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
            String ticket = AuthModel.get().getTicket();
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < targetUids.size(); ++i) {
                builder.append(targetUids.get(i));
                builder.append(",");
            }

            // Drops the last comma: targets [5, 9] build "5,9," and leave "5,9".
            builder.deleteCharAt(builder.length() - 1);
            return this.api.sendAllMicMagic(currentUid, builder.toString(), giftId, roomUid, ticket, AvRoomDataManager.get().getmMicQueueMemberMapToString()).compose(new BaseModel.Transformer()).flatMap(new Function<ServiceResult, SingleSource<? extends MultiMagicReceivedInfo>>() {
                public SingleSource<? extends MultiMagicReceivedInfo> apply(ServiceResult result) throws Exception {
                    MultiMagicReceivedInfo data = (MultiMagicReceivedInfo) result.getData();
                    // Same success and error mapping as sendMagic, for the multi-target result.
                    if (result.isSuccess() && data != null) {
                        data.setPathAnim(magicInfo.getPathAnim());
                        data.setExplodeAnim(magicInfo.getExplodeAnim());
                        data.setPosition(magicInfo.getPosition());
                        return Single.just(data);
                    } else if (result.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else {
                        return result.getCode() == 8000 ? Single.error(new MagicOutOfDateException(result.getMessage())) : Single.error(new UnKnowException());
                    }
                }
            });
        } else {
            return Single.error(new UnKnowException());
        }
    }

    @Override
    public Single<List<MagicInfo>> getTargetMagicWall(long uid) {
        return this.api.getReceivedMagicList(uid, 1).compose(new BaseModel.Transformer()).flatMap(new Function<ServiceResult, SingleSource<? extends List<MagicInfo>>>() {
            public SingleSource<? extends List<MagicInfo>> apply(ServiceResult result) throws Exception {
                // Gives three distinct failure messages: a null result, success with null data,
                // and failure with the server code; only success with data emits the list.
                return result == null ? Single.error(new Throwable("获取魔法墙失败,未知错误")) : (result.isSuccess() && result.getData() != null ? Single.just((List) result.getData()) : (result.isSuccess() && result.getData() == null ? Single.error(new Throwable("获取魔法墙失败,魔法墙信息为null")) : Single.error(new Throwable("获取魔法墙失败,错误码：" + result.getCode()))));
            }
        });
    }

    @Override
    public MagicInfo getMagicInfo(int magicId) {
        // Scans the memory catalogue in order first; a miss, or a null or empty cache, falls back
        // to the disk copy, which also holds noble entries.
        if (!CollectionUtils.isEmpty(this.mMagicInfos)) {
            Iterator<MagicInfo> iterator = this.mMagicInfos.iterator();

            while (iterator.hasNext()) {
                MagicInfo info = iterator.next();
                if (info.getMagicId() == magicId) {
                    return info;
                }
            }
        }

        return this.readGiftFromDisk(magicId);
    }

    /**
     * Writes one entry per magic through a single editor and commits synchronously; an entry whose
     * serialization throws is skipped so the others are still stored. Ids no longer in the list
     * keep their old entries.
     */
    private void saveInDisk(List<MagicInfo> list) {
        if (list != null) {
            Gson gson = new Gson();
            SharedPreferences.Editor editor = this.mSharePreferences.edit();
            Iterator<MagicInfo> iterator = list.iterator();

            while (iterator.hasNext()) {
                MagicInfo info = iterator.next();

                try {
                    editor.putString(String.valueOf(info.getMagicId()), gson.toJson(info));
                } catch (Exception e) {
                    ;
                }
            }

            editor.commit();
        }
    }

    /**
     * Returns null both for an id never stored and for JSON that Gson cannot parse, so
     * getMagicInfo treats the two cases as the same miss.
     */
    private MagicInfo readGiftFromDisk(int magicId) {
        Gson gson = new Gson();
        String json = this.mSharePreferences.getString(String.valueOf(magicId), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return gson.fromJson(json, MagicInfo.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Endpoints for the catalogue, the single and whole-mic sends, and the magic wall; the two
     * sends are form-encoded POSTs.
     */
    private interface Api {
        @POST("/giftmagic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        @FormUrlEncoded
        @POST("/giftmagic/v1/send/single")
        Single<ServiceResult<MagicReceivedInfo>> sendSingleMagic(@Field("uid") long uid, @Field("targetUid") long targetUid, @Field("giftMagicId") int giftMagicId, @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("uids") String uids);

        @FormUrlEncoded
        @POST("/giftmagic/v1/send/wholemicro")
        Single<ServiceResult<MultiMagicReceivedInfo>> sendAllMicMagic(@Field("uid") long uid, @Field("targetUids") String targetUids, @Field("giftMagicId") int giftMagicId, @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("uids") String uids);

        @GET("/magicwall/get")
        Single<ServiceResult<List<MagicInfo>>> getReceivedMagicList(@Query("uid") long uid, @Query("orderType") int orderType);
    }

    /**
     * Holds the model only weakly, so a pending delayed message does not keep it reachable; once
     * the model is gone a tick does nothing.
     */
    private static class UiHandler extends Handler {
        WeakReference<MagicModel> mReference;

        UiHandler(MagicModel model) {
            this.mReference = new WeakReference(model);
        }

        @Override
        public void handleMessage(Message message) {
            MagicModel model = this.mReference.get();
            if (model != null) {
                super.handleMessage(message);
                // Takes one attachment per tick from the front, which keeps the order in which
                // they arrived.
                if (model.magicQueue.size() > 0) {
                    CustomAttachment attachment = model.magicQueue.remove(0);
                    if (attachment != null) {
                        model.parseChatRoomAttachment(attachment);
                    }
                }

                // Reschedules only while work remains; once the queue is empty the chain stops,
                // and the next onSendRoomMessageSuccess starts it again.
                if (model.magicQueue.size() > 0) {
                    this.sendEmptyMessageDelayed(0, 150L);
                }

            }
        }
    }
}
