package com.priderex.duanhun.base;

import android.databinding.BaseObservable;

/**
 * 界面数据与操作 (ViewModel) 的基类, 可作为数据绑定布局的变量
 */
public class BaseViewModel extends BaseObservable {
}
