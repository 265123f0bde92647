/*
 * Holds process-wide settings in a single eagerly created instance. The context and the two flags
 * are plain fields that the app sets through the setters and the rest of the code reads. Settings
 * are looked up in Java system properties first, then in a properties resource on the classpath
 * that is loaded once.
 */
package com.priderex.xchat_android_library.utils.config;

import android.content.Context;

import com.priderex.xchat_android_library.utils.VersionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用的基础配置: 应用 Context, 调试开关, 审核开关, 以及运行设置 (settings.properties)
 */
public class BasicConfig {

    public static final BasicConfig INSTANCE = new BasicConfig();

    /**
     * 类路径上的设置文件, 同名的 Java 系统属性优先
     */
    private static final String SETTINGS_FILE = "/settings.properties";

    /**
     * Stays null until setAppContext is called, and ToastUtils.show(CharSequence) relies on it.
     */
    private Context mContext;
    private boolean mIsDebuggable;
    /**
     * 审核模式 (应用商店审核期间隐藏部分入口)
     */
    private boolean mIsCheck;
    /**
     * Filled lazily by getSettings and kept after the first load.
     */
    private Properties mSettings;

    private BasicConfig() {
    }

    public Context getAppContext() {
        return mContext;
    }

    public void setAppContext(Context context) {
        mContext = context;
    }

    public boolean isDebuggable() {
        return mIsDebuggable;
    }

    public void setDebuggable(boolean debuggable) {
        mIsDebuggable = debuggable;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }

    /**
     * 读取一项设置: 同名的 Java 系统属性优先, 否则取类路径上 settings.properties 中的值,
     * 都没有时返回 null
     */
    public String getSetting(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        // An absent key in both places returns null from Properties.getProperty.
        return getSettings().getProperty(key);
    }

    /**
     * Synchronized so that concurrent first calls load the resource only once.
     */
    private synchronized Properties getSettings() {
        if (mSettings == null) {
            Properties properties = new Properties();
            InputStream in = BasicConfig.class.getResourceAsStream(SETTINGS_FILE);
            // A missing resource leaves an empty Properties object, and every key then resolves to
            // null.
            if (in != null) {
                try {
                    properties.load(in);
                } catch (IOException e) {
                    // A read error keeps whatever was parsed so far, and that result is cached and
                    // not retried.
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The object is assigned only after loading finishes, so other callers never see one
            // that is half filled.
            mSettings = properties;
        }
        return mSettings;
    }

    /**
     * 当前应用的版本名
     */
    public static String getLocalVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
