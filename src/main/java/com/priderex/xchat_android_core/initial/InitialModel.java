package com.priderex.xchat_android_core.initial;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The start-up configuration (InitInfo): fetched from the server at launch, kept in memory and in
 * DemoCache, so the last one is at hand before the next fetch answers.
 */
public class InitialModel extends BaseModel {

    private static volatile InitialModel instance;

    private final Api api = RxNet.create(Api.class);

    private InitInfo cacheInitInfo;

    public static InitialModel get() {
        if (instance == null) {
            synchronized (InitialModel.class) {
                if (instance == null) {
                    instance = new InitialModel();
                }
            }
        }
        return instance;
    }

    private InitialModel() {
    }

    /**
     * Fetches the configuration and keeps it.
     *
     * @param force false answers with the configuration already fetched in this run, if any,
     *              without asking the server again
     */
    public Single<InitInfo> init(boolean force) {
        if (!force && cacheInitInfo != null) {
            return Single.just(cacheInitInfo);
        }
        return api.init()
                .compose(RxHelper.<InitInfo>handleBeanData())
                .doOnSuccess(info -> {
                    cacheInitInfo = info;
                    DemoCache.saveInitInfo(info);
                    PublicChatHallDataManager.get().setPublicChatHallId(info.getPublicChatRoomId());
                    PublicChatHallDataManager.get().setPublicChatHallUid(info.getPublicChatRoomUid());
                })
                .compose(RxHelper.<InitInfo>handleSchedulers());
    }

    /**
     * The last configuration: the one fetched in this run, else the one saved by an earlier run;
     * null when there is none.
     */
    public InitInfo getCacheInitInfo() {
        if (cacheInitInfo == null) {
            return DemoCache.readInitInfo();
        }
        return cacheInitInfo;
    }

    /**
     * The splash page of the last configuration, shown before the new one arrives.
     */
    public SplashComponent getLocalSplashVo() {
        InitInfo info = getCacheInitInfo();
        return info == null ? null : info.getSplashVo();
    }

    /**
     * The WeChat mini program that takes charges.
     */
    public String getMiniAppId() {
        InitInfo info = getCacheInitInfo();
        return info == null ? null : info.getCwMiniAppid();
    }

    /**
     * Uid of the owner of the public chat hall room.
     */
    public String getPublicChatHallUid() {
        InitInfo info = getCacheInitInfo();
        return info == null ? null : info.getPublicChatRoomUid();
    }

    private interface Api {

        @GET("/client/init")
        Single<ServiceResult<InitInfo>> init();
    }
}
