package com.priderex.duanhun.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.priderex.duanhun.utils.ActivityStackManager;
import com.priderex.xchat_android_core.Env;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.tencent.bugly.Bugly;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The program's start: the app context and environment, the server hosts, Bugly, the IM SDK and the
 * activity stack are set up here before the launcher screen opens.
 */
public class XChatApplication extends Application {

    private static final String TAG = "XChatApplication";

    private static XChatApplication instance;

    public static XChatApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        BasicConfig.INSTANCE.setAppContext(this);
        BasicConfig.INSTANCE.setDebuggable(debuggable);
        // The first start stores the environment; later starts keep the one saved (LabActivity
        // switches it).
        Env.initEnv(debuggable ? "debug" : "release", debuggable);

        // The API host serves both environments here; the H5 pages come from their own host.
        String apiHost = BasicConfig.INSTANCE.getSetting("api.host");
        UriProvider.initUri(apiHost, apiHost);
        UriProvider.IM_SERVER_URL = BasicConfig.INSTANCE.getSetting("h5.host");

        // Crash reports and the upgrade check of Settings; Main sets the user id.
        Bugly.init(this, BasicConfig.INSTANCE.getSetting("bugly.app.id"), debuggable);

        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Turns incoming system messages (level up, medals, red packets, lottery, lucky money) into app events.
        IMMessageManager.get().init();
        // Listens from the start for the logged-in user's profile, on which it enters the public chat hall.
        PublicChatHallModel.get();

        ActivityStackManager.getInstance().init(this);

        // Errors that reach no subscriber any more (a request finishing after its screen closed)
        // are logged instead of ending the process.
        RxJavaPlugins.setErrorHandler(e -> LogUtils.e(TAG, "undelivered: " + e));
    }
}
