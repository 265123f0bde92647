package com.priderex.xchat_android_core.bean.response;

import java.util.List;

/**
 * data 为列表的服务端返回结果
 */
public class ServiceListResult<T> extends ServiceResult<List<T>> {
}
