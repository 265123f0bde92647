/*
 * A plain view that draws nothing itself; stop clears any animation set on it and makes it
 * invisible while it keeps its layout space.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 麦位头像后面的说话波纹; 麦位重新绑定时停止并隐藏
 */
public class WaveView extends View {

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 停止波纹
     */
    public void stop() {
        // clearAnimation affects only View animations started with startAnimation.
        clearAnimation();
        setVisibility(INVISIBLE);
    }
}
