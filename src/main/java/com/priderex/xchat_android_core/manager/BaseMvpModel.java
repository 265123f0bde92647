package com.priderex.xchat_android_core.manager;

import com.priderex.xchat_android_core.base.BaseModel;

/**
 * MVP 中 Model 层的基类, 使用 BaseModel 的请求结果处理方法
 */
public class BaseMvpModel extends BaseModel {
}
