package com.priderex.xchat_android_core.initial;

import java.io.Serializable;

import lombok.Data;

/**
 * 开屏启动页配置 (InitInfo.splashVo): the picture shown at start and where tapping it leads (link,
 * with its type).
 */
@Data
public class SplashComponent implements Serializable {

    private String pict;

    private String link;

    private int type;
}
