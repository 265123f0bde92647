/*
 * Lazily builds the dynamic face list from the cached init config and records the faces' local
 * image folder, starting a background zip download when that folder is missing. getFaceInfos
 * caches the list on its first success. findFaceInfoById reads that list and stamps each face it
 * returns with resourcePath, so getFacePath can build frame paths. A failed download deletes the
 * folder and clears the cache, so the next lookup rebuilds the list and retries. Incoming chat
 * room messages with a custom attachment whose first code is 9 are passed on to IMNetEaseManager.
 */
package com.priderex.xchat_android_core.room.face;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.initial.FaceComponent;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_library.utils.ZipUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * 动态表情: 表情配置来自初始化配置 (InitInfo.faceJson), 表情图片包下载后解压到本地;
 * 房间里收到的表情消息在这里加入公屏
 */
public class DynamicFaceModel {

    /**
     * Root folder under the app's files dir. Each config version gets its own subfolder, e.g.
     * files/face/<version>.
     */
    private static final String FACE_DIR = "face";

    /**
     * Null until an init config with faces is cached, and reset to null after a failed download.
     */
    private List<FaceInfo> faceInfos;

    /**
     * Set together with faceInfos: the absolute path of the version folder.
     */
    private String resourcePath;

    /**
     * Stops a second download from starting while one is running.
     */
    private boolean downloading;

    /**
     * The holder class is loaded, and the single instance built, on the first call.
     */
    public static DynamicFaceModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final DynamicFaceModel INSTANCE = new DynamicFaceModel();
    }

    private DynamicFaceModel() {
    }

    /**
     * 按 id 查找表情, 配置还没有下发或没有该表情时返回 null
     */
    public FaceInfo findFaceInfoById(int faceId) {
        List<FaceInfo> infos = getFaceInfos();
        // Null while the init config or its faces are not cached.
        if (infos == null) {
            return null;
        }
        for (FaceInfo info : infos) {
            if (info != null && info.getId() == faceId) {
                // The path is written onto the shared FaceInfo on every lookup, because the faces
                // from the config carry no path of their own.
                info.setResourcePath(resourcePath);
                return info;
            }
        }
        return null;
    }

    /**
     * 收到的表情消息 (first 9) 加入公屏
     */
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages) {
        if (chatRoomMessages == null) {
            return;
        }
        for (ChatRoomMessage message : chatRoomMessages) {
            // Non-custom messages are skipped before the cast to CustomAttachment.
            if (message.getMsgType() != MsgTypeEnum.custom) {
                continue;
            }
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment != null && attachment.getFirst() == 9) {
                IMNetEaseManager.get().addMessages(message);
            }
        }
    }

    /**
     * Synchronized so that two callers do not both build the list and start downloads; the failure
     * callback locks on the same instance when it clears faceInfos.
     */
    private synchronized List<FaceInfo> getFaceInfos() {
        if (faceInfos != null) {
            return faceInfos;
        }
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        FaceComponent faceComponent = initInfo == null ? null : initInfo.getFaceJson();
        if (faceComponent == null || faceComponent.getFaces() == null) {
            return null;
        }
        // Example: version 3 gives <files dir>/face/3. A new version points to a fresh folder, so
        // its images are downloaded again.
        File dir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(),
                FACE_DIR + File.separator + faceComponent.getVersion());
        resourcePath = dir.getAbsolutePath();
        faceInfos = faceComponent.getFaces();
        // Only the folder's presence is checked. The list is returned right away while the
        // download runs, so frame files may not exist yet.
        if (!dir.exists()) {
            downloadResource(faceComponent.getZipUrl(), dir);
        }
        return faceInfos;
    }

    /**
     * 后台下载表情图片包并解压到 dir
     */
    @SuppressLint("CheckResult")
    private void downloadResource(final String zipUrl, final File dir) {
        // With no URL, or with a download already running, nothing is started.
        if (zipUrl == null || zipUrl.length() == 0 || downloading) {
            return;
        }
        downloading = true;
        // Runs on an io thread. The subscription is not kept, hence the CheckResult suppression.
        Completable.fromAction(() -> ZipUtils.downloadAndUnzip(zipUrl, dir))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> downloading = false, throwable -> {
                    downloading = false;
                    // Removes a partly unzipped folder so that the exists() check in getFaceInfos
                    // does not treat it as finished.
                    ZipUtils.deleteDir(dir);
                    synchronized (DynamicFaceModel.this) {
                        faceInfos = null;
                    }
                    throwable.printStackTrace();
                });
    }
}
