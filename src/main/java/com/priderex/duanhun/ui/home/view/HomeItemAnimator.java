package com.priderex.duanhun.ui.home.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import jp.wasabeef.recyclerview.a.a_2;

public class HomeItemAnimator extends a_2{
    @Override
    protected void a(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationY(holder.itemView.getHeight())
                .alpha(0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(c)
                .setListener(new a_2.c(holder))
                .setStartDelay(e(holder))
                .start();
    }

    @Override
    protected void b(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationY(-holder.itemView.getHeight());
        holder.itemView.setAlpha(0f);
    }

    @Override
    protected void c(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationY(0f)
                .alpha(1f)
                .setDuration(getAddDuration())
                .setInterpolator(c)
                .setListener(new a_2.b(holder))
                .setStartDelay(f(holder))
                .start();
    }

}
