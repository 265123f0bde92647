/*
 * Shows the labels of one type fetched from UserLabelModel, lets the user toggle them and saves
 * the chosen label ids. start passes a title and a type id, and onCreate binds the view and calls
 * loadLabels. handleLabels stores the result in userLabels and pre-selects liked labels, recording
 * their positions. onLabelClick keeps selectedPositions and the views' selected state in step,
 * while onLabelSelectChange undoes the widget's own toggling. The title-bar save action turns
 * those positions into ids through userLabels; on success it posts LabelEvent, returns RESULT_OK
 * and finishes.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.priderex.xchat_android_core.user.event.LabelEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.donkingliang.labels.LabelsView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class LabelSettingActivity extends BaseActivity implements View.OnClickListener, LabelsView.OnLabelClickListener, LabelsView.OnLabelSelectChangeListener {


    @BindView(R.id.labels_view)
    LabelsView labelsView;

    /**
     * Positions that are currently chosen, in the order they were selected. Each one indexes both
     * userLabels and the labelsView children, and this order decides the order of ids sent on
     * save.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    private List<UserLabel> userLabels = new ArrayList<>();
    /**
     * Label type id read from the "id" extra and sent with the save request; it is 0 when the
     * extra is absent.
     */
    private int typeId;

    /**
     * Callers must pass the title and type id that onCreate reads back under the same extra keys.
     */
    public static void start(Context context, String title, int id) {
        Intent intent = new Intent(context, LabelSettingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_label_setting);
        // Binding must happen before loadLabels, which sets listeners on labelsView.
        ButterKnife.bind(LabelSettingActivity.this);
        initTitleBar(getIntent().getStringExtra("title"));
        typeId = getIntent().getIntExtra("id", 0);
        initSaveAction();
        loadLabels();
    }


    private void initSaveAction() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                // Passes the shared list itself, so the save sends whatever is selected at the
                // moment of the tap.
                saveSelectedLabels(selectedPositions);
            }
        });
    }

    private void loadLabels() {
        showLoading();
        UserLabelModel.get().getListEnableUserLabelInfos(getIntent().getIntExtra("id", 0))
                .subscribe(new SingleObserver<ServiceResult<List<UserLabel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<List<UserLabel>> data) {
                        handleLabels(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNetworkErr();
                    }
                });
        labelsView.setOnLabelClickListener(this);
        labelsView.setOnLabelSelectChangeListener(this);
    }

    public void handleLabels(ServiceResult<List<UserLabel>> data) {
        hideStatus();
        userLabels.clear();
        userLabels.addAll(data.getData());
        List<String> labelsName = new ArrayList<>();
        for (UserLabel label : data.getData()) {
            labelsName.add(label.getLabelName());
        }
        // The loop below treats child i as the view for userLabels entry i, so a stored position
        // refers to the same label in both.
        labelsView.setLabels((ArrayList<String>) labelsName);
        for (int i = 0; i < data.getData().size(); i ++) {
            if (data.getData().get(i).isLike()) {
                labelsView.getChildAt(i).setSelected(true);
                selectedPositions.add(i);
            }
        }
    }

    @Override
    public void onLabelClick(final View label, String labelText, final int position) {
        if (label.isSelected()){
            // Deselecting needs confirmation: the list and the selected state change only in onOk,
            // so cancelling leaves the label selected.
            getDialogManager().showOkCancelDialog("取消标签将清空当前点赞数", false, new DialogHelper.DefaultDialogListener(){
                @Override
                public void onOk() {
                    for (ListIterator<Integer> iter = selectedPositions.listIterator(); iter.hasNext(); ) {
                        Integer index = iter.next();
                        // The Integer is unboxed here, so values are compared rather than
                        // references, and every entry equal to position is removed.
                        if (index == position) {
                            iter.remove();
                        }
                    }
                    label.setSelected(false);
                }
            });
        }else {
            selectedPositions.add(position);
            label.setSelected(true);
        }
    }

    // Inverts the reported state; selection is managed in onLabelClick
    @Override
    public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
        if (isSelect){
            label.setSelected(false);
        }else {
            label.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void saveSelectedLabels(List<Integer> labels) {
        getDialogManager().showProgressDialog(this, "加载中");
        // Comma-separated ids of the selected labels
        StringBuilder labelIds = new StringBuilder();
        for (int i = 0; i < labels.size(); i++){
            // For example, positions [2, 0], where entry 2 has id 7 and entry 0 has id 3, build
            // "7,3," before the trailing comma is trimmed.
            labelIds.append(userLabels.get(labels.get(i)).getLabelId());
            labelIds.append(",");
        }
        // The final comma is trimmed only when something was appended; with no selection, the
        // request carries an empty string.
        if (labels.size() > 0){
            labelIds.deleteCharAt(labelIds.length() - 1);
        }
        UserLabelModel.get().saveLoginUserLabels(typeId, labelIds.toString())
                .subscribe(new SingleObserver<ServiceResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<String> data) {
                        handleSaveResult(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the progress dialog opened at the start of the save before the
                        // error text is shown.
                        getDialogManager().dismissDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * The response body is not inspected: any success callback notifies LabelEvent subscribers,
     * reports RESULT_OK to the caller and closes the screen.
     */
    public void handleSaveResult(ServiceResult<String> data) {
        getDialogManager().dismissDialog();
        EventBus.getDefault().post(new LabelEvent());
        setResult(RESULT_OK);
        finish();
    }
}
