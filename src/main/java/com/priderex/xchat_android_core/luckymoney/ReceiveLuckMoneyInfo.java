/*
 * Holds the parsed result of a red-packet claim: user profile fields, a leave comment, gold and
 * packet counts, and a list of per-claim records. Lombok @Data generates its accessors.
 */
package com.priderex.xchat_android_core.luckymoney;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ReceiveLuckMoneyInfo implements Serializable {
    private long uid;
    private String avatar;
    private String nick;
    private String leaveComment;
    private UserLevelVo userLevelVo;
    private int goldNum;
    private int redPacketReceiveNum;
    private int redPacketNum;
    private List<RedPacketRecordVosInfo> redPacketRecordVos;
}
