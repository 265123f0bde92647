package com.priderex.xchat_android_core.luckymoney;

import lombok.Data;

/**
 * A greeting to choose for a red packet.
 */
@Data
public class LeaveCommentInfo {

    private long id;

    private String leaveComment;
}
