/*
 * Data holder for one dated bill entry: currency name, income and expenditure.
 */
package com.priderex.xchat_android_core.family.bean;

import lombok.Data;

@Data
public class BillDateDivInfo {
    private String moneyName;
    private String date;
    private double income;
    private double expend;
}
