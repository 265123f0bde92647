// Stand-in for PictureSelector 2.x com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
// (the library is not served here). A view for long pictures: it shows the picture scaled to
// fill the view's width (minimum scale type 2, centre crop) or to fit inside it, starting at the
// state's centre, and lets the user pan it. Zoom gestures are not rebuilt: the zoom settings are
// accepted and the picture stays at that scale.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap scaled once to fill or fit the view, and lets the user pan it by an offset kept
 * within the picture's edges; unlike the library view, it has no zoom gestures.
 */
public class SubsamplingScaleImageView extends View {

    private static final int SCALE_TYPE_CENTER_CROP = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private PointF startCenter;
    private int minimumScaleType = 1;
    private boolean panEnabled = true;
    private float scale;
    private float translateX;
    private float translateY;
    private float lastX;
    private float lastY;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub, as are the next three setters; in the library they switch quick scale
     * and zoom on or off and set the double-tap zoom's duration and density.
     */
    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
    }

    public void setZoomEnabled(boolean zoomEnabled) {
    }

    public void setDoubleTapZoomDuration(int durationMs) {
    }

    public void setDoubleTapZoomDpi(int dpi) {
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    /** 2 fills the view (centre crop); otherwise the whole picture fits inside. */
    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        fitToView();
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        bitmap = imageSource.getBitmap();
        // Only the state's centre is used; the library also restores the state's scale and
        // orientation.
        startCenter = state != null ? state.getCenter() : null;
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private void fitToView() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float sx = getWidth() / (float) bitmap.getWidth();
        float sy = getHeight() / (float) bitmap.getHeight();
        scale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        float centerX = startCenter != null ? startCenter.x : bitmap.getWidth() / 2f;
        float centerY = startCenter != null ? startCenter.y : bitmap.getHeight() / 2f;
        translateX = getWidth() / 2f - centerX * scale;
        translateY = getHeight() / 2f - centerY * scale;
        clampTranslation();
        invalidate();
    }

    private void clampTranslation() {
        float contentWidth = bitmap.getWidth() * scale;
        float contentHeight = bitmap.getHeight() * scale;
        translateX = contentWidth <= getWidth() ? (getWidth() - contentWidth) / 2f
                : Math.min(0, Math.max(getWidth() - contentWidth, translateX));
        translateY = contentHeight <= getHeight() ? (getHeight() - contentHeight) / 2f
                : Math.min(0, Math.max(getHeight() - contentHeight, translateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !panEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                translateX += event.getX() - lastX;
                translateY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                clampTranslation();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || scale <= 0) {
            return;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
