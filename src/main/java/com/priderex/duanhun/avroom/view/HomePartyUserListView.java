/*
 * Callbacks for the paged online-member list of a room; success and failure both carry the page,
 * so the view can tell which request answered.
 */
package com.priderex.duanhun.avroom.view;

import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 房间在线成员列表, 由 HomePartyUserListPresenter 回调
 */
public interface HomePartyUserListView extends BaseView {

    /**
     * @param page 页码; 成员上下麦或管理员变化后的整表刷新时为成员所在的位置
     */
    void onRequestMembersSuccess(List<OnlineChatMember> members, int page);

    void onRequestMembersFail(String error, int page);

    /**
     * 延时刷新的时间到了
     */
    void onRefreshDelayEnd();
}
