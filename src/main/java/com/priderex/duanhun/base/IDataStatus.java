package com.priderex.duanhun.base;

/**
 * 页面数据状态的显示: 无数据, 网络错误, 或都不显示 (有数据)
 */
public interface IDataStatus {

    void showNoData();

    void showNetworkErr();

    void hideStatus();
}
