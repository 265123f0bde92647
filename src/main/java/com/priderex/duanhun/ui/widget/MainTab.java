/*
 * One bottom-navigation tab inflated from a layout with an icon, a label and a draggable unread
 * badge. The icons and title come from styled attributes. updateState recomputes icon and text
 * from the selected flag and the goTop flag whenever either changes. A selected tab with goTop on
 * shows a go-to-top icon and label instead, and the icon animates on each switch. setNumber drives
 * the badge and passes its drag gestures to the shared DropManager.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;

public class MainTab extends ConstraintLayout {
    private ImageView iconView;
    private TextView titleView;
    private DropFake numberBadge;
    private int normalIconRes;
    private int selectedIconRes;
    private CharSequence title;
    private boolean goTop = false;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initViews, because its findViewById
        // calls look up children of that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab, this);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        iconView = findViewById(R.id.iv_tab_icon);
        titleView = findViewById(R.id.tv_tab_name);
        numberBadge = findViewById(R.id.v_num);
        // Indices 0, 1 and 2 are the normal icon, the selected icon and the title in the MainTab
        // styleable. Missing icons fall back to the home tab images, and a missing title stays
        // null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        normalIconRes = ta.getResourceId(0, R.mipmap.ic_main_tab_home);
        selectedIconRes = ta.getResourceId(1,
                R.mipmap.ic_main_tab_home_pressed);
        title = ta.getString(2);
        ta.recycle();
        // 初始化视图
        updateState();
    }

    @Override
    public void setSelected(boolean selected) {
        // 和以前状态相同的话就不执行了
        if (isSelected() == selected) {
            return;
        }
        // The lookup against the old state comes first, so the icon and text are only reloaded on
        // a real change.
        super.setSelected(selected);
        updateState();
    }

    /**
     * The normal state is applied first and then overwritten, so goTop only affects a selected
     * tab. For example, selected with goTop true shows the go-top icon and text; unselected shows
     * normalIconRes and title whatever goTop is.
     */
    private void updateState() {
        titleView.setSelected(isSelected());
        iconView.setImageResource(isSelected() ? selectedIconRes : normalIconRes);
        titleView.setText(title);
        if (isSelected() && goTop) {
            iconView.setImageResource(R.mipmap.ic_main_tab_go_top);
            titleView.setText(R.string.main_go_top);
        }
    }

    public void setGoTop(boolean goTop) {
        // Only a selected tab reacts, and only to a changed value; on an unselected tab the call
        // is dropped and goTop keeps its old value.
        if (isSelected() && this.goTop != goTop) {
            this.goTop = goTop;
            updateState();
            // A one-second animation with an overshoot interpolator runs on each switch, both on
            // and off.
            Animation rotateAnimation = new GoTopAnimation();
            rotateAnimation.setInterpolator(new OvershootInterpolator());
            rotateAnimation.setDuration(1000);
            iconView.startAnimation(rotateAnimation);
        }
    }

    /**
     * 新消息数量更新
     */
    public void setNumber(int num) {
        // Zero or negative counts hide the badge, but its text is still set below.
        if (num <= 0) {
            numberBadge.setVisibility(GONE);
        } else {
            numberBadge.setVisibility(VISIBLE);
        }
        // Counts above 99 show as "99", so the badge text never has more than two digits.
        if (num > 99)
            numberBadge.setText("99");
        else
            numberBadge.setText(String.valueOf(num));
        // Each call replaces the badge's listener. A drag is reported in order: down registers the
        // badge and its text under id "0", move passes raw screen coordinates, and up is reported
        // last.
        numberBadge.setTouchListener(new DropFake.ITouchListener() {
            @Override
            public void onDown() {
                DropManager.getInstance().setCurrentId("0");
                DropManager.getInstance().down(numberBadge, numberBadge.getText());
            }

            @Override
            public void onMove(float rawX, float rawY) {
                DropManager.getInstance().move(rawX, rawY);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });
    }

}
