/*
 * Adds ban details to the login envelope. Gson reads them from the top level of the reply,
 * alongside code, message and data.
 */
package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 登录结果; 账号或设备被封禁时 reason 为封禁原因, date 为解封时间
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginResult extends ServiceResult<AccountInfo> {

    private String reason;

    private long date;
}
