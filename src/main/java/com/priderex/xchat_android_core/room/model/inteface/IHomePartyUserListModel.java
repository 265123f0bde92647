package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 房间 相关接口 方法
 */
public interface IHomePartyUserListModel extends IModel {
    /**
     * 刷新成员数据
     */
    Single<List<OnlineChatMember>> onMemberInRefreshData(String account, int type, List<OnlineChatMember> onLineChatMembers);

    /**
     * 同步最新的人主的数据
     */
    Single<List<OnlineChatMember>> onUpdateMemberManager(String managerList, boolean isOn, List<OnlineChatMember> onLineChatMembers);

    /**
     * 操作麦上的人相关数据
     */
    Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean isOn, List<OnlineChatMember> onLineChatMembers);

    /**
     * 设置分页数据
     */
    Single<List<OnlineChatMember>> getPageMembers(int page, long typeMember,
                                             List<OnlineChatMember> onlineChatMembers,
                                             boolean isOwnerOnMic);

    /**
     * 在线分页数据
     */
    Single<List<OnlineChatMember>> getOnLinePageMembers(int page,
                                                   long typeMember,
                                                   List<OnlineChatMember> onlineChatMembers,
                                                   boolean isOwnerOnMic);
}
