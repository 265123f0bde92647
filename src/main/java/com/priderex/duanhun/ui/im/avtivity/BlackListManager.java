/*
 * Wraps the IM SDK's friend and user services so black-list changes and black-listed user profiles
 * can be used as RxJava Singles. The add and remove calls each run a blocking syncRequest on the
 * io scheduler and deliver the outcome on the Android main thread. An exception or any code other
 * than 200 becomes onError. Loading users first reads the black list of accounts, returns the
 * cached profiles at once when there is one for every account, and otherwise fetches them from the
 * server in the same blocking style.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BlackListManager {
    private static BlackListManager instance;

    /**
     * Creates the single shared instance on the first call, taking the class lock only while it is
     * still null.
     */
    public static BlackListManager getInstance() {
        if (instance == null) {
            synchronized (BlackListManager.class) {
                if (instance == null) {
                    instance = new BlackListManager();
                }
            }
        }
        return instance;
    }

    private BlackListManager() {

    }

    /**
     * Nothing is sent until subscription, and each subscription runs the lambda again and so makes
     * its own request; it emits true on success.
     */
    public Single<Boolean> addToBlackList2(String account) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            BlackListManager.requestAddToBlackList(account, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocks the calling thread until the SDK answers, which is why the public wrapper moves it
     * onto the io scheduler. An exception takes precedence over the code, and any non-200 code
     * becomes an Exception whose message carries that code.
     */
    private static void requestAddToBlackList(String account, SingleEmitter<Boolean> emitter) throws Exception {
        RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).addToBlackList(account));
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != 200) {
            emitter.onError(new Exception("错误码: " + result.code));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Same pattern as addToBlackList2 but for removal; FriendBlackListAdapter subscribes to it
     * after it has already dropped the row locally.
     */
    public Single<Boolean> removeFromBlackList2(String account) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            BlackListManager.requestRemoveFromBlackList(account, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void requestRemoveFromBlackList(String account, SingleEmitter<Boolean> emitter) throws Exception {
        RequestResult<Void> result = NIMClient.syncRequest(NIMClient.getService(FriendService.class).removeFromBlackList(account));
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != 200) {
            emitter.onError(new Exception("错误码: " + result.code));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Package-private synchronous read of the black-listed accounts, used only by
     * loadBlackListUsers here.
     */
    List<String> getBlackList2() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    /**
     * The account list and the cache check are read when this method is called, not on
     * subscription, so a late subscriber still gets that earlier snapshot.
     */
    public Single<List<NimUserInfo>> loadBlackListUsers() {
        List<String> blackList = getBlackList2();
        if (CollectionUtils.isEmpty(blackList)) {
            // A null or empty black list yields an empty list rather than null, so subscribers can
            // always iterate the result.
            return Single.<List<NimUserInfo>>just(new ArrayList<NimUserInfo>(1)).observeOn(AndroidSchedulers.mainThread());
        } else {
            // Use cached user infos when all are present, otherwise fetch them from the server
            List<NimUserInfo> infos = NIMClient.getService(UserService.class).getUserInfoList(blackList);
            // Size equality is the completeness test: 5 accounts with 5 cached infos are returned
            // at once, while 5 accounts with 3 cached infos cause a server fetch of all 5.
            if (infos.size() == blackList.size()) {
                return Single.just(infos).observeOn(AndroidSchedulers.mainThread());
            } else {
                // Only this branch does network work, so only it runs on the io scheduler; both
                // just branches emit immediately and deliver on the main thread.
                return Single.create((SingleOnSubscribe<List<NimUserInfo>>) emitter -> {
                    requestUserInfos(blackList, emitter);
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        }
    }

    /**
     * The raw list is passed straight to fetchUserInfo, and on a 200 code result.data is emitted
     * unchanged.
     */
    private static void requestUserInfos(List blackList, SingleEmitter<List<NimUserInfo>> emitter) throws Exception {
        RequestResult<List<NimUserInfo>> result = NIMClient.syncRequest(NIMClient.getService(UserService.class).fetchUserInfo(blackList));
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != 200) {
            emitter.onError(new Exception("错误码: " + result.code));
        } else {
            emitter.onSuccess(result.data);
        }
    }

}
