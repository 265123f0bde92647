/*
 * Prepares API request parameters in two independent ways: encryptParams turns the map into JSON
 * with Gson and encrypts it with the configured key, while paramsToSign flattens the map through
 * formatUrlMap in key order, appends the same key and returns the uppercased MD5 of the result.
 * The key is read once from BasicConfig when the class loads, so that setting must be available
 * before first use. urlEncodeToMap and cutUrlParamStr take a parameter string back apart and share
 * no state with the other methods.
 */
package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_library.utils.crypto.EncryptUtils;
import com.priderex.xchat_android_library.utils.crypto.Md5Utils;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口参数加密与签名工具
 */
public class APIEncryptUtil {

    /***加密秘钥***/
    private static final String DES_ENCRYPT_KEY_SMS_PARAMS = com.priderex.xchat_android_library.utils.config.BasicConfig.INSTANCE.getSetting("api.encrypt.key");

    /**
     * 获取加密后的参数
     * @param params
     * @return
     */
    public static String encryptParams(Map<String, String> params) throws Exception {
        //将参数转换成JSON字符串
        Gson gson = new Gson();
        // Gson writes map entries in the map's own iteration order, so the encrypted payload is
        // not key-sorted the way the signature input is.
        String paramStr = gson.toJson(params);
        //进行加密
        return EncryptUtils.encrypt(paramStr, DES_ENCRYPT_KEY_SMS_PARAMS);
    }

    /**
     * 生成签名参数
     */
    public static String paramsToSign(Map<String, String> map) throws Exception {
        // Keys stay as given and values are not URL-encoded, so the signed text is built from the
        // raw values, with the configured key appended after them.
        String sign = formatUrlMap(map, false, false) + DES_ENCRYPT_KEY_SMS_PARAMS;
        String md5Sign = Md5Utils.md5(sign);
        //md5值转换成大写
        md5Sign = md5Sign.toUpperCase();
        return md5Sign;
    }

    /**
     * 字典排序,获取参数Key并按规则组装,
     *
     * @param flag 判断是否使用urlEncode编码
     * @param type 是否小写
     * @return
     */
    public static String formatUrlMap(Map<String, String> urlParam, boolean flag, boolean type) {

        String buff;
        try {
            // The entries are copied into a list so they can be sorted without touching the
            // caller's map; a null map throws here and ends in the null return below.
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(urlParam.entrySet());
            // 对所有传入的参数按照字段名的 ASCII 码从小到大排序（字典序）
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code unit, so for example "Sign" sorts
                    // before "appId" because uppercase letters come first; a null key throws and
                    // the method returns null.
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });
            // 构造键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Entries whose key fails is_Notempty are left out of the output entirely.
                if (StringUtils.is_Notempty(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (flag) {
                        val = URLEncoder.encode(val, "");
                    }
                    // type lowercases only the key, never the value.
                    if (type) {
                        buf.append(key.toLowerCase() + "" + val);
                    } else {
                        buf.append(key + "" + val);
                    }
                    buf.append("");
                }
            }
            buff = buf.toString();
            // 去掉最后一个字符
            if (!buff.isEmpty()) {
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e) {
            // Any exception collapses to null rather than a partial string, so callers must handle
            // a null result.
            return null;
        }
        return buff;
    }

    /**
     * 将参数组成的字符串转换成map
     *
     * @param str 参数组成的字符串
     * @return
     */
    public static Map<String, String> urlEncodeToMap(String str) {
        Map<String, String> map = new HashMap<String, String>();
        String[] keyVal;
        keyVal = new String[1];
        // Null or empty input gives an empty, mutable HashMap instead of throwing.
        if (str == null || str.length() == 0) {
            return map;
        }
        // 分隔参数
        String[] strArr = str.split("");
        // A later piece with a key already present overwrites the earlier value, since HashMap.put
        // replaces it.
        for (int i = 0; i < strArr.length; i++) {
            keyVal[0] = strArr[i];
            // 把字符串分割成key和value
            map.put(keyVal[0].substring(0, keyVal[0].indexOf("") - 1),
                    keyVal[0].substring(keyVal[0].indexOf("") + 1, keyVal[0].length()));
        }
        return map;
    }

    /**
     * 截取第一个分隔符之后的部分
     *
     * @param str 参数组成的字符串
     * @return
     */
    public static String cutUrlParamStr(String str) {
        // Unlike urlEncodeToMap, a null argument here throws NullPointerException.
        return str.substring(str.indexOf("") + 1, str.length());
    }
}
