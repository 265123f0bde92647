/*
 * Shows a family's icon and name, passed in as a TeamInfo extra, and sends each edit to the server
 * through the presenter. A name edit goes from the avatar-free path: tapping the name row opens
 * FamilyTextInputActivity, whose callback sends the request. An icon edit runs through several
 * steps: the avatar row opens a camera or album popup, ErbanTakePhotoActivity calls back
 * takeSuccess, the image is processed and uploaded, and the returned string reaches
 * updateFamilyInfo. Both paths read and update the shared familyName and familyIcon fields, and
 * each subscription is added to mCompositeDisposable.
 */
package com.priderex.duanhun.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ErbanTakePhotoActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.family.contract.FamilyRoomView;
import com.priderex.duanhun.family.presenter.FamilyInfoPresenter;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.utils.BitmapUtils;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.support.glide.GlideApp;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows a family's icon and name and lets the user replace either. Both edits call
 * modifyFamilyInfo2, and the field not being changed is taken from the last saved values.
 */
@PresenterBinding(presenterClass = FamilyInfoPresenter.class)
public class FamilyInfoActivity extends BaseMvpActivity<FamilyRoomView, FamilyInfoPresenter>
        implements View.OnClickListener, ErbanTakePhotoActivity.TakePhotoCallBack, FamilyRoomView {

    private LinearLayout avatarLayout;
    private CircleImageView coverImage;
    private LinearLayout nameLayout;
    private TextView nameText;

    /**
     * Read from the intent in onCreate. It must be present, because showFamilyInfo dereferences it
     * straight away.
     */
    private TeamInfo teamInfo;
    /**
     * Hold the values the server last accepted. They are seeded from teamInfo and changed only in
     * an onSuccess callback.
     */
    private String familyName;
    private String familyIcon;

    /**
     * Stores the TeamInfo under the "teamInfo" key that onCreate reads back. putSerializable
     * requires TeamInfo to be Serializable.
     */
    public static void start(Context context, TeamInfo teamInfo) {
        Intent intent = new Intent(context, FamilyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("teamInfo", teamInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamInfo = (TeamInfo) getIntent().getSerializableExtra("teamInfo");
        setContentView(R.layout.activity_family_info);
        initTitleBar(getString(R.string.family_info));

        avatarLayout = findViewById(R.id.ll_family_avatar);
        coverImage = findViewById(R.id.riv_family_cover);
        nameLayout = findViewById(R.id.ll_family_name);
        nameText = findViewById(R.id.tv_family_name);
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        // Must run after the findViewById calls, since it writes into coverImage and nameText.
        showFamilyInfo();
    }

    private void showFamilyInfo() {
        GlideApp.with(this)
                .load(teamInfo.getIcon())
                .dontAnimate()
                .into(coverImage);

        nameText.setText(teamInfo.getName());
        // Seeds the fallback values, so the first edit of either field sends the other field
        // unchanged from teamInfo.
        familyName = teamInfo.getName();
        familyIcon = teamInfo.getIcon();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == avatarLayout.getId()) {
            ActionItem cameraItem = new ActionItem("拍照上传", this::openCamera);
            ActionItem albumItem = new ActionItem("本地相册", this::openAlbum);
            List<ActionItem> actionItems = new ArrayList<>();
            actionItems.add(cameraItem);
            actionItems.add(albumItem);
            // Offers the two photo sources. Either one later reports back through takeSuccess,
            // takeFail or takeCancel.
            getDialogManager().showCommonPopupDialogCancelable(actionItems, "取消", false);
        } else if (id == nameLayout.getId()) {
            // The input is pre-filled from teamInfo, which this class never updates. After a
            // successful rename, it still opens with the name passed in at start.
            FamilyTextInputActivity.start(FamilyInfoActivity.this, teamInfo.getName(), new FamilyTextInputActivity.ResultCallback() {
                @Override
                public void onTextSaved(String name) {
                    // Sends the last accepted icon along with the new name, so a rename does not
                    // undo an earlier icon change.
                    getMvpPresenter().modifyFamilyInfo2(teamInfo.getId(), familyIcon, name)
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // The name is stored and shown only after the server accepts
                                    // it. On error, the old name stays both on screen and in
                                    // familyName.
                                    familyName = name;
                                    nameText.setText(name);
                                    toast("修改成功");
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    mCompositeDisposable.add(d);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toast(e.getMessage());
                                }
                            });
                }
            });
        }
    }

    private void openCamera() {
        ErbanTakePhotoActivity.startToTakePhoto(this, this);
    }

    private void openAlbum() {
        ErbanTakePhotoActivity.startToSelectPhoto(this, this);
    }

    /**
     * The cover shows the new icon at once, before modifyFamilyInfo2 answers. The name sent is the
     * last saved name.
     */
    public void updateFamilyInfo(String id, String icon) {
        // Closes the progress dialog that takeSuccess opened.
        getDialogManager().dismissDialog();
        GlideApp.with(this)
                .load(icon)
                .error(R.drawable.default_user_head)
                .into(coverImage);
        getMvpPresenter().modifyFamilyInfo2(id, icon, familyName)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only a successful response updates familyIcon. If the request fails, the
                        // cover keeps the new image but later renames still send the old icon.
                        familyIcon = icon;
                        toast("修改成功");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
    }

    public void onUploadFailed() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        // The dialog opened here is closed on every exit. The missing-file branch closes it
        // directly, an error closes it through onUploadFailed, and success closes it through
        // updateFamilyInfo.
        getDialogManager().showProgressDialogWithMessage(this, "请稍后");
        File file = new File(result.getImage().getCompressPath());
        if (!file.exists()) {
            getDialogManager().dismissDialog();
            return;
        }
        // Processes, then uploads, then updates the family on the main thread while the activity
        // lifecycle is still active. doOnError does the error handling. The empty error consumer
        // in subscribe keeps RxJava from passing the error on as an unhandled one.
        BitmapUtils.processImage(file)
                .flatMap((Function<File, SingleSource<String>>) FamilyInfoActivity::uploadFile2)
                .compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .doOnError(this::onUploadError)
                .subscribe(this::updateIcon, throwable -> { });

    }

    /**
     * Wraps the upload in a static method so flatMap can take it as a method reference. The String
     * the Single emits is used as the new icon.
     */
    private static SingleSource<String> uploadFile2(File file) throws Exception {
        return FileModel.get().uploadFile(file.getAbsolutePath());
    }

    private void onUploadError(Throwable throwable) throws Exception {
        onUploadFailed();
    }

    /**
     * Uses the family id from the starting TeamInfo together with the uploaded icon string.
     */
    private void updateIcon(String icon) throws Exception {
        updateFamilyInfo(teamInfo.getId(), icon);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // No progress dialog is open yet on this path, so only the message is shown.
        toast(msg);
    }

    @Override
    public void takeCancel() {
    }
}
