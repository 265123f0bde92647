/*
 * Family fund summary: the currency's name and the total amount held.
 */
package com.priderex.xchat_android_core.family.bean.response.moneyManagement;

import lombok.Data;

/**
 * 家族资金概要.
 */
@Data
public class FamilyMoneyManagementInfo {
    private String moneyName;
    private double totalAmount;
}
