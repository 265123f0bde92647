package com.priderex.xchat_android_core.family.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of the multi-type bill list: the item type (1 date header, 2 transaction, 3 empty) and
 * the data shown by that row.
 */
@Data
public class VMBillItemInfo<T> implements MultiItemEntity {

    private int itemType;
    private T data;

    public VMBillItemInfo(int itemType) {
        this.itemType = itemType;
    }
}
