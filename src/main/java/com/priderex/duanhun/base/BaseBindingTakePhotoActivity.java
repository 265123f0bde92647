/*
 * Lets a data-binding activity take a photo or pick one from the gallery and upload it.
 * showTakePhotoOperationDialog offers the two sources in a popup. ErbanTakePhotoActivity reports
 * back through the TakePhotoCallBack methods here. takeSuccess uploads the compressed file, and
 * the resulting URL goes to the listener set with setOnUploadListener. A progress dialog covers
 * the upload and is dismissed on both success and failure.
 */
package com.priderex.duanhun.base;

import android.databinding.ViewDataBinding;

import com.jph.takephoto.model.TResult;
import com.priderex.duanhun.ErbanTakePhotoActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可拍照或从相册选图并上传的数据绑定页面: showTakePhotoOperationDialog 让用户选择来源,
 * 选到的图片上传后把地址交给 OnUploadListener
 *
 * @param <T> 布局的绑定类
 */
public abstract class BaseBindingTakePhotoActivity<T extends ViewDataBinding> extends BaseBindingActivity<T>
        implements ErbanTakePhotoActivity.TakePhotoCallBack {

    private OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * 选择拍照或本地相册
     */
    public void showTakePhotoOperationDialog() {
        List<ActionItem> actionItems = new ArrayList<>();
        // The activity passes itself as both the starting context and the callback, so results
        // come back to takeSuccess, takeFail or takeCancel.
        actionItems.add(new ActionItem("拍照上传", () -> ErbanTakePhotoActivity.startToTakePhoto(this, this)));
        actionItems.add(new ActionItem("本地相册", () -> ErbanTakePhotoActivity.startToSelectPhoto(this, this)));
        getDialogManager().showCommonPopupDialog(actionItems, "取消");
    }

    /**
     * 上传压缩后的图片
     */
    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed copy is uploaded. A missing file ends with a toast, before any
        // progress dialog is shown.
        File file = new File(result.getImage().getCompressPath());
        if (!file.exists()) {
            toast("上传失败");
            return;
        }
        getDialogManager().showProgressDialogWithMessage(this, "请稍后");
        // RxHelper sets the schedulers, and bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        FileModel.get().uploadFile(file.getAbsolutePath())
                .compose(RxHelper.<String>handleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(this::onUploaded, this::onUploadFailed);
    }

    private void onUploaded(String url) {
        getDialogManager().dismissDialog();
        // With no listener set, the URL is dropped, but the dialog is still dismissed.
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(url);
        }
    }

    /**
     * The throwable is not shown; the user sees the same fixed toast as for a missing file.
     */
    private void onUploadFailed(Throwable throwable) {
        getDialogManager().dismissDialog();
        toast("上传失败");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    /**
     * Cancelling the picker does nothing, because no progress dialog is open at that point.
     */
    @Override
    public void takeCancel() {
    }

    /**
     * 图片上传成功
     */
    public interface OnUploadListener {
        void onUploadSuccess(String url);
    }
}
