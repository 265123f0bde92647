/*
 * Lets the user report a post or a comment. start packs the three ids into the intent, initData
 * reads them back and wires up the reason group, the description field and the picture grid, and
 * submit sends the ids with the chosen reason. Picked pictures live only in picAdapter: openPicker
 * seeds the picker with them and replaces them with its result. The request is tied to the
 * activity's lifetime; success closes the screen, and failure leaves it open with a toast.
 */
package com.priderex.duanhun.community.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.ui.BaseCommunityActivity;
import com.priderex.duanhun.community.ui.release.ReleasePicAdapter;
import com.priderex.duanhun.community.utils.ImageLoader;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_library.helper.ActivityHelper;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * Reports a post or a comment (POST /works/impeach/save): a reason, an optional description and
 * up to 3 pictures as evidence, which are uploaded first.
 */
public class ReportActivity extends BaseCommunityActivity {

    /**
     * One constant sizes the adapter, the grid's span count and the picker's maximum, so every
     * picture fits in a single row; change the limit here only.
     */
    private static final int MAX_PICTURES = 3;

    private RadioGroup rgReason;
    private EditText etDescription;
    private ReleasePicAdapter picAdapter = new ReleasePicAdapter(MAX_PICTURES);

    private String commentId;
    private String ugcId;
    private String targetUid;

    /**
     * A post is reported with a null commentId, a comment with a null ugcId. targetUid is the
     * author of what is reported.
     */
    public static void start(Context context, String commentId, String ugcId, String targetUid) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The keys must match those read in initData; an id passed as null is read back as null.
        intent.putExtra("COMMENT_ID", commentId);
        intent.putExtra("UGC_ID", ugcId);
        intent.putExtra("TARGET_UID", targetUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        // getStringExtra returns null for any id that start was given as null, and that null is
        // passed on to publishUgc as it is.
        commentId = getIntent().getStringExtra("COMMENT_ID");
        ugcId = getIntent().getStringExtra("UGC_ID");
        targetUid = getIntent().getStringExtra("TARGET_UID");

        rgReason = findViewById(R.id.rg_reason);
        etDescription = findViewById(R.id.et_description);
        RecyclerView rvPic = findViewById(R.id.rv_pic);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());

        picAdapter.setListener(new ReleasePicAdapter.OnChangeListener() {
            @Override
            public void onDataChanged() {
            }

            @Override
            public void onAddClick() {
                // Tapping the add cell opens the picker; changes to the list need no handling
                // here.
                openPicker();
            }
        });
        rvPic.setLayoutManager(new GridLayoutManager(this, MAX_PICTURES));
        rvPic.setAdapter(picAdapter);
    }

    private void openPicker() {
        // The current list is passed as selection data so earlier picks show as selected, which
        // means the result holds the whole new set, not only the added pictures.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .maxSelectNum(MAX_PICTURES)
                .selectionData(picAdapter.getPicList())
                .loadImageEngine(ImageLoader.getInstance())
                .isCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        // The result is applied only while isValid() holds; otherwise it is
                        // dropped and the old list stays.
                        if (isValid()) {
                            picAdapter.setPics(list);
                        }
                    }

                    // Cancelling keeps the current pictures.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void submit() {
        int checkedId = rgReason.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked, so nothing is sent until a reason is
        // picked.
        if (checkedId == -1) {
            ToastUtils.show(context, "请选择举报原因");
            return;
        }
        // The reason sent is the checked button's label text, so relabelling a button changes the
        // value the request carries.
        String reason = ((RadioButton) findViewById(checkedId)).getText().toString();
        // bindUntilEvent(DESTROY) disposes the request when the screen is destroyed, so neither
        // callback runs on a destroyed activity.
        CommunityModel.getInstance()
                .publishUgc(ugcId, commentId, targetUid, reason, etDescription.getText().toString(), picAdapter.getFiles())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(context))
                .subscribe(this::onReported, this::onReportFailed);
    }

    /**
     * The response value is ignored; success only shows a toast and closes the screen.
     */
    private void onReported(Object o) {
        ToastUtils.show(context, "举报成功");
        finish();
    }

    private void onReportFailed(Throwable throwable) {
        // The screen stays open with the inputs intact, so the user can submit again.
        ToastUtils.show(context, throwable.getMessage());
    }
}
