/*
 * Reads and edits a room's blacklist for RoomBlackView. loadBlackList queries the blacklisted chat
 * room members, turns their accounts into uids and loads full UserInfo for them, then delivers the
 * result on the main thread. markBlackList changes one user's blacklist state and echoes setBlack
 * back, so the view knows which action finished.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.avroom.view.RoomBlackView;
import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.room.model.RoomBaseModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房间
 * 黑名单的Mvp
 */
public class RoomBlackPresenter extends BaseMvpPresenter<RoomBlackView> {

    private final RoomBaseModel roomBaseModel = new RoomBaseModel();

    public void loadBlackList(int roomId) {
        // This is a two-stage request. A failure in either stage reaches queryBlackListFail, which
        // carries no detail.
        roomBaseModel.queryBlackList(roomId)
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<List<UserInfo>>>() {

                    @Override
                    public SingleSource<List<UserInfo>> apply(List<ChatRoomMember> chatRoomMemberList) throws Exception {
                        // Member accounts are passed on as uid strings, in the order the query
                        // returned them.
                        List<String> uids = new ArrayList<>();
                        for (ChatRoomMember member : chatRoomMemberList) {
                            uids.add(member.getAccount());
                        }
                        return UserModel.get().loadUserInfoByUids(uids);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserInfo>>() {
                    @Override
                    public void accept(List<UserInfo> userInfoList) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().queryBlackListSuccess(userInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().queryBlackListFail();
                        }
                    }
                });
    }

    public void markBlackList(long uid, long roomId, boolean setBlack) {
        // setBlack is passed to the model unchanged. On success the view gets the Long the model
        // returned, and on failure it gets the code and message.
        roomBaseModel.markBlackList(uid, roomId, setBlack, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (getMvpView() != null) {
                    getMvpView().makeBlackListSuccess(data, setBlack);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().makeBlackListFail(code, error, setBlack);
                }
            }
        });
    }
}
