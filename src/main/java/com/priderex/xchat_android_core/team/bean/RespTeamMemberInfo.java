package com.priderex.xchat_android_core.team.bean;

import lombok.Data;

/**
 * A page of group members (GET /family/group/member/queryMember). Its callers read none of its
 * fields.
 */
@Data
public class RespTeamMemberInfo {
}
