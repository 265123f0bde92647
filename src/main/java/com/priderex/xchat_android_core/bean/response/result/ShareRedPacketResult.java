package com.priderex.xchat_android_core.bean.response.result;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * 分享得红包结果
 */
public class ShareRedPacketResult extends ServiceResult<RedPacketInfo> {
}
