/*
 * Holds the process-wide runtime environment, Debug or Release. initEnv must run first: it uses a
 * persisted environment code when one is stored. Otherwise it maps the given name to an EnvType
 * and stores that type's code, so later launches keep the choice until changeEnv writes another.
 * getCurrentEnv throws until initEnv has set the type.
 */
package com.priderex.xchat_android_core;

import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.preferences.PreferenceHelper;

/**
 * { 运行环境配置 }
 *
 */
public class Env {

    private static boolean mRealDebug;
    private static EnvType mEnvType;
    public static final String KEY_ENVIRONMENT = "environment";

    public enum EnvType {
        Debug(0),
        Release(2);

        public int code;

        EnvType(int code) {
            this.code = code;
        }

        public static EnvType create(int code) {
            // Only 0 maps to Debug; any other code, such as 2 or 5, gives Release.
            return code == Debug.code ? Debug : Release;
        }
    }

    private Env() {

    }

    /**
     * @param app  环境名称，如 debug 或 release
     * @param real 是否是真debug
     */
    public static void initEnv(String app, boolean real) {
        if (app == null || app.isEmpty()) {
            throw new RuntimeException("请输入正确的环境");
        }

        EnvType envType;
        int code = PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt(KEY_ENVIRONMENT);
        // On a stored value of -1 the name is used instead: "debug" becomes "Debug", resolves to
        // EnvType.Debug and saves code 0. An unmatched name makes valueOf throw
        // IllegalArgumentException.
        if (code == -1) {
            app = firstChar2Up(app);
            envType = EnvType.valueOf(app);
            changeEnv(envType);
        } else {
            envType = EnvType.create(code);
        }
        if (envType == null) {
            throw new RuntimeException("请输入正确的环境");
        }
        mEnvType = envType;
        mRealDebug = real;
    }

    private static String firstChar2Up(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        String s = str.substring(0, 1);
        s = s.toUpperCase();
        sb.append(s);
        sb.append(str.substring(1));
        return sb.toString();
    }

    public static void changeEnv(EnvType type) {
        PreferenceHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt(KEY_ENVIRONMENT, type.code);
    }

    public static boolean isDebug() {
        // True only when the environment is Debug and initEnv was also given real as true.
        return mEnvType == EnvType.Debug && mRealDebug;
    }

    public static boolean isRealDebug() {
        return mRealDebug;
    }

    public static EnvType getCurrentEnv() {
        if (mEnvType == null) {
            throw new RuntimeException("");
        }
        return mEnvType;
    }
}
