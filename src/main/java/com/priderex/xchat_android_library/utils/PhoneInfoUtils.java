/*
 * Classifies the SIM operator and the active connection into the small int codes declared here.
 * getIspType matches the SIM operator string exactly against fixed lists of codes, and getNetType
 * walks from connectivity to connection type to the mobile subtype. Neither method keeps state,
 * and the two do not depend on each other.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机的运营商、网络与型号
 */
public class PhoneInfoUtils {

    /**
     * 运营商: 未知
     */
    public static final int ISP_UNKNOWN = 0;
    public static final int ISP_CHINA_MOBILE = 1;
    public static final int ISP_CHINA_UNICOM = 2;
    public static final int ISP_CHINA_TELECOM = 3;

    /**
     * 网络: 无连接
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    /**
     * 其他移动网络 (如 5G) 或其他类型的连接
     */
    public static final int NET_OTHER = 5;

    /**
     * SIM 卡的运营商 (按 MCC+MNC 判断)
     */
    public static int getIspType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or an absent SIM gives a null or empty operator, and both
        // map to ISP_UNKNOWN.
        String operator = manager == null ? null : manager.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return ISP_UNKNOWN;
        }
        // The match is an exact string match, so an operator code not in these lists, for example
        // any foreign network, returns ISP_UNKNOWN.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return ISP_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return ISP_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ISP_CHINA_TELECOM;
            default:
                return ISP_UNKNOWN;
        }
    }

    /**
     * 当前网络类型
     */
    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Wi-Fi is checked first, so a connected Wi-Fi network is reported as NET_WIFI whatever
        // mobile data is doing.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Connection types that are neither Wi-Fi nor mobile, such as ethernet, end here as
        // NET_OTHER without checking the subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        // The subtype is used only for mobile connections, and each listed constant is mapped to a
        // generation by hand.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            // Any subtype not listed, including newer radio types and an unknown subtype, is
            // counted as NET_OTHER.
            default:
                return NET_OTHER;
        }
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
