/*
 * View contract for a member list of UserInfo, with separate load and update callbacks, each
 * paired with a failure callback that takes an error string.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

public interface MemberView extends BaseView {

    void onMembersLoaded(List<UserInfo> members);

    void onMembersLoadFailed(String error);

    void onMembersUpdated(List<UserInfo> members);

    void onMemberActionFailed(String error);

}
