package com.priderex.xchat_android_core.adolescent;

import io.reactivex.Single;

/**
 * Password and on/off calls for teen mode. Each result gives the server message on success or an
 * error with its text.
 */
public interface IAdolesModel {

    /**
     * 修改密码
     *
     * @param oldpwd         旧密码
     * @param newpwd         新密码
     * @return
     */
    Single<String> modifPassword(String oldpwd, String newpwd);

    /**
     * 重置修改密码
     *
     * @param newpwd         新密码
     * @return
     */
    Single<String> resetPassword(String newpwd);

    /**
     * 启动/关闭 青少年模式
     *
     * @param status         操作       true 启动   false  关闭
     * @param passwd         密码
     * @return
     */
    Single<String> updateStatus(boolean status, String passwd);


}
