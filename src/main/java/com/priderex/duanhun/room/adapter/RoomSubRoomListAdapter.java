/*
 * Lists HomeRoom sub-rooms as rows with a rounded avatar, an online count, a title capped to a
 * computed width, a lock icon, a KTV tag and a type tag image. Tapping a row starts AVRoomActivity
 * with that room's uid. The divider is hidden on the last data row. The context passed to the
 * constructor is kept and used for the tag image and the room launch.
 */
package com.priderex.duanhun.room.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;
import java.util.Locale;

public class RoomSubRoomListAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    private Context context;
    /**
     * For example, at 1080 px wide and density 3 this is 1080 - 240 - 45 - 250 = 545; if no
     * WindowManager is returned, widthPixels stays 0 and the result is negative.
     */
    private int titleMaxWidth = 0;

    public RoomSubRoomListAdapter(Context context, int layoutResId, @Nullable List<HomeRoom> data) {
        super(layoutResId, data);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        titleMaxWidth = (outMetrics.widthPixels - ScreenUtil.dip2px(80) - ScreenUtil.dip2px(15)) - 250;
    }

    @Nullable
    @Override
    public HomeRoom getItem(int position) {
        return getRoomItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        convertRoom(helper, item);
    }

    @Nullable
    public HomeRoom getRoomItem(int position) {
        return super.getItem(position);
    }

    protected void convertRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) {
            return;
        }

        // Both branches set visibility because holders are recycled, so a former last row must
        // show its divider again.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.layout_room_image);
        ImageView ivImage = helper.getView(R.id.iv_room_image);
        View ktvTag = helper.getView(R.id.tv_room_ktv_tag);
        ImageView typeTag = helper.getView(R.id.iv_room_type_tag);
        // Avatar corners are rounded by 30 dp, with default_user_head as the fallback.
        ImageLoader.loadImageWithCorners(mContext, item.getAvatar(), ivImage, R.drawable.default_user_head, ScreenUtil.dip2px(30));
        helper.setText(R.id.tv_room_online, String.format(Locale.CHINA, "%d 人/在线", item.getOnlineNum()));
        TextView tvTitle = helper.getView(R.id.tv_room_title);
        tvTitle.setText(item.getTitle());
        // Applied on every bind, so every title shares the width computed in the constructor.
        tvTitle.setMaxWidth(titleMaxWidth);
        helper.getView(R.id.iv_room_lock).setVisibility(TextUtils.isEmpty(item.getRoomPwd()) ? View.GONE : View.VISIBLE);
        ktvTag.setVisibility(item.isOpenKTV() ? View.VISIBLE : View.GONE);
        // The stored constructor context is used here, where the other loads use mContext.
        ImageLoader.loadImageSimple(context, item.getTagPict(), typeTag);
        // The click listener is reattached on each bind and captures the current item, so it opens
        // the room for that item's uid.
        helper.getView(R.id.layout_room).setOnClickListener(v -> enterRoom(item, v));
    }

    private void enterRoom(HomeRoom item, View v) {
        AVRoomActivity.start(context, item.getUid());
    }
}
