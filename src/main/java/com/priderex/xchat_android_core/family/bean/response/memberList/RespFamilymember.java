package com.priderex.xchat_android_core.family.bean.response.memberList;

import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

import lombok.Data;

/**
 * A page of family members, with the total member count.
 */
@Data
public class RespFamilymember {
    private int count;
    private List<FamilyMemberInfo> members;
}
