package com.priderex.duanhun.avroom.fragment;

/**
 * 榜单页签点击: 0 半小时榜, 1 周星榜, 2 房间内榜
 */
public interface TabListener {

    void onTabSelected(int tabIndex);
}
