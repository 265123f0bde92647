/*
 * Binds family list rows, each showing a cover image, a name, a formatted id and a member count
 * from a FamilyInfo. convert hands each row to bindFamilyItem, which a subclass can override.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {
    private Context context;
    /**
     * Radius given to Glide's RoundedCorners transform, in pixels.
     */
    private int cornerRadius = 10;

    public FamilyAdapter(Context context, @Nullable List<FamilyInfo> data) {
        super(R.layout.item_family_list, data);
        this.context = context;

    }


    @Override
    protected void convert(BaseViewHolder helper, FamilyInfo item) {
        bindFamilyItem(helper, item);
    }

    protected void bindFamilyItem(final BaseViewHolder baseViewHolder, final FamilyInfo item) {
        SquareImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
        GlideApp.with(context)
                .load(item.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(ivCover);
        TextView titleTv = baseViewHolder.getView(R.id.tv_family_name);
        TextView idTv = baseViewHolder.getView(R.id.tv_family_id);
        TextView countTv = baseViewHolder.getView(R.id.tv_family_member_count);
        titleTv.setText(item.getFamilyName());
        // Both texts come from format strings. The member count is passed as a String, while the
        // family id is passed as it is.
        idTv.setText(String.format(context.getResources().getString(R.string.family_id), item.getFamilyId()));
        countTv.setText(String.format(context.getResources().getString(R.string.family_member_count),
                String.valueOf(item.getMemberCount())));
    }


}
