package com.priderex.xchat_android_core.family.bean.response.memberList;

import com.priderex.xchat_android_core.family.bean.response.FamilyTeamMember;

import java.util.List;

import lombok.Data;

/**
 * A page of family group (team) members, with the total member count.
 */
@Data
public class RespTeamMember {
    private int count;
    private List<FamilyTeamMember> members;
}
