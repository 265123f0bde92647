/*
 * Pages through all members of the user's own family, 15 per page, and removes a member from the
 * family on request. Refresh restarts at page 1 and load-more uses the stored page. A loading flag
 * turns overlapping requests into errors and is cleared on success or error. On create the
 * presenter subscribes to FamilyMemberUpdateEvent on the RxBus and asks the view to load more for
 * each event. That subscription is held in a CompositeDisposable, which is disposed on destroy.
 */
package com.priderex.duanhun.family.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyListView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 家族成员列表
 */
public class FamilyMemberListPresenter extends BaseMvpPresenter<FamilyListView> {

    /**
     * Page to request next. Each success advances it, so loading page 1 leaves it at 2.
     */
    private int page;
    private boolean loading;
    /**
     * Null until onCreatePresenter runs. It holds the event-bus subscription.
     */
    private CompositeDisposable disposables;

    public FamilyMemberListPresenter() {
        page = 1;
        loading = false;
    }


    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        // Created before subscribeMemberUpdates, which hands it to RxBus.subscribe.
        disposables = new CompositeDisposable();
        subscribeMemberUpdates();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The null check covers a destroy that happens without a prior create.
        if (disposables != null) {
            disposables.dispose();
            disposables.dispose();
        }
    }

    private void subscribeMemberUpdates() {
        RxBus.subscribe(FamilyMemberUpdateEvent.class, disposables, new Consumer<FamilyMemberUpdateEvent>() {
            public void onMemberUpdated(FamilyMemberUpdateEvent updateEvent) throws Exception {
                // Each member update event triggers the view's load-more callback.
                getMvpView().onLoadMore();
            }

            @Override
            public void accept(FamilyMemberUpdateEvent o) throws Exception {
                onMemberUpdated(o);
            }
        });
    }

    public Single<RespFamilymember> refreshMembers() {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (null == myFamily)
            return Single.error(new Throwable("没有家族信息"));
        return requestMembers(myFamily.getFamilyId(), 1);
    }

    public Single<RespFamilymember> loadMoreMembers() {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (null == myFamily)
            return Single.error(new Throwable("没有家族信息"));
        // Uses the stored page, which the previous success advanced.
        return requestMembers(myFamily.getFamilyId(), page);
    }

    //获取成员列表
    private Single<RespFamilymember> requestMembers(String familiId, int type) {
        // A pending request makes this call fail immediately.
        if (loading) {
            return Single.error(new Throwable("正在加载,请稍后..."));
        }
        // type is the page number. It is stored before the call so the request and the later
        // increment both use it.
        this.page = type;
        loading = true;
        // No search keyword is sent, and GET_ALL_MEMBER selects which members the model returns.
        return FamilyModel.Instance()
                .loadFamilyMemberList(familiId, String.valueOf(page), String.valueOf(15), null, FamilyModel.GET_ALL_MEMBER)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function() {
                    public SingleSource<RespFamilymember> onMembersLoaded(RespFamilymember respFamilymember) throws Exception {
                        // On success the flag is cleared and the page advanced. The response
                        // passes through unchanged.
                        loading = false;
                        page++;
                        return Single.just(respFamilymember);
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        return onMembersLoaded((RespFamilymember) o);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    public void onError(Throwable throwable) throws Exception {
                        // Clears the flag on failure; the page is not changed, so a retry requests
                        // the same page.
                        loading = false;
                    }

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }
                });
    }

    //踢出成员
    public Single<String> kickOutMember(FamilyMemberInfo memberInfo) {
        // A null member fails fast. Otherwise the member's uid is sent as a string, and the result
        // is bound to the destroy event.
        if (memberInfo == null)
            return Single.error(new Throwable("没有成员信息"));
        return FamilyModel.Instance().kickOutFamily(String.valueOf(memberInfo.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

}
