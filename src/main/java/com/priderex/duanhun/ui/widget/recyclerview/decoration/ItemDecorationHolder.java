package com.priderex.duanhun.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Holds the factory type that data-bound lists use to get their item decoration.
 */
public class ItemDecorationHolder {

    /**
     * Makes the decoration for a list once its context is known.
     */
    public interface DecorationFactory {
        RecyclerView.ItemDecoration create(Context context);
    }
}
