/*
 * Keeps the client-side gift catalogue and sends gift and red-packet requests to the server. A
 * lazily created singleton loads the cached list from DemoCache and then starts three refreshes.
 * These fill the in-memory catalogue, the lucky-bag list and a SharedPreferences store keyed by
 * gift id, which lookups by id fall back to. Each send method reads the uid and ticket from
 * AuthModel, picks a regular or backpack endpoint, and on success adjusts the balance through
 * PayModel and posts IM messages through GiftMessageModel. Server error codes become room events
 * or typed exceptions, and code 8000 also starts a fresh catalogue refresh.
 */
package com.priderex.xchat_android_core.gift;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.UnKnowException;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.gift.event.UpdateGiftListEvent;
import com.priderex.xchat_android_core.gift.event.UpdateLuckyGiftListEvent;
import com.priderex.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftModel extends BaseModel {

    /**
     * volatile is what makes the double-checked locking in get() sound: without it another thread
     * could see a non-null reference to an instance whose constructor has not finished.
     */
    private static volatile GiftModel model;

    /**
     * Current catalogue, replaced as a whole by requestGiftInfos; it stays null if DemoCache held
     * nothing and no refresh has finished yet.
     */
    private GiftListInfo giftListInfo;

    /**
     * The same list instance lives for the whole model; getRemoteLuckyGiftList swaps its contents
     * in place rather than assigning a new list.
     */
    private List<GiftInfo> enableLuckyBagGiftList = new ArrayList<>();

    /**
     * The unlocked null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each building a model.
     */
    public static GiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    private IGiftApi api;

    private SharedPreferences mSharePreferences;

    private GiftModel() {

        // mSharePreferences must be assigned before updateGiftCaches runs, because the refresh
        // callbacks write to it through saveInDisk.
        api = RxNet.create(IGiftApi.class);
        mSharePreferences = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("gift_info_data", Context.MODE_PRIVATE);
        // Loading the cached list first lets getGiftInfosByType and findGiftInfoById answer from
        // memory before any network reply arrives.
        giftListInfo = DemoCache.readGiftList();

        updateGiftCaches();

    }

    /**
     * The uid is turned into a String by concatenating it with an empty string, since the endpoint
     * declares the query parameter as String.
     */
    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        return api
                .getGiftKnapList(AuthModel.get().getCurrentUid() + "")
                .compose(new Transformer<>());
    }

    /**
     * 获取指定类型的礼物  目前只有gift_type=2
     */
    public List<GiftInfo> getGiftInfosByType() {
        // With no catalogue in memory, a refresh is started and an empty list is returned at once,
        // so callers only get gifts on a later call after the refresh has finished.
        if (giftListInfo == null || giftListInfo.getGift() == null || giftListInfo.getGift().size() <= 0) {
            updateGiftCaches();
            return new ArrayList<>();
        }
        List<GiftInfo> retList = new ArrayList<>();
        for (int i = 0; i < giftListInfo.getGift().size(); ++i) {
            GiftInfo info = giftListInfo.getGift().get(i);
            // Keeps only gifts whose type is 2; the result is a new list, so callers may change it
            // without touching the catalogue.
            if (info.getGiftType() == 2) {
                retList.add(info);
            }
        }
        return retList;
    }

    /**
     * Callers receive the live list itself, so its contents change under them whenever the
     * lucky-bag refresh succeeds.
     */
    @NonNull
    public List<GiftInfo> getEnableLuckyBagGiftList() {
        return enableLuckyBagGiftList;
    }


    public Single<ServiceResult<GiftSingleReceiveInfo>> sendRoomGift(GiftInfo info, long targetUid, long roomUid,
                                                      int selectNum, int singlePrice, final String msg,
                                                      boolean sendInKnap) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // The type is 1 when the target is the room owner and 3 otherwise, e.g. targetUid 500 with
        // roomUid 500 gives 1, and targetUid 501 gives 3.
        int type = targetUid == roomUid ? 1 : 3;
        Single<ServiceResult<GiftSingleReceiveInfo>> result;

        result = api
                .sendRoomGift(info.getGiftType(),
                        info.getGiftId(),
                        targetUid,
                        currentUid,
                        selectNum,
                        ticket,
                        type,
                        roomUid,
                        msg,
                        AvRoomDataManager.get().getmMicQueueMemberMapToString()
                );

        // The regular request built above is replaced here; an RxJava Single from Retrofit is
        // cold, so the discarded one is never subscribed and sends nothing.
        if (sendInKnap) {
            result = api
                    .sendRoomKnapGift(info.getGiftType(), info.getGiftId(), targetUid, currentUid, selectNum,
                            ticket, type, roomUid, msg, AvRoomDataManager.get().getmMicQueueMemberMapToString());
        }

        // doOnSuccess sees every server reply, including failed ones, because the outcome is
        // carried inside ServiceResult by its success flag and code rather than as an Rx error.
        return result.compose(new Transformer<>()).doOnSuccess(data -> {
                    if (data.isSuccess()) {             // 送礼成功的话，发送IM送礼消息
                        if (sendInKnap) {
                            // Backpack sends report only the count used, while paid sends deduct
                            // gold; for example a singlePrice of 10 and selectNum of 3 deducts 30.
                            PayModel.get().changeGiftKnapMsg(selectNum);
                        } else {
                            PayModel.get().minusGold(singlePrice * selectNum);       // 计算余额
                        }
                        // The balance has already been adjusted at this point, so a reply without
                        // send info still costs the user but posts no IM message.
                        if (data.getData().getGiftSendInfo() == null) {
                            return;
                        }
                        // The IM message is posted only when the server echoes the same gift id,
                        // or for any gift of type 3 regardless of the echoed id.
                        if (data.getData().getGiftSendInfo().getGiftId() == info.getGiftId() || info.getGiftType() == 3) {
                            GiftMessageModel.get().sendGiftMessage(data.getData(), info);
                        }
                    } else if (data.getCode() == 2103) {   // 余额不足
                        // Code 2103 is pushed to room listeners as event 16, and the same pairing
                        // is used by every doOnSuccess handler in this class.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                    } else if (data.getCode() == 8000) {   // 礼物过期
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(36));
                        // Code 8000 is pushed as event 36 and also triggers a full catalogue
                        // refresh, so the expired gift is dropped from the next list.
                        updateGiftCaches();
                    } else {
                        // Only this single-target room send shows a toast for other codes; the
                        // multi-target handlers ignore them.
                        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Unlike sendRoomGift, this method changes no balance and posts no IM message; it only maps
     * the reply onto success or a typed error.
     */
    public Single<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long targetUid,
                                                                          int number, final String msg,
                                                                          boolean sendInKnap) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Type 5 is used, and the room uid comes from parsing the public chat hall uid;
        // Long.parseLong throws NumberFormatException right away if that string is not a number.
        Single<ServiceResult<GiftSingleReceiveInfo>> result = api
                .sendRoomGift(giftType,
                        giftId,
                        targetUid,
                        currentUid,
                        number,
                        ticket,
                        5,
                        Long.parseLong(InitialModel.get().getPublicChatHallUid()),
                        msg,
                        AvRoomDataManager.get().getmMicQueueMemberMapToString()
                );

        if (sendInKnap) {
            // This picks the nine-argument sendRoomKnapGift overload, so giftType is not sent on
            // the backpack path.
            result = api
                    .sendRoomKnapGift(giftId, targetUid, currentUid, number,
                            ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()), msg,
                            AvRoomDataManager.get().getmMicQueueMemberMapToString());
        }

        // Non-success replies become Rx errors: 2103 becomes BalanceNotEnoughExeption, 8000
        // becomes GiftOutOfDateException and any other code becomes UnKnowException.
        return result.compose(new Transformer<>()).flatMap((Function<ServiceResult<GiftSingleReceiveInfo>, SingleSource<? extends ServiceResult<GiftSingleReceiveInfo>>>) info -> {
            if (info.isSuccess()) {
                return Single.just(info);
            } else if (info.getCode() == 2103) {
                return Single.error(new BalanceNotEnoughExeption(info.getMessage()));
            } else if (info.getCode() == 8000) {
                return Single.error(new GiftOutOfDateException(info.getMessage()));
            } else {
                return Single.error(new UnKnowException());
            }
        });
    }

    public Single<ServiceResult<GiftMultiReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids,
                                                          final List<String> targetNames,
                                                          List<MicMemberInfo> micMemberInfos,
                                                          long roomUid, int selectNum,
                                                          int singlePrice, final String msg, boolean sendInKnap, boolean censusMicroPhone) {
        // A null or empty target list fails at once without a request, which also keeps the
        // deleteCharAt below from running on an empty builder.
        if (targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();
            String ticket = AuthModel.get().getTicket();
            StringBuilder targetUidInString = new StringBuilder();

            for (int i = 0; i < targetUids.size(); i++) {
                targetUidInString.append(targetUids.get(i));
                targetUidInString.append(",");
            }

            // Drops the trailing comma, e.g. targets [12, 34] build "12,34," and leave "12,34" as
            // the targetUids field.
            targetUidInString.deleteCharAt(targetUidInString.length() - 1);

            Single<ServiceResult<GiftMultiReceiveInfo>> result;
            result = api
                    .sendMultiGift(
                            giftId,
                            targetUidInString.toString(),
                            currentUid,
                            selectNum,
                            ticket,
                            roomUid,
                            msg,
                            AvRoomDataManager.get().getmMicQueueMemberMapToString()
                    );

            if (sendInKnap) {
                result = api
                        .sendMultiKnapGift(giftId, targetUidInString.toString(), currentUid, selectNum,
                                ticket, roomUid, msg, AvRoomDataManager.get().getmMicQueueMemberMapToString());
            }

            return result.compose(new Transformer<>()).doOnSuccess(data -> {
                        if (data.isSuccess()) {
                            if (sendInKnap) {
                                // Costs scale with the target count, e.g. a singlePrice of 10,
                                // selectNum of 2 and three targets deduct 60 gold, or count six
                                // backpack items.
                                PayModel.get().changeGiftKnapMsg(selectNum * targetUids.size());
                            } else {
                                PayModel.get().minusGold(singlePrice * selectNum * targetUids.size());
                            }
                            // The multi-gift IM message is posted only when the echoed gift id
                            // matches the one sent; getGiftSendInfo is read here without a null
                            // check.
                            if (data.getData().getGiftSendInfo().getGiftId() == giftId) {
                                GiftMessageModel.get().sendMultiGiftMessage(data.getData(), censusMicroPhone, targetNames, micMemberInfos);
                            }
                        } else if (data.getCode() == 2103) {
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                        } else if (data.getCode() == 8000) {
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(36));
                            updateGiftCaches();
                        }
                    }
            );
        } else {
            // Errors here are plain Throwables, so subscribers cannot tell this case apart from
            // others by exception type.
            return Single.error(new Throwable("targetUids is useless"));
        }
    }

    /**
     * Lucky bags have no backpack branch, and on success the IM message is always posted, with no
     * check on the echoed gift id.
     */
    public Single<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(GiftInfo info, List<Long> targetUids,
                                                                      long roomUid, int selectNum,
                                                                      boolean censusMicroPhone) {
        if (targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();
            StringBuilder targetUidInString = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                targetUidInString.append(targetUids.get(i));
                targetUidInString.append(",");
            }
            targetUidInString.deleteCharAt(targetUidInString.length() - 1);
            String ticket = AuthModel.get().getTicket();
            return api
                    .sendLuckyBagToWholeMicro(
                            info.getGiftId(),
                            targetUidInString.toString(),
                            currentUid,
                            selectNum,
                            ticket,
                            roomUid,
                            AvRoomDataManager.get().getmMicQueueMemberMapToString()
                    )
                    .compose(new Transformer<>())
                    .doOnSuccess(data -> {
                                if (data.isSuccess()) {
                                    // The price comes from the gift's own gold price rather than a
                                    // parameter, e.g. a price of 20, selectNum of 1 and four
                                    // targets deduct 80.
                                    PayModel.get().minusGold(info.getGoldPrice() * selectNum * targetUids.size());
                                    GiftMessageModel.get().sendMultiLuckyGiftMessage(data.getData(), info, censusMicroPhone);
                                } else if (data.getCode() == 2103) {   // 余额不足
                                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                                } else if (data.getCode() == 8000) {   // 礼物过期
                                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(36));
                                    updateGiftCaches();
                                }
                            }
                    );
        } else {
            return Single.error(new Throwable("targetUids is useless"));
        }
    }

    public Single<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(ChatRoomMessage message,
                                                           List<Long> targetUids, long roomUid, final String msg) {
        if (targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();
            String ticket = AuthModel.get().getTicket();
            StringBuilder targetUidInString = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                targetUidInString.append(targetUids.get(i));
                targetUidInString.append(",");
            }
            targetUidInString.deleteCharAt(targetUidInString.length() - 1);
            // The message must carry a RoomBoxGiftAttachment; any other attachment type makes this
            // cast throw ClassCastException before a request is built.
            RoomBoxGiftAttachment attachment = (RoomBoxGiftAttachment) message.getAttachment();
            return api
                    .sendWholeMicroGift(
                            targetUidInString.toString(),
                            currentUid,
                            attachment.getCode(),
                            attachment.getRecordId(),
                            roomUid,
                            ticket,
                            msg,
                            AvRoomDataManager.get().getmMicQueueMemberMapToString()
                    )
                    .compose(new Transformer<>())
                    .doOnSuccess(data -> {
                                if (data.isSuccess()) {
                                    // No balance change is made on this path; only the box
                                    // multi-gift IM message is sent.
                                    GiftMessageModel.get().sendBoxMultiGiftMessage(data.getData());
                                } else if (data.getCode() == 2103) {   // 余额不足
                                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                                } else if (data.getCode() == 8000) {   // 礼物过期
                                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(36));
                                    updateGiftCaches();
                                }
                            }
                    );
        } else {
            return Single.error(new Throwable("targetUids is useless"));
        }
    }

    public Single<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGift(int giftId, long targetUid,
                                                          int selectNum, final String msg,
                                                          boolean sendInKnap) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Uses type 2 through the endpoint variant that sends no roomUid or giftType field.
        Single<ServiceResult<GiftSingleReceiveInfo>> result = api
                .sendP2PGift(
                        giftId,
                        targetUid,
                        currentUid,
                        selectNum,
                        ticket,
                        2,
                        msg,
                        AvRoomDataManager.get().getmMicQueueMemberMapToString());

        if (sendInKnap) {
            // The backpack path sends roomUid as 0, since a personal gift has no room.
            result = api
                    .sendRoomKnapGift(giftId, targetUid, currentUid, selectNum,
                            ticket, 2, 0, msg, AvRoomDataManager.get().getmMicQueueMemberMapToString());
        }

        return result.compose(new Transformer<>()).flatMap((Function<ServiceResult<GiftSingleReceiveInfo>, SingleSource<? extends ServiceResult<GiftSingleReceiveInfo>>>) info -> {
            if (info.isSuccess()) {
                return Single.just(info);
            } else if (info.getCode() == 2103) {
                return Single.error(new BalanceNotEnoughExeption(info.getMessage()));
            } else if (info.getCode() == 8000) {
                return Single.error(new GiftOutOfDateException(info.getMessage()));
            } else {
                return Single.error(new UnKnowException());
            }
        });
    }

    public Single<ServiceResult<LuckMoneyInfo>> sendPersonalLuckMoney(long uid, long reciveUid, int selectNum, String msg
            , String payPasswd) {
        long currentUid = AuthModel.get().getCurrentUid();
        // The payment password is passed through EncryptUtils.encrypt before sending, and this
        // chain sets its own io and main-thread schedulers instead of using Transformer.
        return api
                .sendP2PLuckMoney(uid, currentUid, selectNum, msg, com.priderex.xchat_android_library.utils.encrypt.EncryptUtils.encrypt(payPasswd))
                .flatMap((Function<ServiceResult<LuckMoneyInfo>, SingleSource<? extends ServiceResult<LuckMoneyInfo>>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just(serviceResult);
                    } else if (serviceResult.getCode() == 2103) {   // 余额不足
                        return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                    } else if (serviceResult.getCode() == 1408) {   // 密码不对
                        return Single.error(new PasswordNotRightExeption(serviceResult.getMessage()));
                    } else {
                        return Single.error(new Exception(serviceResult.getMessage()));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any non-success reply becomes a plain Exception holding the server message, so subscribers
     * see only success or error.
     */
    public Single<ServiceResult<LuckMoneyInfo>> isAgent(long uid, String ticket) {
        return api
                .isAgent(uid, ticket)
                .flatMap((Function<ServiceResult<LuckMoneyInfo>, SingleSource<? extends ServiceResult<LuckMoneyInfo>>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just(serviceResult);
                    } else {
                        return Single.error(new Exception(serviceResult.getMessage()));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean canUseNobleGiftOrNot(GiftInfo info) {

        // A null gift is treated as unusable, while any gift not flagged as noble is usable by
        // everyone.
        if (info == null) {
            return false;
        }
        if (!info.isNobleGift()) {
            return true;
        }

        long currentUid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
        // Requires a logged-in uid (not 0) whose cached user info has noble info; if any of these
        // is missing the gift is refused.
        if (currentUid != 0 && userInfo != null && userInfo.getNobleInfo() != null) {        // 有当前等级
            int curLevel = userInfo.getNobleInfo().getLevel();
            // For example, a user at noble level 3 may send gifts of level 3 or below, but not a
            // level 4 gift.
            return curLevel >= info.getLevel();
        }

        return false;
    }

    /**
     * 根据id获取礼物信息
     * 如果内存没有，就从本地文件里读
     */
    @Nullable
    public GiftInfo findGiftInfoById(int giftId) {

        // Linear scan of the in-memory catalogue that returns the first gift with a matching id.
        if (giftListInfo != null && giftListInfo.getGift() != null) {
            for (int index = 0; index < giftListInfo.getGift().size(); index++) {
                GiftInfo info = giftListInfo.getGift().get(index);
                if (info.getGiftId() == giftId) {
                    return info;
                }
            }
        }

        // Falls back to the per-gift SharedPreferences entry, which may also hold lucky-bag and
        // item-list gifts not in the catalogue, and returns null when nothing is stored or parsing
        // fails.
        GiftInfo info = readGiftFromDisk(giftId);

        return info;
    }

    public Single<GiftListInfo> requestGiftInfos() {
        // A single reply updates three places: the in-memory catalogue, DemoCache and one
        // SharedPreferences entry per gift.
        Single<GiftListInfo> data = api
                .requestGiftInfos()
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(giftListInfoData -> {
                    // The first doOnSuccess sits before handleSchedulers, so the caches are
                    // written before the scheduler change, while the update event below is posted
                    // after it.
                    giftListInfo = giftListInfoData;
                    DemoCache.saveGiftList(giftListInfo);
                    saveInDisk(giftListInfo.getGift());
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(giftListInfo -> {
                    // Subscribers to UpdateGiftListEvent should re-read the catalogue from this
                    // model, since the event carries no data.
                    EventBus.getDefault().post(new UpdateGiftListEvent());       // 礼物列表更新通知
                });
        return data;
    }

    public Single<List<GiftInfo>> getRemoteLuckyGiftList() {
        Single<List<GiftInfo>> data = api
                .getLuckyBagList()
                .compose(RxHelper.handleListData())
                .doOnSuccess(luckyBagListData -> {
                    // Clearing and then adding in place keeps the list handed out by
                    // getEnableLuckyBagGiftList current, instead of leaving callers with an old
                    // instance.
                    enableLuckyBagGiftList.clear();
                    enableLuckyBagGiftList.addAll(luckyBagListData);
                    // Lucky-bag gifts go into the same id-keyed store as catalogue gifts, so a
                    // later save for the same id overwrites the earlier entry.
                    saveInDisk(luckyBagListData);
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(luckyBagListData -> {
                    EventBus.getDefault().post(new UpdateLuckyGiftListEvent());      // 幸运包列表更新通知
                });
        return data;
    }

    public Single<List<GiftInfo>> requestGiftInfos2() {
        Single<List<GiftInfo>> data = api
                .requestGiftInfos2()
                .compose(RxHelper.handleListData())
                .doOnSuccess(giftInfo -> {
                    // This list is only persisted to SharedPreferences for lookups by id; it does
                    // not touch the in-memory catalogue and posts no event.
                    saveInDisk(giftInfo);
                })
                .compose(RxHelper.handleSchedulers());
        return data;
    }

    public void updateGiftCaches() {
        // Each of the three refreshes is subscribed on its own and its result is dropped; they run
        // independently and can finish in any order.
        requestGiftInfos().subscribe();                          // 礼物列表也要开机拉取
        getRemoteLuckyGiftList().subscribe();                    // 幸运礼物列表也要开机拉取
        requestGiftInfos2().subscribe();                         // 为了保存礼物资源，放在本地
    }

    private void saveInDisk(List<GiftInfo> giftInfos) {
        // A null list is a no-op; an empty list still opens an editor and commits, with nothing
        // written.
        if (giftInfos == null) {
            return;
        }
        Gson gson = new Gson();
        SharedPreferences.Editor editor = mSharePreferences.edit();
        for (GiftInfo info : giftInfos) {
            try {
                // Each gift is stored as JSON under its id in decimal, e.g. gift 12 under key
                // "12"; a gift that fails to serialize is skipped and the rest are still written.
                editor.putString(String.valueOf(info.getGiftId()), gson.toJson(info));
            } catch (Exception e) {

            }
        }
        // commit() writes synchronously on the calling thread, so saving a large list blocks
        // whichever thread runs the doOnSuccess.
        editor.commit();
    }

    private GiftInfo readGiftFromDisk(int giftId) {
        Gson gson = new Gson();
        // The default is an empty string, so a missing key goes through the isEmpty check and
        // returns null, the same result as a JSON parse failure.
        String gift = mSharePreferences.getString(String.valueOf(giftId), "");
        if (!TextUtils.isEmpty(gift)) {
            try {
                return gson.fromJson(gift, GiftInfo.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

}
