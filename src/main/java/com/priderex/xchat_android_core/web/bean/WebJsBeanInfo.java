/*
 * Lombok @Data adds getters, setters, equals and toString. Fields that are never set stay null, or
 * 0 for the int fields type and routerType.
 */
package com.priderex.xchat_android_core.web.bean;

import lombok.Data;

/**
 * 网页通过 js 传给客户端的数据 (导航栏按钮、分享、跳转)
 * type: 1 右上角打开链接, 2 分享, 3 右上角按路由跳转
 */
@Data
public class WebJsBeanInfo {

    private int type;

    private DataBean data;

    @Data
    public static class DataBean {

        private String title;

        private String desc;

        private String imgUrl;

        private String link;

        private String showUrl;

        private int routerType;

        private String routerVal;
    }
}
