package com.priderex.xchat_android_core.luckymoney;

import java.util.List;

import lombok.Data;

/**
 * The claims of a red packet.
 */
@Data
public class LuckyMoneyRecordsInfo {

    private List<LuckyMoneyUserInfo> records;
}
