/*
 * Checks through the FamilyModel singleton that the user has joined a family, then forwards the
 * profile change to the model. The returned Single is bound to the presenter's destroy event.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.FamilyRoomView;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

/**
 * 家族信息
 */
public class FamilyInfoPresenter extends BaseMvpPresenter<FamilyRoomView> {

    public Single<String> modifyFamilyInfo2(String avatar, String name, String notice) {
        // With no family loaded, the call fails at once and nothing is sent.
        if (FamilyModel.Instance().getMyFamily() == null) {
            return Single.error(new Exception("没有加入家族.."));
        }
        // The model takes notice before name, so these arguments are given in a different order
        // than this method's parameters.
        return FamilyModel.Instance().modifyFamilyInfo(avatar, notice, name)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
