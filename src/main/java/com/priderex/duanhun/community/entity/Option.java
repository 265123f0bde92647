/*
 * Vote option with content, ratio and attendee count; @Data generates its accessors.
 */
package com.priderex.duanhun.community.entity;

import lombok.Data;

@Data
public class Option {
    private String id;//答案id
    private String content;//投票内容
    private float ratio;
    private int attendNum;

    private String sortText;

}
