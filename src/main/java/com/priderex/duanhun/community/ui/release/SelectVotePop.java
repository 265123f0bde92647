/*
 * Popup for choosing one vote option: it shows a title and one lettered row per option, lets the
 * user mark exactly one row and reports the marked index. Rows are labelled A to Z by position,
 * and tapping one stores its index and moves the marker to it. Confirm needs a marked row,
 * otherwise a toast shows and the popup stays open. Cancel dismisses.
 */
package com.priderex.duanhun.community.ui.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SelectVotePop extends BasePopupWindow {

    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Twenty-six labels, one per position from 0 to 25.
     */
    private final String optionLabels[] = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    /**
     * -1 means nothing is picked, and confirm refuses while the value is negative.
     */
    private int selectedIndex = -1;
    private VoteSelectListener listener;

    private String labelFor(int i) {
        // Positions past the table get "-", so a 27th option (index 26) is shown with "-" while
        // its index is still reported normally.
        if (i < 0 || i >= optionLabels.length) {
            return "-";
        }
        return optionLabels[i];
    }

    public interface VoteSelectListener {
        void onSelect(int which);
    }

    public SelectVotePop(Context context, String title, List<String> options) {
        super(context);
        // Binds to the content view the base class built from onCreateContentView.
        ButterKnife.bind(this, getContentView());
        tvTopic.setText(title);
        renderItems(options);
        tvTopic.setText(title);
    }

    private void renderItems(List<String> items) {
        llContent.removeAllViews();
        // A null list renders no rows.
        for (int i = 0; i < (items != null ? items.size() : 0); i++) {
            final String item = items.get(i);
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.community_pop_select_vote_item, llContent, false);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(item);
            TextView tvIndex = view.findViewById(R.id.tv_index);
            tvIndex.setText(labelFor(i));
            final int index = i;
            // index is a final copy of i, so each row's lambda reports its own position, which
            // matches the option's place in the list.
            view.setOnClickListener(v -> onItemClicked(index, view, v));
            llContent.addView(view);
        }
    }

    private void onItemClicked(int index, View view, View viewClicked) {
        selectedIndex = index;
        // Hides all markers before showing the tapped row's, so at most one is visible.
        for (int i = 0; i < llContent.getChildCount(); i++) {
            View child = llContent.getChildAt(i).findViewById(R.id.iv_selected);
            child.setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
    }

    @OnClick({
            R.id.tv_cancel,
            R.id.tv_confirm
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (selectedIndex < 0) {
                    ToastUtils.show(getContext(), R.string.community_select_you_vote);
                    return;
                }
                // Without a listener, confirm only dismisses.
                if (listener != null) {
                    listener.onSelect(selectedIndex);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.community_pop_select_vote);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    /**
     * Returns this so the caller can chain showPopupWindow, as ReleaseVoteFragment does.
     */
    public SelectVotePop setOnSelectListener(VoteSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
