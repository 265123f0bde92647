/*
 * Pools SVGAImageView instances for one FrameLayout through the ObjectPool base class. borrowView
 * takes a view from the base pool, resets it, places it with margins, tags it with a mic position
 * and puts it on top in the container; recycleView removes it from its parent when allowed, resets
 * it and returns it to the base pool. The base class's createObject and returnObject hooks are
 * sent to createView and recycleView.
 */
package com.priderex.duanhun.avroom.widget.gift.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.magic.ObjectPool;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * SvgaView池
 * 调用borrowView方法时将SVGAImageView插入到父布局内部
 * 移除View的时候必须转移到这个池中回收
 */
public class SvgaViewPool extends ObjectPool {

    private FrameLayout container;

    /**
     * Called by the base pool when it has no spare object; always builds a new view.
     */
    @Override
    protected Object createObject() {
        return createView();
    }

    /**
     * Routes returns made through the base class into recycleView, so those views are also removed
     * and reset.
     */
    @Override
    public void returnObject(Object obj) {
        recycleView((SVGAImageView) obj);
    }

    public SvgaViewPool(FrameLayout container) {
        this.container = container;
    }

    /**
     * 清除View的状态
     */
    private SVGAImageView resetView(SVGAImageView targetView) {
        targetView.setBackground(null);
        targetView.setImageDrawable(null);
        targetView.clearAnimation();
        targetView.setTranslationX(0);
        targetView.setTranslationY(0);
        targetView.setAlpha(1f);
        targetView.setScaleX(1);
        targetView.setScaleY(1);
        targetView.setClearsAfterStop(true);
        targetView.setCallback(null);
        targetView.setVisibility(View.GONE);
        targetView.setTag(R.id.tag_magic_svga_position, null);
        return targetView;
    }

    /**
     * 借出SVGAImageView
     */
    public SVGAImageView borrowView(@NonNull Point beginPoint, int width, int height, int micPosition) {
        // Reset on borrow as well as on return, so a view is clean whichever path it came from.
        SVGAImageView targetView = resetView((SVGAImageView) super.borrowObject());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        targetView.setLayoutParams(layoutParams);
        // The margins put the view's top-left corner at the begin point; the flight then only
        // changes translation.
        layoutParams.leftMargin = beginPoint.x;
        layoutParams.topMargin = beginPoint.y;
        targetView.setTag(R.id.tag_magic_svga_position, micPosition);
        // 把目标view插入到父布局
        if (container.indexOfChild(targetView) == -1) {
            container.addView(targetView);
        } else {
            // 放在最上层显示
            targetView.bringToFront();
        }
        targetView.setVisibility(View.VISIBLE);
        return targetView;
    }

    /**
     * 回收SVGAImageView
     */
    public void recycleView(SVGAImageView svgaImageView) {
        // A view with no parent is not returned to the pool at all.
        if (svgaImageView == null || svgaImageView.getParent() == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) svgaImageView.getParent();
        int childIndex = viewGroup.indexOfChild(svgaImageView);
        // Removal happens only while the view is attached and its Activity has window focus;
        // otherwise the view stays in the container, hidden by resetView, and is reused in place
        // later.
        if (childIndex >= 0 && svgaImageView.isAttachedToWindow()) {
            // 仅在view已attach且Activity有焦点时才从父布局移除
            Context context = viewGroup.getContext();
            if (context instanceof Activity && ((Activity) context).hasWindowFocus()) {
                viewGroup.removeViewAt(childIndex);
            }
        }
        super.returnObject(resetView(svgaImageView));
    }

    /**
     * 创建ImageView
     */
    protected SVGAImageView createView() {
        return new SVGAImageView(container.getContext());
    }
}
