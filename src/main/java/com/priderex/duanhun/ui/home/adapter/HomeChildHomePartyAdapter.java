/*
 * Fills popular-room cards from HomeParty records for a BaseQuickAdapter, which calls convert for
 * each visible position. bindParty sets the room avatar and title and decides how to show the
 * nameplate. It then shows the tag, the formatted ID and the heat value, and makes the whole card
 * a click target. Clicking enters the room by uid, unless the cached login user is in juvenile
 * mode, in which case a toast is shown instead.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.widget.SVGARVImageView;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeParty;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;
import com.priderex.xchat_android_library.utils.ToastUtils;

/**
 * <p> 首页热门房间 </p>
 */
public class HomeChildHomePartyAdapter extends BaseQuickAdapter<HomeParty, HomeChildHomePartyAdapter.ViewHolder> {
    /**
     * Each row is inflated from item_home_party into the ViewHolder declared below.
     */
    public HomeChildHomePartyAdapter() {
        super(R.layout.item_home_party);
    }

    @Override
    protected void convert(ViewHolder helper, HomeParty item) {
        bindParty(helper, item);
    }

    protected void bindParty(ViewHolder holder, HomeParty homeParty) {
        ImageLoader.loadLargeImage(mContext, homeParty.getAvatar(), holder.ivUserAvatar, false);
        holder.tvUserName.setText(homeParty.getTitle());

        //显示铭牌，有特效时用SVGA播放
        if(homeParty.getRoomNameplateVoList() != null&&homeParty.getRoomNameplateVoList().size()>0){
            holder.vNameplate.setVisibility(View.VISIBLE);
            // Only the first nameplate is used even when the list holds several; an empty or null
            // list hides the view, so a recycled row does not keep an old nameplate.
            RoomNameplateVo roomNameplateVo = homeParty.getRoomNameplateVoList().get(0);
            // An empty effect means a static picture loaded from getPic. Otherwise the effect
            // value is handed to SvgaCache for animated playback in the same view.
            if(TextUtils.isEmpty(roomNameplateVo.getEffect())){
                ImageLoader.loadImageSimple(mContext,roomNameplateVo.getPic(),holder.vNameplate);
            }else{
                SvgaCache.getInstance().loadSvga(holder.vNameplate, roomNameplateVo.getEffect(),mContext);
            }
        }else{
            holder.vNameplate.setVisibility(View.GONE);
        }

        holder.tvLabel.setText(homeParty.getRoomTag());

        // Prefixes the number with "ID:", so an erbanNo of 12345 shows as "ID:12345".
        holder.tvId.setText(String.format("ID:%s", homeParty.getErbanNo()));
        holder.tvPopularValue.setText(homeParty.getHeatValue());
        holder.itemView.setOnClickListener(v -> openRoom(homeParty, v));
    }

    private void openRoom(HomeParty homeParty, View v) {
        // A null cached login user lets the room open; only a user in juvenile mode is stopped
        // with the toast.
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {//青少年模式无法 拒绝打开
            ToastUtils.show(mContext.getString(R.string.adoles_model_toast));
            return;
        }

        AVRoomActivity.start(mContext, homeParty.getUid());
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_user_avatar)
          ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
          TextView tvUserName;
        @BindView(R.id.tv_label)
         TextView tvLabel;
        @BindView(R.id.tv_id)
          TextView tvId;
        @BindView(R.id.iv_icon_popular)
          ImageView ivIconPopular;
        @BindView(R.id.tv_popular_value)
          TextView tvPopularValue;
        @BindView(R.id.v_nameplate)
          SVGARVImageView vNameplate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
