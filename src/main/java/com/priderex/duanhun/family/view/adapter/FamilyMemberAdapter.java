/*
 * Shows family members as avatar, name and a patriarch tag, and sizes each row so five fit across
 * the screen after a fixed margin. bindMemberItem sets the row width, then loads the avatar with a
 * default head for empty, pending or failed images. The tag is shown only for position 2.
 */
package com.priderex.duanhun.family.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * <p> 家族成员列表 </p>
 *
 */
public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    /**
     * Cast to Activity to read the screen width, so it must be an Activity; any other context
     * throws ClassCastException on bind.
     */
    private Context context;

    public FamilyMemberAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_family_member, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        bindMemberItem(helper, item);
    }

    protected void bindMemberItem(BaseViewHolder helper, FamilyMemberInfo item) {
        if (item == null) {
            return;
        }

        View rootView = helper.itemView;
        // The row's existing layout params are changed in place and set back so the new width
        // takes effect.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth((Activity) context);
        // The width is a fifth of what remains after 110dp. For example, on a 1080px-wide screen
        // where 110dp is 330px, it is (1080 - 330) / 5 = 150px, and integer division drops any
        // remainder.
        params.width = (screenWidth - DensityUtil.dip2px(context, 110.0F)) / 5;
        rootView.setLayoutParams(params);

        CircleImageView imageView = (CircleImageView) helper.getView(R.id.riv_cover);
        ImageView patriarchTag = (ImageView) helper.getView(R.id.iv_patriarch_tag);
        TextView nameTv = (TextView) helper.getView(R.id.tv_name);

        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_user_head : item.getIcon())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(imageView);

        nameTv.setText(item.getName());

        //2为族长
        if (item.getPosition() == 2) {
            patriarchTag.setVisibility(View.VISIBLE);
            patriarchTag.setImageResource(R.drawable.ic_patriarch_tag);
        } else {
            // Every other position hides the tag, so a recycled patriarch row does not keep it.
            patriarchTag.setVisibility(View.GONE);
        }
    }
}
