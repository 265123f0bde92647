/*
 * Shows one user's private photos in a grid and lets that user view, delete and add them. onCreate
 * reads the "userId" extra, looks the user up in the UserModel cache and builds a PhotoAdapter
 * whose slot 0 is the add button, so grid index i maps to photo i-1. Adding a photo opens an
 * action dialog for camera (behind a permission check) or gallery. The TakePhoto base class then
 * calls takeSuccess, which processes and uploads the file and passes the returned string to
 * uploadPhoto. EventBus UserInfo events for the same uid rebuild the grid and close any open
 * progress dialog.
 */
package com.priderex.duanhun.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.utils.BitmapUtils;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.file.TempFileCreator;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.log.LogUtil;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserModifyPhotosActivity extends TakePhotoActivity
        implements PhotoAdapter.PhotoAdapterListener {


    private GridView photoGrid;

    /**
     * Holds the edit state last pushed to the adapter and is flipped only in toggleEditMode.
     */
    private boolean editMode;

    private PhotoAdapter photoAdapter;

    private long userId;

    private UserInfo userInfo;

    /**
     * Set to this in onCreate and used as the Intent context when opening ShowPhotoActivity.
     */
    private UserModifyPhotosActivity currentActivity;

    /**
     * Passed to checkPermission together with the CAMERA permission; when superPermission is
     * invoked, camera capture starts.
     */
    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {

        @Override
        public void superPermission() {
            launchCamera();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos_modify);

        initViews();


        currentActivity = this;

        // A missing extra gives 0. A cache miss leaves userInfo null, so the grid stays empty and
        // the edit action does nothing until an update event for this uid arrives.
        userId = getIntent().getLongExtra("userId", 0);
        userInfo = UserModel.get().getCacheUserInfoByUid(userId);
        if (null != userInfo) {
            refreshPhotos();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the subscriber registered at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        LogUtil.e("onCurrentUserInfoUpdate");
        // Events for other users are ignored; a matching one replaces the cached info, rebuilds
        // the grid and closes any progress dialog left by a delete or upload.
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            refreshPhotos();
            getDialogManager().dismissDialog();
        }
    }


    private void initViews() {
        initTitleBar("相册");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        titleBar.addAction(new TitleBar.TextAction("编辑") {
            @Override
            public void performAction(View view) {
                // photoAdapter only exists after refreshPhotos, which needs a non-null userInfo,
                // so this guard keeps toggleEditMode from touching a null adapter.
                if (userInfo != null) {
                    toggleEditMode();
                }
            }
        });
        photoGrid = (GridView) findViewById(R.id.gridView);
    }

    private void refreshPhotos() {
        // Each refresh creates a fresh adapter over the current photo list and replaces the old
        // one on the grid.
        photoAdapter = new PhotoAdapter(this, userInfo.getPrivatePhoto(), this);
        photoGrid.setAdapter(photoAdapter);
    }

    private void toggleEditMode() {
        // The adapter receives the negated value before the field flips, so both end up equal:
        // false gives the adapter true, then the field becomes true.
        photoAdapter.setEditMode(!editMode);
        editMode = !editMode;
        photoAdapter.notifyDataSetChanged();
    }

    private void launchCamera() {
        // The timestamp keeps each capture file name distinct, and the parent folders are created
        // first so the camera has somewhere to write.
        File file = TempFileCreator.createFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        // Caps the compressed image at 500 * 1024 = 512000 bytes; the gallery path sets the same
        // cap.
        compressConfig.setMaxSize(500 * 1024);
        getTakePhoto().onEnableCompress(compressConfig, false);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    private void requestCameraPermission() {
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    @Override
    public void deletePhoto(int index) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // index 0 is the "add photo" slot, photos start at 1
        if (index != 0) {
            // Grid index maps to list position index - 1, so tapping delete on index 3 removes the
            // third photo.
            UserPhoto photo = userInfo.getPrivatePhoto().get(index - 1);
            // Errors reach onDeletePhotoError through doOnError, and the empty error consumer
            // keeps them from surfacing as unhandled. Success only closes the dialog, and the grid
            // is rebuilt by onCurrentUserInfoUpdate.
            UserModel.get().requestDeletePhoto(photo.getPid())
                    .doOnError(throwable -> {
                        onDeletePhotoError(throwable);
                    })
                    .subscribe(serviceResult -> onDeletePhotoSuccess(serviceResult), throwable -> {});
        }
    }

    private void onDeletePhotoError(Throwable throwable) throws Exception {

        showUploadFailed(throwable.getMessage());
    }

    private void onDeletePhotoSuccess(ServiceResult serviceResult) throws Exception {

        dismissLoading();
    }

    @Override
    public void onPhotoItemClick(int photoIndex) {
        if (photoIndex == 0) {
            // Seven photos is the limit: at exactly seven the user gets a toast and no picker. A
            // null list skips the check.
            if ((userInfo.getPrivatePhoto() != null) && (userInfo.getPrivatePhoto().size() == 7)) {
                toast("照片已达到最大上传数");
                return;
            }
            ActionItem addItem = new ActionItem("拍照上传", new ActionItem.ActionCallback() {
                @Override
                public void onClick() {
                    requestCameraPermission();
                }
            });
            ActionItem getItem = new ActionItem("本地相册", new ActionItem.ActionCallback() {
                @Override
                public void onClick() {
                    CompressConfig compressConfig = new CompressConfig.Builder().create();
                    compressConfig.setMaxSize(500 * 1024);
                    getTakePhoto().onEnableCompress(compressConfig, true);
                    getTakePhoto().onPickFromGallery();
                }
            });
            List<ActionItem> emergencies = new ArrayList<>();
            emergencies.add(addItem);
            emergencies.add(getItem);
            // Shows the two options with a cancel label.
            getDialogManager().showActionDialog(emergencies, "取消", false);
        } else {
            try {
                // The photos are copied into an ArrayList so they can travel as a Serializable
                // extra, with position photoIndex - 1 to account for the add slot; any failure
                // here is swallowed.
                ArrayList<UserPhoto> photoList = new ArrayList<>();
                photoList.addAll(userInfo.getPrivatePhoto());
                Intent intent = new Intent(currentActivity, ShowPhotoActivity.class);
                intent.putExtra("position", photoIndex - 1);
                intent.putExtra("photoList", photoList);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }


    @SuppressLint("CheckResult")
    public void uploadPhoto(final String url) {

        // The request is tied to the activity lifecycle, runs through the shared scheduler and
        // string-data transformers, and routes errors to showOperationError, which also closes the
        // dialog.
        UserModel.get().requestAddPhoto(url)
                .compose(this.bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleStringData())
                .doOnError(throwable -> {
                    onAddPhotoError(throwable);
                })
                .subscribe(data -> {
                    showUploadSuccess(data);
                }, throwable -> {});

    }


    private void onAddPhotoError(Throwable throwable) throws Exception {

        showOperationError();
    }


    private static void showUploadSuccess(String life) throws Exception {

        ToastUtils.show("上传成功!");
    }

    public void showOperationError() {
        toast("操作失败，请检查网络");
        getDialogManager().dismissDialog();
    }

    public void dismissLoading() {

        getDialogManager().dismissDialog();
    }

    public void showUploadFailed(String msg) {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // Reads the compressed output path; if no file exists there, the progress dialog is closed
        // and nothing is uploaded.
        File file = new File(result.getImage().getCompressPath());

        if (!file.exists()) {
            getDialogManager().dismissDialog();
            return;
        }

        // Pipeline: processImage yields a File, uploadFile3 uploads it and emits a string, and
        // uploadPhoto registers that string as a new photo. A failure in processing or upload goes
        // to onUploadFileError, which closes the dialog.
        BitmapUtils.processImage(file)
                .flatMap((Function<File, SingleSource<String>>) UserModifyPhotosActivity::uploadFile3)
                .compose(this.bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .doOnError(throwable -> {
                    onUploadFileError(throwable);
                })
                .subscribe(s -> uploadPhoto(s), throwable -> {});
    }

    private static SingleSource<String> uploadFile3(File file) throws Exception {
        return FileModel.get()
                .uploadFile(file.getAbsolutePath());
    }

    private void onUploadFileError(Throwable throwable) throws Exception {

        showUploadFailed(throwable.getMessage());

    }


    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the message passed in by the photo library; no progress dialog has been opened on
        // this path.
        toast(msg);
    }

}
