package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * 用户信息的本地数据库存取.
 */
public interface IUserDbModel extends IModel {

    /**
     * Stores the user, replacing a stored user with the same uid.
     */
    void saveDetailUserInfo(UserInfo userInfo);

    /**
     * The stored user with this uid, or null.
     */
    UserInfo queryDetailUserInfo(long uid);
}
