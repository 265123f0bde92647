/*
 * Binds each HomeRoom item into a list row showing the online count, the title, a lock marker, a
 * tag image, a badge image and a cover. The tag and badge go through Glide with listeners that
 * resize their ImageView to a fixed height while keeping the drawable's aspect ratio. The cover
 * comes from ImageLoader when the room has an avatar, and from a default drawable otherwise. The
 * size fields are recomputed on every bind and then read by the asynchronous Glide callbacks.
 */
package com.priderex.duanhun.home.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.netease.nim.uikit.support.glide.GlideApp;

public class HomeNotHotAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Written at the start of each convertRoom call and read later, inside the load listeners and
     * the default-cover transform.
     */
    private int coverRadius, tagImageHeight, badgeImageHeight;

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        convertRoom(helper, item);
    }

    /**
     * A null item returns at once, so none of the row's views are touched.
     */
    protected void convertRoom(BaseViewHolder helper, HomeRoom data) {
        if(data ==null){
            return;
        }
        // The cover's corner radius and the fixed heights the tag and badge are scaled to.
        coverRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        // getDimension returns a float and the cast truncates it, while the radius uses
        // getDimensionPixelOffset.
        tagImageHeight = (int) mContext.getResources().getDimension(R.dimen.dp_14);
        badgeImageHeight = (int) mContext.getResources().getDimension(R.dimen.dp_21);
        // The string resource formats the online count; lock_bg shows only when the room password
        // is non-empty, so a null or "" password hides it.
        helper.setText(R.id.tv_online_number, mContext.getString(R.string.online_number_text, data.getOnlineNum()))
                .setText(R.id.title, data.getTitle())
                .setVisible(R.id.lock_bg, !TextUtils.isEmpty(data.getRoomPwd()));
        final ImageView tagImage = helper.getView(R.id.iv_tab_label);
        // An empty tagPict loads the default mipmap resource directly, and the placeholder and
        // error use that same default.
        GlideApp.with(mContext)
                .load(TextUtils.isEmpty(data.tagPict) ? R.mipmap.ic_tag_default : data.tagPict)
                .placeholder(R.mipmap.ic_tag_default)
                .error(R.mipmap.ic_tag_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to apply the error drawable to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // keep the drawable's aspect ratio at the fixed tag height
                        float r = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                        int tagWidth = Math.round(tagImageHeight / r);
                        int tagHeight = tagImageHeight;
                        // The cast needs the tag view's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagImage.getLayoutParams();
                        params.width = tagWidth;
                        params.height = tagHeight;
                        tagImage.setLayoutParams(params);
                        tagImage.setImageDrawable(resource);
                        // Returning true tells Glide the listener has consumed the resource, so
                        // Glide does not set it on the target; that is why setImageDrawable is
                        // called just above.
                        return true;
                    }
                }).into(tagImage);

        final ImageView badgeImage = helper.getView(R.id.iv_tab_category);
        // An empty badge only hides the view, and the load below is still issued with that value.
        badgeImage.setVisibility(TextUtils.isEmpty(data.badge) ? View.GONE : View.VISIBLE);
        GlideApp.with(mContext).load(data.badge)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // No error drawable is set for the badge, so a failed load leaves whatever
                        // Glide's target does by default.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // keep the drawable's aspect ratio at the fixed badge height
                        float r = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                        // Same ratio rule at the 21 dp badge height: a 30x15 drawable at 63 px
                        // tall becomes 126 px wide.
                        int tagWidth = Math.round(badgeImageHeight / r);
                        int tagHeight = badgeImageHeight;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeImage.getLayoutParams();
                        params.width = tagWidth;
                        params.height = tagHeight;
                        badgeImage.setLayoutParams(params);
                        badgeImage.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(badgeImage);
        ImageView iv = helper.getView(R.id.iv_cover);
        // Rooms without an avatar fall back to the default cover, center-cropped and then rounded
        // by coverRadius.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            ImageLoader.loadCardImage(mContext, data.getAvatar(), iv);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(), new RoundedCorners(coverRadius))
                    .into(iv);
        }
    }

    /**
     * Passes 0 to the base adapter as the layout resource id.
     */
    protected HomeNotHotAdapter() {
        super(0);
    }
}
