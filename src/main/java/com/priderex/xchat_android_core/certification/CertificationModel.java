/*
 * Holds the app's certification guide type in memory, read and written through the
 * ICertificationModel methods, next to constants for guide types and audit statuses. The
 * constructor is private and the instance comes from a lazily built holder, so get() is the only
 * way to reach it. Nothing here stores or fetches the value, so it lasts only as long as the
 * process.
 */
package com.priderex.xchat_android_core.certification;

import com.priderex.xchat_android_core.base.BaseModel;

public class CertificationModel extends BaseModel implements ICertificationModel{

    public static CertificationModel get() {
        return CertificationModel.Helper.INSTANCE;
    }

    private CertificationModel() {

    }

    private static final class Helper {
        public static final CertificationModel INSTANCE = new CertificationModel();
    }


    /** 认证指引类型 : 无 */
    public static final int CER_TYPE_NONE = 0;
    /** 认证指引类型 : 建议认证 */
    public static final int CER_TYPE_GUIDE = 1;
    /** 认证指引类型 ： 强制认证 */
    public static final int CER_TYPE_FORCE = 2;
    /** 审核状态 ：未申请 */
    public static final int AUDIT_NOT = -1;
    /** 审核状态 ：打开 有缺陷的app 申请时显示未审核，实际已申请了,后台还没返回*/
    public static final int AUDIT_EXCEPTION = -2;
    /** 审核状态 ：审核失败 */
    public static final int AUDIT_FAIL = 1;
    /** 审核状态 ：审核中 */
    public static final int AUDIT_IN_AUDIT = 0;
    /** 审核状态 ：认证成功 */
    public static final int AUDIT_PASS = 2;

    /** 认证指引类型 */
    private int certificationGuideType;

    /**
     * 设置认证指引类型
     * @param certificationGuideType 类型
     */
    @Override
    public void setCertificationType(int certificationGuideType){
        // Stored as given, with no check against the CER_TYPE constants; before any call the field
        // reads as 0, which equals CER_TYPE_NONE.
        this.certificationGuideType = certificationGuideType;
    }

    /**
     * 获取认证指引类型
     * @return 类型
     */
    @Override
    public int getCertificationType(){
        return certificationGuideType;
    }

}
