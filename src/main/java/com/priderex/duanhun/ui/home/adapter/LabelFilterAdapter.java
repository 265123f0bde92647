/*
 * Shows one row per label category, each holding a "不限" chip followed by one chip per label, and
 * records the user's picks in a single list shared by all rows. Chip clicks go to onClassifyClick
 * or onLabelClick, which edit that list and then rebind every row, so each chip's selected state
 * is recomputed from the list rather than kept in the views. Callers read the picks with
 * getSelectedLabels and reset them with clearSelection.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelFilterAdapter extends BaseQuickAdapter<LabelInfo, LabelFilterAdapter.ViewHolder> {
    /**
     * When true, picking a label in a category first drops any other pick of the same type, so
     * each category holds at most one.
     */
    private boolean singleChoice;
    /**
     * Selected labels from all categories; a chip counts as selected when a label here has the
     * same type and id.
     */
    private List<UserLabel> labels = new ArrayList<>();

    public LabelFilterAdapter(boolean singleChoice) {
        super(R.layout.item_label_filter_classify);
        this.singleChoice = singleChoice;
    }

    @Override
    protected void convert(ViewHolder holder, LabelInfo item) {
        bindClassify(holder, item);
    }

    protected void bindClassify(ViewHolder holder, LabelInfo info) {
        holder.tvClassifyName.setText(info.getLabelTypeName());
        // Rows are recycled, so the chips from a previous binding are removed before the row is
        // rebuilt.
        holder.vLabel.removeAllViews();
        TextView allLabelView = createLabelView(holder.vLabel);
        allLabelView.setText("不限");
        holder.vLabel.addView(allLabelView);
        // The "不限" chip shows as selected only while no label of this category's type is picked.
        allLabelView.setSelected(!isTypeSelected(info.getLabelType()));
        allLabelView.setOnClickListener(v -> onClassifyClick(info, v));
        // A null label list leaves the row with only the "不限" chip; null entries in the list are
        // skipped.
        if(info.getUserLabelVos() != null) {
            for (int i = 0; i < info.getUserLabelVos().size(); i++) {
                final UserLabel label = info.getUserLabelVos().get(i);
                if (label == null) {
                    continue;
                }
                TextView labelView = createLabelView(holder.vLabel);
                labelView.setText(label.getLabelName());
                labelView.setSelected(isLabelSelected(info.getLabelType(), label.getLabelId()));
                labelView.setOnClickListener(v -> onLabelClick(info, label, v));
                holder.vLabel.addView(labelView);
            }
        }
    }

    private void onClassifyClick(LabelInfo classify, View v) {
        removeType(classify.getLabelType());
        notifyDataSetChanged();
    }

    private void onLabelClick(LabelInfo classify, UserLabel label, View v) {
        // Clicking a chip that is already selected deselects it; otherwise the label is added.
        if (isLabelSelected(classify.getLabelType(), label.getLabelId())) {
            removeLabel(classify.getLabelType(), label.getLabelId());
        } else {
            // label type 12352 always keeps a single selection
            if(singleChoice || classify.getLabelType() == LabelInfo.TYPE_GENDER) {
                removeType(classify.getLabelType());
            }
            addLabel(label);
        }
        notifyDataSetChanged();
    }

    private boolean isTypeSelected(int type) {
        for (UserLabel label : labels) {
            if (type == label.getLabelType()) {
                return true;
            }
        }
        return false;
    }

    private boolean isLabelSelected(int type, int labelId) {
        for (UserLabel label : labels) {
            if (type == label.getLabelType() && labelId == label.getLabelId()) {
                return true;
            }
        }
        return false;
    }

    private void removeType(int type) {
        // The index steps back after each removal because the next element shifts into the current
        // slot; for picks [A(type 1), B(type 1), C(type 2)] and type 1, A and then B are both
        // removed at index 0 and C is kept.
        for (int i = 0; i < labels.size(); i++) {
            UserLabel label = labels.get(i);
            if (type == label.getLabelType()) {
                labels.remove(label);
                i--;
            }
        }
    }

    private void removeLabel(int type, int labelId) {
        for (int i = 0; i < labels.size(); i++) {
            UserLabel label = labels.get(i);
            if (type == label.getLabelType() && labelId == label.getLabelId()) {
                labels.remove(label);
                i--;
            }
        }
    }

    private void addLabel(UserLabel label) {
        // The duplicate check uses UserLabel.equals, not the type-and-id match used by the other
        // lookups.
        if (!labels.contains(label)) {
            labels.add(label);
        }
    }

    private TextView createLabelView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false, so the caller must add the view to the parent itself.
        return (TextView) inflater.inflate(R.layout.item_label_filter_label, parent, false);
    }

    public void clearSelection() {
        labels.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter the selection that the
     * chips show after the next rebind.
     */
    public List<UserLabel> getSelectedLabels() {
        return labels;
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_classify_name)
        TextView tvClassifyName;
        @BindView(R.id.v_label)
        FlexboxLayout vLabel;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
