/*
 * Loads a page of the current user's message list for a given type and hands it to the attached
 * view as list items. A page counter, shared across calls, starts at 1. A refresh resets it to 1,
 * and it advances by one only after a successful response, so a failed request is repeated with
 * the same page on the next call. Every result is wrapped together with its type before it reaches
 * the view, and the view is null-checked before each use.
 */
package com.priderex.duanhun.ui.im.presenter;

import com.priderex.duanhun.ui.im.adapter.ListItemAdapter;
import com.priderex.duanhun.ui.im.avtivity.BlackListRefreshView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.priderex.xchat_android_library.base.BaseMvpPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MsgListPresenter extends BaseMvpPresenter<BlackListRefreshView> {
    private int page = 1;

    public void loadMsgList(final boolean refresh, final int type) {
        if (refresh)
            page = 1;
        // Asks for 20 entries per page. A refresh requests page 1, and success moves page to 2, so
        // the next non-refresh call fetches entries 21 to 40.
        FCModel.get().getMsgList(AuthModel.get().getCurrentUid(), type, page, 20).subscribe(new SingleObserver<List<MsgListInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<MsgListInfo> msgListInfos) {
                page++;
                showMsgList(refresh, msgListInfos, type);
            }

            @Override
            public void onError(Throwable e) {
                if (getMvpView() != null) {
                    getMvpView().setRefreshing(refresh);
                }
            }
        });
    }

    private void showMsgList(boolean isRefresh, List<MsgListInfo> msgLists,int type) {
        // A null response is treated as an empty page, so the view still gets showItems, with an
        // empty list.
        if (msgLists == null) {
            msgLists = new ArrayList<>();
        }
        List<ListItemAdapter> results = new ArrayList<>();
        for (MsgListInfo info : msgLists) {
            results.add(new ListItemAdapter(info,type));
        }
        if (getMvpView() != null) {
            getMvpView().showItems(isRefresh, results);
        }
    }
}
