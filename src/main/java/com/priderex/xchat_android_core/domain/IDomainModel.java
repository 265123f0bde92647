package com.priderex.xchat_android_core.domain;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * <p> 域名获取 </p>
 *
 */
public interface IDomainModel extends IModel {

    /**
     * 获取域名列表
     */
    Single<Domain> getDomains();

}
