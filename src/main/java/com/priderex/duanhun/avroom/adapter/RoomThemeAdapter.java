/*
 * Binds room background themes to list items through the base data-binding adapter, then turns the
 * last item into a "more" entry.
 */
package com.priderex.duanhun.avroom.adapter;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.databinding.ItemThemeBinding;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * @Description:房间主题适配器
 */
public class RoomThemeAdapter extends BaseAdapter<BgInfo> {
    public RoomThemeAdapter(int layoutResId, int dataBindingVariableId) {
        super(layoutResId, dataBindingVariableId);
    }

    @Override
    protected void convert(BindingViewHolder viewDataBinding, BgInfo model) {
        super.convert(viewDataBinding, model);
        ItemThemeBinding itemThemeBinding = (ItemThemeBinding) viewDataBinding.getBinding();
        // The final item always gets the "more" icon and label, overriding its own theme data; an
        // empty list never reaches here.
        if (viewDataBinding.getAdapterPosition() == mData.size() -1){
            itemThemeBinding.ivTheme.setImageResource(R.drawable.ic_theme_more);
            itemThemeBinding.tvName.setText("更多");
        }
    }
}
