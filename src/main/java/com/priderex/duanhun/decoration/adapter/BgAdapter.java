/*
 * Store adapter for room backgrounds. It inherits item binding from BaseAdapter, tints the row
 * whose data index equals selectedPosition, and registers the preview label as a child click.
 */
package com.priderex.duanhun.decoration.adapter;

import android.graphics.Color;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * 商城的背景: the store's room backgrounds, with the selected one highlighted. The preview label is
 * a child click.
 */
public class BgAdapter extends BaseAdapter<BgInfo> {

    /**
     * selectedPosition is a data index that excludes headers. It defaults to 0, so the first
     * background is tinted until another index is set.
     */
    private int selectedPosition;

    public BgAdapter(int layoutResId, int brid) {
        super(layoutResId, brid);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // This only stores the index; a row shows the new tint the next time it is bound.
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);
        // getLayoutPosition counts header rows, so subtracting the header count gives the data
        // index. With one header, the row at layout position 3 is data item 2, and it is tinted
        // when selectedPosition is 2. Every other row is reset to transparent, which matters
        // because views are recycled.
        helper.itemView.setBackgroundColor(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition
                ? Color.parseColor("#33FF4362") : Color.TRANSPARENT);
        helper.addOnClickListener(R.id.tv_preview);
    }
}
