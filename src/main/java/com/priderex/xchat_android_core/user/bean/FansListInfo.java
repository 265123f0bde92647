package com.priderex.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

/**
 * 粉丝列表 (GET /fans/fanslist): one page of the fans and the total count.
 */
@Data
public class FansListInfo {
    /**
     * 粉丝总数
     */
    private int fansNum;
    /**
     * 本页的粉丝
     */
    private List<FansInfo> fansList;
}
