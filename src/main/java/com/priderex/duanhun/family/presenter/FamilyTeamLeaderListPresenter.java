/*
 * Pages through the current user's family members, filtered to team leaders at fifteen per
 * request, and forwards group removal for a uid. loadFirstPage and loadNextPage look up the family
 * through FamilyModel and return an error Single when there is none. Both then go through
 * loadMembers, which owns the shared currentPage and loading state. The loading flag rejects
 * overlapping requests, and each success advances currentPage so the next call asks for the
 * following page. Every request is bound to the presenter's DESTROY event.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyHonorView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FamilyTeamLeaderListPresenter extends BaseMvpPresenter<FamilyHonorView> {
  /**
   * Page for the next request: set to the requested page when a load starts and incremented after
   * each success, so it goes from 1 to 2 once the first page arrives.
   */
  private int currentPage;
  /**
   * True from the moment loadMembers builds a request until that request succeeds or errors; while
   * it is set, loadMembers returns an error instead of a new request.
   */
  private boolean loading;

  public Single<RespFamilymember> loadFirstPage() {
    FamilyInfo family = FamilyModel.Instance().getMyFamily();
    if (family == null) {
      return Single.error(new Throwable("没有家族信息"));
    }
    if (!loading) {
      currentPage = 1;
    }

    // Always asks for page 1; loadMembers still rejects the call if a load is in flight.
    return loadMembers(family.getFamilyId(), 1);
  }

  public Single<RespFamilymember> loadNextPage() {
    FamilyInfo family = FamilyModel.Instance().getMyFamily();
    if (family == null) {
      return Single.error(new Throwable("没有家族信息"));
    }

    return loadMembers(family.getFamilyId(), currentPage);
  }

  private Single<RespFamilymember> loadMembers(String familyId, int page) {
    if (loading) {
      return Single.error(new Throwable("正在加载,请稍后..."));
    }
    currentPage = page;
    loading = true;
    // Fetches page currentPage at 15 per page with the GET_ALL_TEAM_LEADER filter and null as the
    // fourth argument.
    return FamilyModel.Instance()
        .loadFamilyMemberList(familyId,
            String.valueOf(currentPage),
            String.valueOf(15),
            null,
            FamilyModel.GET_ALL_TEAM_LEADER)
        .compose(bindUntilEvent(PresenterEvent.DESTROY))
        .flatMap(new Function<RespFamilymember, SingleSource<RespFamilymember>>() {
          @Override
          public SingleSource<RespFamilymember> apply(RespFamilymember respFamilymember)
              throws Exception {
            // Releasing the flag and advancing the page here keeps loadNextPage pointing at the
            // page after the one just delivered.
            loading = false;
            ++currentPage;
            return Single.just(respFamilymember);
          }
        })
        .doOnError(new Consumer<Throwable>() {

          @Override
          public void accept(Throwable throwable) throws Exception {
            // An error only releases the flag; currentPage stays on the failed page, so the next
            // loadNextPage asks for it again.
            loading = false;
          }
        });
  }

  public Single<String> removeGroup(String uid) {
    return FamilyModel.Instance()
        .removeGroup(uid).compose(bindUntilEvent(PresenterEvent.DESTROY));
  }
}
