/*
 * Loads a team's member list from FamilyModel in pages of 15 and asks the view to reload when a
 * FamilyMemberUpdateEvent arrives on RxBus. onCreatePresenter must run first, because it creates
 * the CompositeDisposable that the bus subscription is registered in. reloadFirstPage and
 * loadNextPage share the page counter and the loading flag. Each successful response moves page on
 * by one. A call made while a request is still pending gets an error Single and sends no request.
 */
package com.priderex.duanhun.team.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyDetailView;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class TeamMemberListPresenter extends BaseMvpPresenter<FamilyDetailView> {
    /**
     * Next page that loadNextPage asks for. Example: reloadFirstPage sets it to 1, and a
     * successful response raises it to 2, so the next loadNextPage requests page 2.
     */
    private int page = 1;

    private CompositeDisposable disposables;
    /**
     * Set to true when loadPage builds its request, not when the request is subscribed. It is
     * cleared only in the success or error handler.
     */
    private boolean loading = false;

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        disposables = new CompositeDisposable();
        observeMemberUpdate();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables!=null){
            disposables.dispose();
            disposables.dispose();
        }
    }

    private void observeMemberUpdate(){
        RxBus.subscribe(FamilyMemberUpdateEvent.class, disposables,
                new Consumer<FamilyMemberUpdateEvent>() {
                    @Override
                    public void accept(FamilyMemberUpdateEvent familyMemberUpdateEvent) throws Exception {
                        // Any member update posted on the bus, from anywhere, makes the view
                        // reload through onRefresh2.
                        getMvpView().onRefresh2();
                    }
                });

    }

    public Single<RespTeamMember> reloadFirstPage(String teamId){
        return loadPage(teamId,1);
    }

    public Single<RespTeamMember> loadNextPage(String teamId){
        return  loadPage(teamId,page);
    }

    private Single<RespTeamMember> loadPage(String teamId, int page) {
        // Overlap guard: a second load while one is pending fails at once with a message telling
        // the user to wait, and page stays unchanged.
        if (loading){
            return Single.error(new Throwable("正在加载,请稍后..."));
        }
        // The requested page is stored so that the success handler can increment it: page 1
        // becomes 2.
        this.page = page;
        loading = true;
        // Page size 15 and a null fourth argument. TeamMemberSearchPresenter passes its keyword in
        // that same argument. The request is dropped when the presenter is destroyed.
        return FamilyModel.Instance().getGroupMemberList(teamId,String.valueOf(this.page),String.valueOf(15),null)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .flatMap(new Function<RespTeamMember, SingleSource<RespTeamMember>>() {
                        @Override
                        public SingleSource<RespTeamMember> apply(RespTeamMember respTeamMember) throws Exception {
                            // Success clears the guard and advances the page before the unchanged
                            // response is passed on.
                            loading = false;
                            TeamMemberListPresenter.this.page++;
                            return Single.just(respTeamMember);
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the guard is cleared. page keeps the requested
                            // value, so loadNextPage retries the same page.
                            loading = false;
                        }
                    });
    }

    /**
     * Removes a member from the group. It leaves the paging state alone, so the caller has to
     * reload the list itself.
     */
    public Single<String> kickMember(String teamId,String memberUid){
        return FamilyModel.Instance().kickOutGroup(teamId,memberUid).compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
