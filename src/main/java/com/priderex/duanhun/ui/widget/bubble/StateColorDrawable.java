/*
 * Solid colour drawable that calls onPressedChanged only when the pressed state flips, not on
 * every state change. isStateful returns true so that views pass their state to it.
 */
package com.priderex.duanhun.ui.widget.bubble;

import android.graphics.drawable.ColorDrawable;

/**
 * StateColorDrawable可以根据按下和不按下的状态来回调相应的onPressedChanged回调
 */
public abstract class StateColorDrawable extends ColorDrawable {
    /**
     * Starts unpressed, so the first pressed state triggers the callback, but an initial unpressed
     * state does not.
     */
    private boolean pressed = false;

    public StateColorDrawable(int color) {
        super(color);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean newPressed = hasPressedState(stateSet);
        if (pressed != newPressed) {
            pressed = newPressed;
            onPressedChanged(pressed);
        }
        // Returns true on every state change, even without a flip, so the drawable is redrawn each
        // time.
        return true;
    }

    protected abstract void onPressedChanged(boolean pressed);

    @Override
    public boolean setState(int[] stateSet) {
        return super.setState(stateSet);
    }

    private boolean hasPressedState(int[] stateSet) {
        if (stateSet == null) {
            return false;
        }
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
