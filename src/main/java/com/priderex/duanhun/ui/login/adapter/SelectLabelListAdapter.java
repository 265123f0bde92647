/*
 * Shows one card per label group, with the group tip as a heading and its labels as tappable
 * chips, and collects the chosen label ids and label types across all groups. On a group's first
 * bind, its labels flagged isTypeMaxPlatformCount are recorded as chosen. A chip click drops that
 * label's id and type from both lists, then adds them back to match the chip's new state. Callers
 * read the two lists through their getters, which return the live lists.
 */
package com.priderex.duanhun.ui.login.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SelectLabelListAdapter extends BaseQuickAdapter {

    /**
     * Chosen label ids from every group together. Ids and types are kept in separate lists, so the
     * two lists can differ in length.
     */
    private List<Integer> selectedLabelIds = new ArrayList<>();
    private List<Integer> selectedLabelTypes = new ArrayList<>();
    /**
     * Groups that have already been bound, matched through contains and so through LabelInfo's
     * equals. Flagged defaults are recorded only on a group's first bind, not again when a
     * recycled card rebinds.
     */
    private List<LabelInfo> defaultsRecorded = new ArrayList<>();

    public SelectLabelListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLabels(helper, (LabelInfo) item);
    }

    public List<Integer> getSelectedLabelIds() {
        return selectedLabelIds;
    }

    public List<Integer> getSelectedLabelTypes() {
        return selectedLabelTypes;
    }

    protected void bindLabels(BaseViewHolder helper, LabelInfo labels) {
        LabelsView labelsView = (LabelsView) helper.getView(R.id.labels_view);
        helper.setText(R.id.tv_label_type, labels.getTip());
        ArrayList<String> labelNames = new ArrayList<>();
        // Ends as the index of the last label flagged isTypeMaxPlatformCount. If none is flagged,
        // index 0 is selected in the view, and recorded below.
        int defaultSelect = 0;
        boolean firstBind = !defaultsRecorded.contains(labels);
        if (firstBind) {
            defaultsRecorded.add(labels);
        }
        for (int i = 0; i < labels.getUserLabelVos().size(); i++) {
            UserLabel label = labels.getUserLabelVos().get(i);
            if (label.isTypeMaxPlatformCount()) {
                if (firstBind) {
                    selectedLabelIds.add(label.getLabelId());
                    if (!selectedLabelTypes.contains(label.getLabelType())) {
                        selectedLabelTypes.add(label.getLabelType());
                    }
                }
                defaultSelect = i;
            }
            labelNames.add(label.getLabelName());
        }
        labelsView.setLabels(labelNames);
        labelsView.setSelects(defaultSelect);
        // Unlike the flagged defaults, this check runs on every bind. If the first label's type is
        // not listed, the first label's id and type are added. Example: a group of type 2 with no
        // flagged label gets its first label id and type 2 on bind, and gets them again on a later
        // rebind if type 2 was cleared.
        if (!labelNames.isEmpty() && !selectedLabelTypes.contains(labels.getUserLabelVos().get(0).getLabelType())) {
            selectedLabelIds.add(labels.getUserLabelVos().get(0).getLabelId());
            selectedLabelTypes.add(labels.getUserLabelVos().get(0).getLabelType());
        }
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean selected, int position) {
                if (label.isSelected()) {
                    label.setSelected(false);
                } else {
                    label.setSelected(true);
                }
            }
        });
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                // The clicked chip's id and type are removed from both lists first, then re-added
                // below according to whether the chip ends up on or off.
                ListIterator<Integer> it = selectedLabelIds.listIterator();
                ListIterator<Integer> it2 = selectedLabelTypes.listIterator();
                UserLabel labelTemp = labels.getUserLabelVos().get(position);
                while (it.hasNext()) {

                    if (it.next() == labelTemp.getLabelId()) {
                        it.remove(); //将迭代返回的元素删除
                    }
                }
                while (it2.hasNext()) {
                    if (it2.next() == labelTemp.getLabelType()) {
                        it2.remove(); //将迭代返回的元素删除
                    }
                }
                // The chip is switched off before the scan, so the scan only finds the other
                // chips. Example: chips 1 and 3 are on and 3 is clicked; 3's id and type are
                // removed, chip 1 is found still on, and the clicked chip's type is added back
                // once.
                if (label.isSelected()) {
                    label.setSelected(false);
                    for (int i = 0; i < labelsView.getChildCount(); i++) {
                        if (labelsView.getChildAt(i).isSelected()) {
                            selectedLabelTypes.add(labelTemp.getLabelType());
                            break;
                        }
                    }
                } else {
                    label.setSelected(true);
                    selectedLabelIds.add(labelTemp.getLabelId());
                    selectedLabelTypes.add(labelTemp.getLabelType());
                }
            }
        });
    }
}
