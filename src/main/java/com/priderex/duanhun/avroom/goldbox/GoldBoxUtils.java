/*
 * Holds the frame drawables for the box-opening animations. From the cached init config and the
 * logged-in user's experience level, it decides whether boxes are locked and which tier the user
 * reaches. Each level check reads its thresholds from InitialModel's cached InitInfo and the level
 * from UserHelper's login user, so both must be loaded for a meaningful answer. isBoxLocked and
 * isBelowSuperLevel treat missing data as locked or below the threshold; getBoxTier reads the data
 * without checking it.
 */
package com.priderex.duanhun.avroom.goldbox;

import com.priderex.duanhun.R;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

public class GoldBoxUtils {
    /**
     * 普通宝箱开箱帧动画
     */
    public final static int[] normalBoxFrames = new int[]{
            R.drawable.kaixiangzi_00,
            R.drawable.kaixiangzi_01,
            R.drawable.kaixiangzi_02,
            R.drawable.kaixiangzi_03,
            R.drawable.kaixiangzi_04,
            R.drawable.kaixiangzi_05,
            R.drawable.kaixiangzi_06,
            R.drawable.kaixiangzi_07,
            R.drawable.kaixiangzi_08,
            R.drawable.kaixiangzi_09,
            R.drawable.kaixiangzi_10,
            R.drawable.kaixiangzi_11,
            R.drawable.kaixiangzi_12,
            R.drawable.kaixiangzi_13,
            R.drawable.kaixiangzi_14,
            R.drawable.kaixiangzi_15,
            R.drawable.kaixiangzi_16,
            R.drawable.kaixiangzi_17,
            R.drawable.kaixiangzi_18,
            R.drawable.kaixiangzi_19,
            R.drawable.kaixiangzi_20,
            R.drawable.kaixiangzi_21,
            R.drawable.kaixiangzi_22,
    };
    /**
     * 超级宝箱开箱动画
     */
    public final static int[] superBoxFrames = new int[]{
            R.drawable.kaixiangzi_super_00,
            R.drawable.kaixiangzi_super_01,
            R.drawable.kaixiangzi_super_02,
            R.drawable.kaixiangzi_super_03,
            R.drawable.kaixiangzi_super_04,
            R.drawable.kaixiangzi_super_05,
            R.drawable.kaixiangzi_super_06,
            R.drawable.kaixiangzi_super_07,
            R.drawable.kaixiangzi_super_08,
            R.drawable.kaixiangzi_super_09,
            R.drawable.kaixiangzi_super_10,
            R.drawable.kaixiangzi_super_11,
            R.drawable.kaixiangzi_super_12,
            R.drawable.kaixiangzi_super_13,
            R.drawable.kaixiangzi_super_14,
            R.drawable.kaixiangzi_super_15,
            R.drawable.kaixiangzi_super_16,
            R.drawable.kaixiangzi_super_17,
            R.drawable.kaixiangzi_super_18,
            R.drawable.kaixiangzi_super_19,
            R.drawable.kaixiangzi_super_20,
            R.drawable.kaixiangzi_super_21,
            R.drawable.kaixiangzi_super_22,
    };
    /**
     * Drawable ids in play order from 00 to 22, the same 23-frame length as both box arrays above.
     */
    public final static int[] giftFrameSuper = new int[]{
            R.drawable.frame_gitf_super1_00,
            R.drawable.frame_gitf_super1_01,
            R.drawable.frame_gitf_super1_02,
            R.drawable.frame_gitf_super1_03,
            R.drawable.frame_gitf_super1_04,
            R.drawable.frame_gitf_super1_05,
            R.drawable.frame_gitf_super1_06,
            R.drawable.frame_gitf_super1_07,
            R.drawable.frame_gitf_super1_08,
            R.drawable.frame_gitf_super1_09,
            R.drawable.frame_gitf_super1_10,
            R.drawable.frame_gitf_super1_11,
            R.drawable.frame_gitf_super1_12,
            R.drawable.frame_gitf_super1_13,
            R.drawable.frame_gitf_super1_14,
            R.drawable.frame_gitf_super1_15,
            R.drawable.frame_gitf_super1_16,
            R.drawable.frame_gitf_super1_17,
            R.drawable.frame_gitf_super1_18,
            R.drawable.frame_gitf_super1_19,
            R.drawable.frame_gitf_super1_20,
            R.drawable.frame_gitf_super1_21,
            R.drawable.frame_gitf_super1_22,
    };

