/*
 * Opens the camera or the gallery for one picture as soon as it starts. TakePhotoActivity
 * compresses the result to at most 500 KB, and the page hands it to the caller's callback and
 * closes. The static start methods store the callback in a shared static field before launching,
 * so only the latest caller is answered. Each of the three result methods takes the callback out
 * and clears it before calling it, then finishes the screen.
 */
package com.priderex.duanhun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.priderex.xchat_android_library.utils.file.TempFileCreator;

import java.io.File;

/**
 * 拍照或从相册选一张图片 (压缩后) 的中转页面: 打开后立即启动相机或相册, 结果交给调用方的 TakePhotoCallBack 后关闭
 */
public class ErbanTakePhotoActivity extends TakePhotoActivity {

    private static final String EXTRA_FROM_CAMERA = "fromCamera";
    /**
     * 压缩后的图片最大字节数
     */
    private static final int MAX_COMPRESS_SIZE = 500 * 1024;

    /**
     * 当前一次选图的回调, 交付结果后清空
     */
    private static TakePhotoCallBack sCallBack;

    public static void startToTakePhoto(Context context, TakePhotoCallBack callBack) {
        start(context, callBack, true);
    }

    public static void startToSelectPhoto(Context context, TakePhotoCallBack callBack) {
        start(context, callBack, false);
    }

    private static void start(Context context, TakePhotoCallBack callBack, boolean fromCamera) {
        // Stored before startActivity so the callback is in place whenever a result arrives; a
        // second start before the first result replaces it.
        sCallBack = callBack;
        Intent intent = new Intent(context, ErbanTakePhotoActivity.class);
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时选图已在进行中, 等结果即可
            return;
        }
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        compressConfig.setMaxSize(MAX_COMPRESS_SIZE);
        getTakePhoto().onEnableCompress(compressConfig, false);
        // A missing extra counts as the camera.
        if (getIntent().getBooleanExtra(EXTRA_FROM_CAMERA, true)) {
            // The current milliseconds keep each capture file name distinct.
            File file = TempFileCreator.createFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
            // Creates a missing parent directory so the capture has somewhere to be written for
            // the Uri handed to the camera.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            getTakePhoto().onPickFromCapture(Uri.fromFile(file));
        } else {
            getTakePhoto().onPickFromGallery();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // The field is read and cleared before the call. A callback that starts another pick
        // therefore keeps its new callback, and a later result cannot reach the old one again.
        TakePhotoCallBack callBack = sCallBack;
        sCallBack = null;
        if (callBack != null) {
            callBack.takeSuccess(result);
        }
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        TakePhotoCallBack callBack = sCallBack;
        sCallBack = null;
        if (callBack != null) {
            callBack.takeFail(result, msg);
        }
        finish();
    }

    @Override
    public void takeCancel() {
        TakePhotoCallBack callBack = sCallBack;
        sCallBack = null;
        if (callBack != null) {
            callBack.takeCancel();
        }
        finish();
    }

    /**
     * 选图结果
     */
    public interface TakePhotoCallBack {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
