package com.priderex.duanhun.community.entity;

import java.util.List;

import lombok.Data;

@Data
public class VoteAndBattleInfo {
    private String topic;//主题
    private String content;//内容
    /**
     * Once this is 1, selectOptionId holds the chosen option from optionList.
     */
    private int selected;//0 默认, 1 选择了
    private String selectOptionId;//选择的选项
    private List<Option> optionList;//选项
    private String sourceId;//数据源id

    private Option selectOption;//本地配置
    private Option userSelectOption;//本地配置

    private String totalAttendText;//参与人数文本
    private int totalAttendNum;//参与人数
}
