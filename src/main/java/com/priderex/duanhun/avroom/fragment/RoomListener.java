/*
 * One callback a rank list uses to tell its host a room is about to be entered.
 */
package com.priderex.duanhun.avroom.fragment;

/**
 * 榜单中点击房间, 进入该房间之前回调
 */
public interface RoomListener {

    void onBeforeEnterRoom();
}
