package com.priderex.xchat_android_core.bean;

import lombok.Data;

/**
 * 版本检查接口 (version/get) 返回的数据; 目前没有调用方读取其中的字段
 */
@Data
public class VersionInfo {
}
