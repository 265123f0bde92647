/*
 * Base for the content pages the room screen hosts by room type; each subclass must show the
 * room's activity dialog entries and may read its arguments or react to a new Intent.
 */
package com.priderex.duanhun.avroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseFragment;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * 房间页 (AVRoomActivity) 中按房间类型放入的内容页
 */
public abstract class RoomContentFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate; the Bundle is null when no arguments were set, so
        // overrides must allow for that.
        onInitArguments(getArguments());
    }

    /**
     * 读取创建时传入的参数
     */
    protected void onInitArguments(Bundle argument) {
    }

    /**
     * 房间页收到新的 Intent (再次进入房间)
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * 显示房间的活动弹框入口
     */
    public abstract void showActionDialogs(List<ActionDialogInfo> actionDialogInfos);
}
