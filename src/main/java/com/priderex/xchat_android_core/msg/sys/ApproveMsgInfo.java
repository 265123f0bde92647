package com.priderex.xchat_android_core.msg.sys;

import lombok.Data;

/**
 * Answer of the server to an approve/refuse request sent from a system message
 * (ErbanSysMsgModel.Api.requestUrl).
 */
@Data
public class ApproveMsgInfo {
}
