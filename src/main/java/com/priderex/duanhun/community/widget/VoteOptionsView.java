/*
 * Builds a vertical editor of vote options. It starts with two non-deletable options, then an add
 * row, then a fixed option that cannot be edited and stays last. Tapping the add row inserts a
 * deletable option after the last normal option. Once five normal options exist, the add row and
 * its children are disabled; deleting an option enables them again. getNorOptions and setOptions
 * read and fill only the normal options, since isNorOptionItem excludes the fixed item.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priderex.duanhun.R;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionsView extends LinearLayout {

    private ViewGroup addItemView;
    private VoteOptionItemView fixedItem;

    /**
     * One listener is shared by every option item; a delete removes that view and rechecks whether
     * adding is allowed.
     */
    private VoteOptionItemView.DelListener deleteListener = itemView -> removeOptionItem(itemView);

    public VoteOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(context.getResources().getDrawable(R.drawable.v_space_10_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        // The add row is inflated without attaching it, and is added after the two initial options
        // so it sits between them and the fixed item.
        addItemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.community_layout_vote_edit_add_item, this, false);
        addItemView.setOnClickListener(itemView -> onAddItemClick(itemView));

        fixedItem = createOptionItem(false);
        fixedItem.setEditable(false);
        fixedItem.setContent(context.getString(R.string.community_release_vote_option_fixed_item));

        for (int i = 0; i < 2; i++) {
            addView(createOptionItem(false));
        }
        addView(addItemView);
        addView(fixedItem);
    }

    private void onAddItemClick(View itemView) {
        addOptionItem();
    }

    private VoteOptionItemView createOptionItem(boolean canDelete) {
        VoteOptionItemView itemView = new VoteOptionItemView(getContext());
        itemView.setDelEnable(canDelete);
        itemView.setOnDelListener(deleteListener);
        itemView.setLength(15);
        return itemView;
    }

    private void removeOptionItem(View itemView) {
        removeView(itemView);
        refreshAddEnabled();
    }


    private VoteOptionItemView addOptionItem() {
        VoteOptionItemView itemView = createOptionItem(true);
        // The new item goes right after the last normal option, which is before the add row: with
        // children [opt, opt, add, fixed] the last index is 1, so the insert is at 2.
        addView(itemView, getFootNorOptionIndex() + 1);
        refreshAddEnabled();
        return itemView;
    }

    /**
     * The enabled state is set on the add row and on each of its direct children, not only on the
     * container.
     */
    private void refreshAddEnabled() {
        boolean enable = canAddOption();
        if (enable) {
            addItemView.setEnabled(true);
            for (int i = 0; i < addItemView.getChildCount(); i++) {
                addItemView.getChildAt(i).setEnabled(true);
            }
        } else {
            addItemView.setEnabled(false);
            for (int i = 0; i < addItemView.getChildCount(); i++) {
                addItemView.getChildAt(i).setEnabled(false);
            }
        }
    }

    private boolean canAddOption() {
        int optionCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (isNorOptionItem(getChildAt(i))) {
                optionCount++;
            }
        }
        // At most five normal options are allowed, and the fixed item is not counted: with 4,
        // adding is allowed; with 5, it is not.
        return 5 > optionCount;
    }

    private boolean isNorOptionItem(View view) {
        return view instanceof VoteOptionItemView && view != fixedItem;
    }

    private int getFootNorOptionIndex() {
        int lastIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (isNorOptionItem(getChildAt(i))) {
                lastIndex = i;
            }
        }
        // Returns -1 when there are no normal options, so addOptionItem then inserts at index 0.
        return lastIndex;
    }


    public List<String> getNorOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (isNorOptionItem(itemView)) {
                String content = ((VoteOptionItemView) itemView).getEditText();
                // Blank entries are skipped, but the kept text is returned untrimmed.
                if (!TextUtils.isEmpty(content.trim())) {
                    options.add(content);
                }
            }
        }
        return options;
    }

    public String getFixedOptions() {
        return fixedItem.getEditText();
    }

    public void setOptions(List<String> options) {
        // A null list is treated as empty, which sets every existing option's text to "".
        if (null == options) options = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (isNorOptionItem(itemView)) {
                String text = "";
                if (options.size() > j) {
                    text = options.get(j);
                }
                ((VoteOptionItemView) itemView).setContent(text);
                j++;
            }
        }

        // Math.min keeps subList in range when there are more rows than values; with 2 rows and 7
        // values, 3 rows are added to reach the limit of 5 and the last 2 values are dropped.
        List<String> remains = options.subList(Math.min(j, options.size()), options.size());
        for (int i = 0; i < remains.size(); i++) {
            if (canAddOption()) {
                addOptionItem().setContent(remains.get(i));
            } else {
                break;
            }
        }
    }
}
