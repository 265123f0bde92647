/*
 * Popup that shows a title and one row per option, lets the user mark exactly one row and reports
 * that row's index. Tapping a row stores its index and moves the selected marker to it. Confirm
 * with nothing marked shows a toast and stays open; otherwise it calls the listener and dismisses.
 * Cancel just dismisses.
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

public class SelectBattlePop extends BasePopupWindow {

    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * -1 means nothing is picked yet, and confirm refuses while the value stays negative.
     */
    private int selectedIndex = -1;
    private BattleSelectListener listener;

    public interface BattleSelectListener {
        void onSelect(int which);
    }

    public SelectBattlePop(Context context, String title, List<String> options) {
        super(context);
        // Binds against the content view the base class built from onCreateContentView, so the
        // fields are usable right after super.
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
                    .inflate(R.layout.community_pop_select_battle_item, llContent, false);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(item);
            // A final copy of the loop index for the click lambda, so each row reports its own
            // position.
            final int index = i;
            view.setOnClickListener(v -> onItemClicked(index, view, v));
            llContent.addView(view);
        }
    }

    private void onItemClicked(int index, View view, View v) {
        selectedIndex = index;
        // Hides every row's marker before showing the tapped one, so at most one is visible.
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
                    ToastUtils.show(getContext(), R.string.community_select_you_battle);
                    return;
                }
                // With no listener set, confirm only dismisses.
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
        // Inflates the popup layout whose ids the binding looks up.
        return createPopupById(R.layout.community_pop_select_battle);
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
     * Returns this so the call can be chained with showPopupWindow.
     */
    public SelectBattlePop setOnSelectListener(BattleSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
