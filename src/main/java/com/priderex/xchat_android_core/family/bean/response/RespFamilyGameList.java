/*
 * Wraps a response that lists family games; Lombok generates the accessors for the games list.
 */
package com.priderex.xchat_android_core.family.bean.response;

import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class RespFamilyGameList {

    private List<FamilyGameInfo> games;
}
