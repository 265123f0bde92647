/*
 * A blank View whose measured height is the system status bar height, used to reserve that space
 * in a layout. Its width follows the usual minimum-width rules.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarSpace extends View {

    public StatusBarSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusBarSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarSpace(Context context) {
        this(context, null);
    }

    /**
     * Applies the parent's constraint to a wanted size. UNSPECIFIED keeps the size, and EXACTLY
     * uses the spec size. AT_MOST caps it, so a size of 72 against a limit of 50 gives 50.
     */
    private static int resolveMeasuredSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveMeasuredSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveMeasuredSize(getStatusBarHeight(getContext()), heightMeasureSpec));
    }

    /**
     * Reads the platform dimen status_bar_height in pixels. getIdentifier returns 0 when the name
     * is not found, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        /**
         * 获取状态栏高度
         * */
//獲取status_bar_height資源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根據資源ID獲取響應的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
