package com.priderex.duanhun.ui.widget.decoration;

import android.view.View;

/**
 * Tells a {@link GroupDecoration} which group each list position belongs to and what its header
 * looks like.
 */
public interface GroupHeaderCallback {

    /**
     * The group key of the item at position; consecutive items with equal keys share one header.
     * null means the item has no header.
     */
    String getGroupTitle(int position);

    /**
     * The header view for the group of the item at position; null draws no header.
     */
    View getGroupView(int position);
}
