/*
 * A dropdown for choosing between two sort orders. The constructor binds the two option views and
 * highlights the initial type. Tapping an option highlights it, reports its type to the listener
 * given at construction, and then dismisses the popup. The selected states of the two views are
 * the only visible state, and updateSelection sets them together.
 */
package com.priderex.duanhun.ui.home.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;

import razerdp.basepopup.BasePopupWindow;

public class SortSelectPop extends BasePopupWindow {
    /**
     * These are the values handed to the listener: 0 for the new option and 1 for the hot option.
     */
    private final int newSortType = 0;
    private final int hotSortType = 1;
    private OnSortSelectListener listener;
    @BindView(R.id.v_new)
    TextView vNew;
    @BindView(R.id.v_hot)
    TextView vHot;

    public SortSelectPop(Context context, int initSortType, OnSortSelectListener listener) {
        super(context);
        // Binding must happen before updateSelection below, because that method dereferences vNew
        // and vHot.
        ButterKnife.bind(this, getContentView());
        this.listener = listener;
        // Clearing the background drawable leaves only the popup's own layout visible behind the
        // options.
        setBackground((Drawable) null);

        // Any initSortType other than 0 or 1 leaves both options unselected.
        updateSelection(initSortType);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_select_sort_type_pop);
    }

    @OnClick({R.id.v_new, R.id.v_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_new:
                // The highlight is updated before the listener runs and before dismiss(), for both
                // options alike.
                updateSelection(newSortType);
                if (listener != null) {
                    listener.onSelect(newSortType);
                }
                dismiss();
                break;
            case R.id.v_hot:
                updateSelection(hotSortType);
                if (listener != null) {
                    listener.onSelect(hotSortType);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Dismissal runs from 0.0 to -1.0 and showing from -1.0 to 0.0, both over 250 ms. Change
        // the pair together.
        return getTranslateVerticalAnimation(0.0F, -1.0F, 250);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(-1.0F, 0.0F, 250);
    }

    /**
     * Exactly one view ends up selected when sortType is 0 or 1. For example, 1 sets vNew to false
     * and vHot to true.
     */
    private void updateSelection(int sortType) {
        vNew.setSelected(sortType == newSortType);
        vHot.setSelected(sortType == hotSortType);
    }

    public interface OnSortSelectListener {
        void onSelect(int sortType);
    }
}
