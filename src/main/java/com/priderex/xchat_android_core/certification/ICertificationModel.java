package com.priderex.xchat_android_core.certification;

import com.priderex.xchat_android_core.base.IModel;

/**
 * 实名认证
 */
public interface ICertificationModel extends IModel {

    /**
     * 设置认证指引类型
     */
    void setCertificationType(int certificationGuideType);

    /**
     * 获取认证指引类型
     */
    int getCertificationType();
}
