// Stand-in for BaseRecyclerViewAdapterHelper's com.chad.library.adapter.base.entity.MultiItemEntity
// (the library is not served here). An item of a list that shows several item types.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The type of view this item is shown with. */
    int getItemType();
}
