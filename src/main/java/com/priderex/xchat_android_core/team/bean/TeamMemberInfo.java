package com.priderex.xchat_android_core.team.bean;

import lombok.Data;

/**
 * A group member found by erban number. Its callers read none of its fields.
 */
@Data
public class TeamMemberInfo {
}
