/*
 * Binds each FamilyGameInfo to a cover image and a name, like the game list adapter, but takes
 * Glide's context from the image view itself.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;

public class FamilyGamesAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        bindGameItem(helper, item);
    }

    protected void bindGameItem(BaseViewHolder helper, FamilyGameInfo item) {
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.riv_cover);
        TextView nameTv = (TextView) helper.getView(R.id.tv_name);

        // Using the view's own context means bindGameItem needs no stored context, and the context
        // field is never read here.
        GlideApp.with(imageView.getContext())
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_cover : item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);

        nameTv.setText(item.getName());
    }

    /**
     * Protected, so only subclasses and classes in this package can create it. It passes 0 to the
     * base constructor and supplies no data list.
     */
    protected FamilyGamesAdapter() {
        super(0);
    }
}
