/*
 * Holds stateless helpers for the gold box animations. flyToTarget shrinks and fades an egg view
 * along a path to a target's centre while spinning the box view, and it removes the egg once the
 * path ends. createScaleFadeAnimator builds, but does not start, a short grow-and-fade animator
 * for any view.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

public class GoldBoxAnimations {

    /**
     * 抛入宝箱
     */
    public static void flyToTarget(View egg, View boxImage, View target) {
        // endX and endY are the target's centre in window coordinates.
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int endX = location[0] + target.getWidth() / 2;
        int endY = location[1] + target.getHeight() / 2;

        egg.setVisibility(View.VISIBLE);
        // Over 4000 ms the egg grows from 0 to 1.2 at 2000 ms and then shrinks back to 0, while
        // its alpha rises to 1 and falls to 0 on the same timing.
        PropertyValuesHolder pvhScale0 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(.5f, 1.2f), Keyframe.ofFloat(1f, 0));
        PropertyValuesHolder pvhScale1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(.5f, 1.2f), Keyframe.ofFloat(1f, 0f));
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.5f, 1f), Keyframe.ofFloat(1f, 0f));

        // The box turns anticlockwise one full turn every 1000 ms, four turns in all.
        PropertyValuesHolder pvhRotate0 = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(.25f, -360.0f), Keyframe.ofFloat(.5f, -720f), Keyframe.ofFloat(.75f, -1080f), Keyframe.ofFloat(1f, -1440f));

        // endX is in window coordinates and egg.getX() is relative to the egg's parent. The egg's
        // centre lands on the target's centre only when that parent starts at the window origin.
        PropertyValuesHolder kf0 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, endX - egg.getX() - egg.getWidth() / 2));
        PropertyValuesHolder kf1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, endY - egg.getY() - egg.getHeight() / 2));

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(egg, pvhScale0, pvhScale1, kf0, kf1, pvhAlpha);
        objectAnimator.setDuration(4000);
        objectAnimator.start();
        // The listener is added after start but still fires, since the end comes later on the main
        // thread. Removing the egg means each call uses up its egg view.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup viewGroup = (ViewGroup) egg.getParent();
                if (null != viewGroup) {
                    viewGroup.removeView(egg);
                }
            }
        });

        ObjectAnimator boxAnimator = ObjectAnimator.ofPropertyValuesHolder(boxImage, pvhRotate0);
        boxAnimator.setDuration(4000).start();
    }

    /**
     * The result is not started, so the caller decides when to play it. Alpha climbs to 0.6 at 99%
     * of the 360 ms and drops to 0 in the last 1%, about 3.6 ms.
     */
    public static ObjectAnimator createScaleFadeAnimator(View view) {
        PropertyValuesHolder pvhScale0 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1));
        PropertyValuesHolder pvhScale1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1));
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(0.6f, 0.3f), Keyframe.ofFloat(0.99f, 0.6f), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScale0, pvhScale1, pvhAlpha);
        objectAnimator.setDuration(360);
        return objectAnimator;
    }
}
