package com.priderex.xchat_android_core.home.bean;

import lombok.Data;

/**
 * 周星奖池: the weekly star prize pool (HomeModel.getNewWeekStarWin). No screen reads its
 * contents yet.
 */
@Data
public class WeekStarWinData {
}
