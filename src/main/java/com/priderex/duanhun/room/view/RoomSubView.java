package com.priderex.duanhun.room.view;

import com.priderex.xchat_android_library.base.BaseView;

/**
 * 分类房间列表页 (RoomSubActivity) 的 View; 页面自己完成标签的设置
 */
public interface RoomSubView extends BaseView {
}
