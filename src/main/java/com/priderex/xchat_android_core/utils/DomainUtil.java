package com.priderex.xchat_android_core.utils;

import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.AccountUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 服务地址工具
 *
 */
public class DomainUtil {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    public static final int PORT_DEFAULT = 80;

    /**
     * 检查域名是否能解析出地址
     */
    public static boolean isAvailableHost(String domain) {
        // The port is dropped so that only the host name reaches the resolver.
        domain = getHostString(domain, false);
        String add = "";
        try {
            InetAddress address = InetAddress.getByName(domain);
            add = address.getHostAddress();
        } catch (UnknownHostException e) {
            return false;
        }
        if (TextUtils.isEmpty(add)) {
            return false;
        }
        return true;
    }

    /**
     * 获取干净的 HostString
     *
     * @param domain  远程地址
     * @param hasPort 是否包含端口号
     * @return 标准地址
     */
    public static String getHostString(String domain, boolean hasPort) {
        if (domain.startsWith(HTTP)) { // 兼容符号 http://
            domain = domain.substring(HTTP.length());
        }
        if (domain.startsWith(HTTPS)) { // 兼容符号 https://
            domain = domain.substring(HTTPS.length());
        }
        domain = domain.replaceAll("/", ""); // 去掉根目录符号 /
        domain = domain.trim(); // 去空格
        if (!hasPort && domain.contains(":")) {
            domain = domain.split(":")[0];
        }
        return domain;
    }

    /**
     * 获取 Scheme ，先检查，再转换
     */
    public static String getScheme(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return SCHEME_HTTP;
        }
        //包含关键字
        if (domain.startsWith(HTTPS)) {
            return SCHEME_HTTPS;
        } else if (domain.startsWith(HTTP)) {
            return SCHEME_HTTP;
        }
        return SCHEME_HTTP;
    }

    /**
     * 获取 Port，先检查，再转换
     */
    public static int getPort(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return PORT_DEFAULT;
        }
        if (domain.contains(":")) {
            String[] split = domain.split(":");
            // "host:" splits into a single element because split drops trailing empty strings, so
            // it gets the default.
            if (split.length <= 1) { // 没有端口号
                return PORT_DEFAULT;
            }
            int portIndex = split.length - 1;
            String portStr = split[portIndex]; // 从最后一位获取端口
            portStr = portStr.replaceAll("/", ""); // 去掉根目录符号 /
            portStr = portStr.trim(); // 去空格
            int port = AccountUtils.toInt(portStr); // 转换
            // A converted value of zero or below falls back to 80.
            return port > 0 ? port : PORT_DEFAULT;
        }
        return PORT_DEFAULT;
    }

}
