package com.priderex.duanhun.avroom;

/**
 * 房间底部栏 (BottomView) 按钮的点击回调; 默认不做任何事, 使用方只覆盖需要的按钮
 */
public class BottomBarListenerBase {

    /**
     * 私聊消息
     */
    public void onRoomMessageBtnClick() {
    }

    /**
     * 公屏发言
     */
    public void onSendMsgBtnClick() {
    }

    /**
     * 送礼物
     */
    public void onSendGiftBtnClick() {
    }

    /**
     * 更多
     */
    public void onMoreBtnClick() {
    }

    /**
     * 表情
     */
    public void onSendFaceBtnClick() {
    }

    /**
     * 开关自己的麦克风
     */
    public void onOpenMicBtnClick() {
    }

    /**
     * 开关房间声音
     */
    public void onRemoteMuteBtnClick() {
    }

    /**
     * 排麦
     */
    public void onMicQueueBtnClick() {
    }
}
