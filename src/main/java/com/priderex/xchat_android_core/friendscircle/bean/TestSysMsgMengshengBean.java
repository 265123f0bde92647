/*
 * Holds one test system push notice as six plain String fields: message body, title, creation
 * time, a jump type with its target value, and a cover. Every field starts as null, and the
 * setters store values as given with no checks.
 */
package com.priderex.xchat_android_core.friendscircle.bean;

/**
 * 功能描述：测试系统消息推送通知
 */
public class TestSysMsgMengshengBean {
    /**
     * 消息内容
     */
    private String msg;

    /**
     * 标题
     */
    private String title;


    /**
     * 消息产生的时间
     */
    private String createTime;

    /**
     * 跳转类型
     */
    private String routerType;

    /**
     * 跳转链接
     */
    private String routerValue;

    /**
     * 封面
     */
    private String cover;

    /**
     * Builds the text through the getters, so a field never set prints as "null"; with only msg
     * set to "hi" the result begins "msg = hi  title = null  createTime = null".
     */
    @Override
    public String toString() {
        return "msg = " + getMsg() + "  title = " + getTitle() + "  createTime = " + getCreateTime() +
                "  routerType = " + getRouterType() + "  routerValue = " + getRouterValue() + "  cover = " + getCover();
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRouterType() {
        return routerType;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    public String getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
