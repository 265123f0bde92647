/*
 * Lombok-annotated holder for one web-page action-bar button, holding a function name and a button
 * URL; WebViewNavBridge parses a JSON array of these with fastjson.
 */
package com.priderex.duanhun.ui.webview;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@Data
@ToString
public class WebViewActionBarMenu {

    /**
     * 方法名
     */
    private String fcName;

    /**
     * 按钮地址
     */
    private String btnUrl;

    public String getFcName() {
        return fcName;
    }


    public String getBtnUrl() {
        return btnUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setFcName(String fcName) {
        this.fcName = fcName;
    }
}
