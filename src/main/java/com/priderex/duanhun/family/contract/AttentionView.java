/*
 * View contract for a follow list: loading and cancelling each report an AttentionInfo list on
 * success, or an error string on failure.
 */
package com.priderex.duanhun.family.contract;

import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

public interface AttentionView extends BaseView {

    //关注列表数据
    void onAttentionLoaded(List<AttentionInfo> infos);

    //关注失败
    void onAttentionFailed(String error);

    //取消关注数据
    void onCancelLoaded(List<AttentionInfo> infos);

    //取消关注失败
    void onCancelFailed(String error);
}
