/*
 * Groups a list of user labels under one label type, together with its display name and a tip.
 */
package com.priderex.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LabelInfo {

    //性别标签
    public static final int TYPE_GENDER = 12352;
    public static final String TYPE_GENDER_NAME = "性别";

    private int labelType;//标签类型
    private String labelTypeName;//标签类型名称
    private String tip; //提示信息
    private List<UserLabel> userLabelVos;

    public LabelInfo(int labelType, String labelTypeName, List<UserLabel> userLabelVos) {
        this.labelType = labelType;
        this.labelTypeName = labelTypeName;
        this.userLabelVos = userLabelVos;
    }
}
