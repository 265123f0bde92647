/*
 * A popup offering three gender filters: all, men and women. It highlights the current filter. The
 * constructor binds the three views from the content view, clears the background and marks the
 * initial filter. A tap highlights the new choice, passes it to the listener if one was given, and
 * dismisses the popup. The show and dismiss animations are vertical translations lasting 250 ms,
 * one the reverse of the other.
 */
package com.priderex.duanhun.community.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.GenderType;

import razerdp.basepopup.BasePopupWindow;

public class SexSelectorPop extends BasePopupWindow {
    @BindView(R.id.v_all)
    TextView vAll;
    @BindView(R.id.v_man)
    TextView vMan;
    @BindView(R.id.v_women)
    TextView vWomen;

    private OnSelectListener listener;

    public SexSelectorPop(Context context, GenderType genderType, OnSelectListener listener) {
        super(context);
        // The view fields stay null until this bind, so updateSelection below must come after it.
        ButterKnife.bind(this, getContentView());
        this.listener = listener;
        setBackground((Drawable) null);
        updateSelection(genderType);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.community_select_sex_pop);
    }

    @OnClick({R.id.v_all, R.id.v_man, R.id.v_women})
    public void onViewClicked(View view) {
        // Each branch highlights its choice, notifies the listener, then dismisses. Any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.v_all:
                updateSelection(GenderType.DEFAULT);
                if (listener != null) {
                    listener.onSelect(GenderType.DEFAULT);
                }
                dismiss();
                break;
            case R.id.v_man:
                updateSelection(GenderType.MAN);
                if (listener != null) {
                    listener.onSelect(GenderType.MAN);
                }
                dismiss();
                break;
            case R.id.v_women:
                updateSelection(GenderType.WOMEN);
                if (listener != null) {
                    listener.onSelect(GenderType.WOMEN);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Moves vertically from 0 to -1 over 250 ms, the reverse of the show animation below.
        return getTranslateVerticalAnimation(0, -1, 250);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(-1, 0, 250);
    }

    /**
     * Each of the three known values selects exactly one view; any other GenderType, or null,
     * selects none.
     */
    private void updateSelection(GenderType genderType) {
        vAll.setSelected(genderType == GenderType.DEFAULT);
        vMan.setSelected(genderType == GenderType.MAN);
        vWomen.setSelected(genderType == GenderType.WOMEN);
    }

    public interface OnSelectListener {
        void onSelect(GenderType genderType);
    }
}
