package com.priderex.xchat_android_core.family.bean.response.familyPlaza;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;

import java.util.List;

import lombok.Data;

/**
 * A page of families (family list and family search).
 */
@Data
public class RespFamily {
    private List<FamilyInfo> familys;
}
