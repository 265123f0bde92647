/*
 * Lombok data holder for a list of charge products and a tips text.
 */
package com.priderex.xchat_android_core.pay.bean;

import java.util.List;

import lombok.Data;

@Data
public class ChargeResultBean {

    private List<ChargeBean> chargeProds;
    private String chargeTips;


}
