/*
 * Builds a title bar in code on a FrameLayout. It holds a back button on the left, a centred title
 * with an optional subtitle, a row of action buttons at the end edge, and a one-pixel divider
 * along the bottom. The three top children are barHeight tall and pinned to the top inside the
 * padding, so top padding from setImmersive moves them below the status bar. onMeasure forces the
 * total height to getBarHeight(). addAction adds buttons at runtime from Action objects, each of
 * which decides between a text button and an image button.
 */
package com.priderex.duanhun.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * 页面顶部的标题栏: 左侧返回按钮, 居中的标题 (标题下方可有副标题), 右侧一排操作按钮 (文字或图标), 底部分割线.
 * 沉浸式 (setImmersive(true)) 时顶部留出状态栏的高度.
 */
public class TitleBar extends FrameLayout {

    private static final int DEFAULT_BAR_HEIGHT_DP = 48;
    private static final int DEFAULT_TITLE_SIZE_SP = 17;
    private static final int DEFAULT_SUB_TITLE_SIZE_SP = 12;
    private static final int DEFAULT_ACTION_SIZE_SP = 15;
    private static final int DEFAULT_PADDING_DP = 12;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_DIVIDER_COLOR = 0xFFE5E5E5;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final LinearLayout actionsLayout;
    private final View dividerView;

    private final int barHeight;
    private final int horizontalPadding;
    private int actionTextColor = DEFAULT_TEXT_COLOR;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel sizes are computed once from the display density. For example, 48dp is 144px at
        // density 3.
        barHeight = dp2px(DEFAULT_BAR_HEIGHT_DP);
        horizontalPadding = dp2px(DEFAULT_PADDING_DP);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        // The back button gets its text from R.string.back but stays gone until
        // setLeftImageResource shows it.
        leftView.setText(R.string.back);
        leftView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        leftView.setVisibility(GONE);
        // Each top child is exactly barHeight tall and aligned to the top inside the padding, so
        // all three move down together when status-bar padding is added.
        addView(leftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.TOP));

        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE_SP);
        titleView.setTextColor(DEFAULT_TEXT_COLOR);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        centerLayout.addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_SUB_TITLE_SIZE_SP);
        subTitleView.setTextColor(DEFAULT_TEXT_COLOR);
        subTitleView.setSingleLine();
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setVisibility(GONE);
        centerLayout.addView(subTitleView);
        // The centre block is centred across the whole bar, independent of the widths of the side
        // buttons.
        addView(centerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Actions are laid out left to right in the order they are added, and the row sits at the
        // end edge.
        addView(actionsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.TOP));

        dividerView = new View(context);
        dividerView.setBackgroundColor(DEFAULT_DIVIDER_COLOR);
        // The height of 1 is one pixel, not one dp, and BOTTOM keeps the divider on the bar's last
        // row.
        addView(dividerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to getBarHeight() with EXACTLY, ignoring layout_height and the
        // parent's spec. For example, a 144px bar plus 72px of status-bar padding measures 216px.
        // Width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getBarHeight(), MeasureSpec.EXACTLY));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    /**
     * 左侧按钮的图标; 设置后按钮显示
     */
    public void setLeftImageResource(int resId) {
        // The icon is drawn at its intrinsic size on the left, beside the existing text.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        leftView.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * 底部分割线; null 时不显示
     */
    public void setDivider(Drawable drawable) {
        if (drawable == null) {
            dividerView.setVisibility(GONE);
        } else {
            // The drawable replaces the divider's default colour background, and the one-pixel
            // height is kept.
            dividerView.setBackground(drawable);
            dividerView.setVisibility(VISIBLE);
        }
    }

    /**
     * 沉浸式: 标题栏延伸到状态栏下面, 顶部留出状态栏高度
     */
    public void setImmersive(boolean immersive) {
        // The top padding is replaced, not added to. true sets it to the status-bar height and
        // false sets it to 0, dropping any earlier top padding. The other sides are kept.
        setPadding(getPaddingLeft(), immersive ? getStatusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
        // This ensures onMeasure runs again, so getBarHeight() includes the new padding.
        requestLayout();
    }

    /**
     * 文字操作按钮的颜色, 已添加的按钮一并改变
     */
    public void setActionTextColor(int color) {
        // The colour is stored so text actions added later get it too. Image actions are skipped
        // in the loop.
        actionTextColor = color;
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View child = actionsLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * 在右侧添加一个操作按钮: action 有文字时显示文字, 否则显示其图标; 点击时调用 performAction
     *
     * @return 按钮的 View
     */
    public View addAction(final Action action) {
        View view;
        // Text wins, so an action with both text and an icon shows only the text. An action with
        // neither gets an empty ImageView that still takes padding and clicks.
        if (!TextUtils.isEmpty(action.getText())) {
            TextView textView = new TextView(getContext());
            textView.setText(action.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_SIZE_SP);
            textView.setTextColor(actionTextColor);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (action.getDrawable() != 0) {
                imageView.setImageResource(action.getDrawable());
            }
            view = imageView;
        }
        // Only horizontal padding is set, because the button already fills the row's height.
        view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // MATCH_PARENT height fills the barHeight row, so the whole bar height is the touch area.
        actionsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAllActions() {
        // The colour set by setActionTextColor stays in effect for actions added afterwards.
        actionsLayout.removeAllViews();
    }

    /**
     * 标题栏的高度 (含沉浸式时留出的状态栏高度), 未布局时也可用
     */
    int getBarHeight() {
        // The value comes from barHeight and the padding rather than the measured size, so it is
        // correct before layout. For example, 144 + 72 + 0 gives 216.
        return barHeight + getPaddingTop() + getPaddingBottom();
    }

    private int getStatusBarHeight() {
        // Below KitKat, immersive mode adds no padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        // The platform dimension is looked up by name. If it is absent, the id is 0 and no padding
        // is added.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    private int dp2px(float dp) {
        // The cast truncates toward zero. For example, 12dp at density 2.75 gives 33px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 标题栏右侧的操作: 文字 (getText 不为空时) 或图标 (getDrawable)
     */
    public interface Action {
        /**
         * In addAction, non-empty text makes a text button. Otherwise getDrawable supplies the
         * icon, and 0 means no image.
         */
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * 只有文字的操作
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * 只有图标的操作
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            // Null text makes addAction build an image button from the drawable.
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
