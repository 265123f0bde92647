// Stand-in for BasePopup 2.x razerdp.basepopup.BasePopupWindow (the library is not served here).
// A popup whose subclass gives its content view (onCreateContentView, called while constructing)
// and its show / dismiss animations. It covers the window with a mask background and places the
// content by its gravity: in the window, or next to an anchor view. A touch on the mask, or back,
// dismisses it (after the dismiss animation).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    private static final int DEFAULT_BACKGROUND_COLOR = 0x8f000000;

    private final Context context;
    private final FrameLayout rootView;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int popupGravity = Gravity.NO_GRAVITY;
    // Placement the content's layout asks for (android:layout_gravity and margins).
    private final int layoutGravity;
    private final int layoutLeftMargin;
    private final int layoutTopMargin;
    private boolean allowDismissWhenTouchOutside = true;
    private boolean dismissing;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackground(new ColorDrawable(DEFAULT_BACKGROUND_COLOR));
        contentView = onCreateContentView();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        FrameLayout.LayoutParams contentLp;
        if (lp instanceof FrameLayout.LayoutParams) {
            contentLp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            contentLp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            contentLp = new FrameLayout.LayoutParams(lp);
        } else {
            contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutGravity = contentLp.gravity;
        layoutLeftMargin = contentLp.leftMargin;
        layoutTopMargin = contentLp.topMargin;
        rootView.addView(contentView, contentLp);
        rootView.setOnTouchListener(this::onMaskTouch);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOnDismissListener(this);
    }

    /** The content of the popup; called once, from the constructor. */
    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout for onCreateContentView, keeping its root's layout size. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    /** Where the content goes: in the window, or (shown at an anchor) against the anchor. */
    public BasePopupWindow setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        return this;
    }

    /** The mask behind the content; null shows none. */
    public BasePopupWindow setBackground(Drawable background) {
        rootView.setBackground(background);
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        return setBackground(new ColorDrawable(color));
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        this.allowDismissWhenTouchOutside = dismissWhenTouchOutside;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Shows the popup with its content placed in the window by the popup gravity, or else by its
     * layout's own layout_gravity, or else in the centre.
     */
    public void showPopupWindow() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (popupGravity != Gravity.NO_GRAVITY) {
            lp.gravity = popupGravity;
        } else {
            lp.gravity = layoutGravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? layoutGravity : Gravity.CENTER;
        }
        lp.leftMargin = layoutLeftMargin;
        lp.topMargin = layoutTopMargin;
        contentView.setLayoutParams(lp);
        show();
    }

    /**
     * Shows the popup next to the anchor: below it for Gravity.BOTTOM, above it for Gravity.TOP,
     * over its middle otherwise; right edges lined up for Gravity.RIGHT, left edges for
     * Gravity.LEFT, centred otherwise.
     */
    public void showPopupWindow(View anchor) {
        View decor = findDecorView();
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int[] decorLocation = new int[2];
        if (decor != null) {
            decor.getLocationInWindow(decorLocation);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentView.measure(measureSpec(lp.width), measureSpec(lp.height));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int anchorLeft = anchorLocation[0] - decorLocation[0];
        int anchorTop = anchorLocation[1] - decorLocation[1];
        int vertical = popupGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = Gravity.getAbsoluteGravity(popupGravity, anchor.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int top;
        if (vertical == Gravity.BOTTOM) {
            top = anchorTop + anchor.getHeight();
        } else if (vertical == Gravity.TOP) {
            top = anchorTop - height;
        } else {
            top = anchorTop + (anchor.getHeight() - height) / 2;
        }
        int left;
        if (horizontal == Gravity.RIGHT) {
            left = anchorLeft + anchor.getWidth() - width;
        } else if (horizontal == Gravity.LEFT) {
            left = anchorLeft;
        } else {
            left = anchorLeft + (anchor.getWidth() - width) / 2;
        }
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = Math.max(0, left);
        lp.topMargin = Math.max(0, top);
        contentView.setLayoutParams(lp);
        show();
    }

    private void show() {
        View decor = findDecorView();
        if (decor == null || popupWindow.isShowing()) {
            return;
        }
        dismissing = false;
        popupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    /** Plays the dismiss animation, then closes the popup. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            popupWindow.dismiss();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    /** The popup has closed. */
    @Override
    public void onDismiss() {
        dismissing = false;
        contentView.clearAnimation();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private boolean onMaskTouch(View v, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        boolean inside = x >= contentView.getLeft() && x < contentView.getRight()
                && y >= contentView.getTop() && y < contentView.getBottom();
        if (inside) {
            return false;
        }
        if (allowDismissWhenTouchOutside) {
            dismiss();
        }
        return true;
    }

    private View findDecorView() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
                return activity.isFinishing() ? null : activity.getWindow().getDecorView();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static int measureSpec(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /** Slides by fractions of the content's own height (e.g. -1 to 0 drops in from above). */
    protected Animation getTranslateVerticalAnimation(float fromYDelta, float toYDelta, int durationMillis) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(durationMillis);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /** Grows from nothing (in) or shrinks to nothing (out), about the content's centre. */
    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f;
        float to = in ? 1f : 0f;
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /** Hears that a BasePopupWindow has closed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