    /**
     * Returns true when boxes stay closed to this user. The checks run in order: missing config or
     * user data, then a review build or the server switch being off, then the page-level floor,
     * and last whether the level reaches at least one of the normal, diamond or super thresholds.
     * Example with page 3, normal 10, diamond 20 and super 30: level 2 is locked by the floor,
     * level 5 passes the floor but reaches no tier and stays locked, and level 12 reaches normal
     * and is unlocked.
     */
    public static boolean isBoxLocked() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo == null || UserHelper.getLoginUserInfo() == null || UserHelper.getLoginUserInfo().getUserLevelVo() == null) {
            return true;
        }
        //是否是审核版本
        boolean isOpenBoxSwitch = (BasicConfig.INSTANCE.isCheck() || !initInfo.isOpenBoxSwitch());
        // True here means a review build or the switch is off, and that result is returned
        // directly as locked.
        if (isOpenBoxSwitch) {
            return isOpenBoxSwitch;
        }
        // 未满足开启宝箱的用户等级要求
        boolean isBellowPageLevel = UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() < initInfo.getOpenBoxSwitchLevelNo();
        if (isBellowPageLevel) {
            return isBellowPageLevel;
        }
        //服务端设定的开启普通宝箱更低的用户等级要求
        boolean isBellowNoramlLevel = UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() >= initInfo.getOpenBoxSwitchNormalLevelNo() ||
                UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() >= initInfo.getOpenBoxSwitchDiamondLevelNo() ||
                UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() >= initInfo.getOpenBoxSwitchSuperLevelNo();
        // The result is negated, so reaching any one tier threshold, not all of them, unlocks
        // boxes.
        return !isBellowNoramlLevel;
    }

    /**
     * @return 当前等级对应的宝箱阶位
     */
    public static int getBoxTier() {
        // Returns 3, 2 or 1 for super, diamond or normal, testing the highest tier first with
        // strictly-greater comparisons, so a level equal to a threshold falls to the tier below.
        // Example with normal 10, diamond 20 and super 30: level 31 gives 3, level 30 gives 2, and
        // level 5 gives 1, which is also the fallback. Callers need cached init info and a
        // logged-in user with level data, because these are read directly.
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        //服务端设定的开启超级宝箱用户等级要求
        boolean isSuperLevel = UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() > initInfo.getOpenBoxSwitchSuperLevelNo();
        if (isSuperLevel) return 3;
        //服务端设定的开启钻石宝箱用户等级要求
        boolean isDiamondLevel = UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() > initInfo.getOpenBoxSwitchDiamondLevelNo();
        if (isDiamondLevel) return 2;
        //服务端设定的开启普通宝箱用户等级要求
        boolean isNoramlLevel = UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() > initInfo.getOpenBoxSwitchNormalLevelNo();
        if (isNoramlLevel) return 1;
        return 1;

    }

    /**
     * Returns true, meaning below the super tier, when config or user data is missing or the level
     * is under the super threshold. A level equal to the threshold counts as reached.
     */
    @Deprecated
    public static boolean isBelowSuperLevel() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo == null || UserHelper.getLoginUserInfo() == null || UserHelper.getLoginUserInfo().getUserLevelVo() == null) {
            return true;
        }
        //服务端设定的开启超级宝箱用户等级要求
        return UserHelper.getLoginUserInfo().getUserLevelVo().getExperLevelSeq() < initInfo.getOpenBoxSwitchSuperLevelNo();
    }
}
