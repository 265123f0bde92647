/*
 * Item animator for a RecyclerView. Removed rows slide down by their own height while fading out.
 * Added rows start one height above their slot and slide down while fading in.
 */
package com.priderex.duanhun.ui.home.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class HomeItemAnimator extends BaseItemAnimator{
    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Removal moves the row down by exactly its measured height, so a 120px row ends at
        // translationY 120 with alpha 0. The default remove listener hands completion back to the
        // base animator.
        ViewCompat.animate(holder.itemView)
                .translationY(holder.itemView.getHeight())
                .alpha(0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new BaseItemAnimator.DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Sets the start state for the add animation: a 120px row begins at translationY -120 and
        // fully transparent. animateAddImpl then animates it back to 0 and alpha 1.
        holder.itemView.setTranslationY(-holder.itemView.getHeight());
        holder.itemView.setAlpha(0f);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationY(0f)
                .alpha(1f)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new BaseItemAnimator.DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }

}
