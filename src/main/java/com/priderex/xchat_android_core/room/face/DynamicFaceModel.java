package com.priderex.xchat_android_core.room.face;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.initial.FaceComponent;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态表情: 表情配置来自初始化配置 (InitInfo.faceJson), 表情图片包下载后解压到本地;
 * 房间里收到的表情消息在这里加入公屏
 */
public class DynamicFaceModel {

    private static final String FACE_DIR = "face";

    private List<FaceInfo> faceInfos;

    private String resourcePath;

    private boolean downloading;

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
        if (infos == null) {
            return null;
        }
        for (FaceInfo info : infos) {
            if (info != null && info.getId() == faceId) {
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
            if (message.getMsgType() != MsgTypeEnum.custom) {
                continue;
            }
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment != null && attachment.getFirst() == 9) {
                IMNetEaseManager.get().addMessages(message);
            }
        }
    }

    private synchronized List<FaceInfo> getFaceInfos() {
        if (faceInfos != null) {
            return faceInfos;
        }
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        FaceComponent faceComponent = initInfo == null ? null : initInfo.getFaceJson();
        if (faceComponent == null || faceComponent.getFaces() == null) {
            return null;
        }
        File dir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(),
                FACE_DIR + File.separator + faceComponent.getVersion());
        resourcePath = dir.getAbsolutePath();
        faceInfos = faceComponent.getFaces();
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
        if (zipUrl == null || zipUrl.length() == 0 || downloading) {
            return;
        }
        downloading = true;
        Completable.fromAction(() -> unzip(zipUrl, dir))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> downloading = false, throwable -> {
                    downloading = false;
                    deleteDir(dir);
                    throwable.printStackTrace();
                });
    }

    private void unzip(String zipUrl, File dir) throws IOException {
        Request request = new Request.Builder().url(zipUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download face resource failed: " + response.code());
            }
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }

    private void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
