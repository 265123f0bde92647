/*
 * Binds RoomNewUserInfo items into cells that show the avatar, an online marker, a gender icon and
 * background with the age, and the nickname. Each cell's head layout is set to a third of the
 * width left after fixed side and gap margins. The gender icons are created when a view holder is
 * created and are shared by every later bind. getItem is routed through getUserItem to the base
 * adapter.
 */
package com.priderex.duanhun.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.room.widget.RoomSquareLayout;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RoomNewUserPagerUserListAdapter extends BaseQuickAdapter<RoomNewUserInfo, BaseViewHolder> {

    /**
     * Computed once in the constructor; for example, on a 1080 px screen at density 3 this is
     * (1080 - 90 - 42) / 3 = 316.
     */
    private int itemWidth;
    /**
     * Null until onCreateViewHolder runs; convertUser relies on a holder having been created
     * before any bind.
     */
    private Drawable femaleIcon;
    private Drawable maleIcon;

    public RoomNewUserPagerUserListAdapter(Context context, int layoutResId, @Nullable List<RoomNewUserInfo> data) {
        super(layoutResId, data);
        itemWidth = (UIUtil.getScreenWidth(context) - (ScreenUtil.dip2px(15) * 2) - (ScreenUtil.dip2px(7) * 2)) / 3;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Both icons are loaded again on each holder creation, replacing the previous instances.
        femaleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_female);
        maleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_male);
        // setCompoundDrawables draws with the drawable's current bounds, so without these calls
        // the icons would have zero size.
        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
        return baseViewHolder;
    }

    /**
     * Delegating to getUserItem means an override of getUserItem also changes what getItem
     * returns.
     */
    @Nullable
    @Override
    public RoomNewUserInfo getItem(int position) {
        return getUserItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNewUserInfo item) {
        convertUser(helper, item);
    }

    protected void convertUser(BaseViewHolder helper, RoomNewUserInfo item) {
        RoomSquareLayout layoutHead = helper.getView(R.id.layout_user_head_image);
        ViewGroup.LayoutParams params = layoutHead.getLayoutParams();
        // Only the width is set here; the height is left to the layout's own params.
        params.width = itemWidth;
        layoutHead.setLayoutParams(params);

        ImageView ivHead = helper.getView(R.id.iv_user_head_image);
        ImageLoader.loadImageWithDefault(mContext, item.getAvatar(), ivHead, true);

        View onlineTagView = helper.getView(R.id.iv_online_tag);
        onlineTagView.setVisibility(item.isActive() ? View.VISIBLE : View.GONE);
        TextView ageTxt = helper.getView(R.id.tv_user_gender_and_age);
        // A gender value of 1 selects the male icon and background, and any other value selects
        // the female ones.
        Drawable icon = item.getGender() == 1 ? maleIcon : femaleIcon;
        ageTxt.setCompoundDrawables(icon, null, null, null);
        ageTxt.setBackground(ContextCompat.getDrawable(mContext, item.getGender() == 1 ? R.drawable.bg_room_new_user_male : R.drawable.bg_room_new_user_female));
        // The age is formatted as a plain integer under Locale.CHINA.
        ageTxt.setText(String.format(Locale.CHINA, "%d", getAge(item.getBirth())));
        helper.setText(R.id.tv_user_nick, item.getNick());
    }


    /**
     * Age is the difference of calendar years in the device time zone, less one while this year's
     * birthday is not yet reached, so a December birth shows 0 in the following January.
     */
    private int getAge(long birth) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birth);
        Calendar today = Calendar.getInstance();
        // The current time comes from CurrentTimeUtils rather than directly from the system clock.
        today.setTimeInMillis(CurrentTimeUtils.getCurrentTime());
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // A birthday on 15 March with today on 10 March gives 30 for the year difference, then 29,
        // because the day 10 is before 15.
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Marked nullable; the result comes straight from the base adapter's getItem.
     */
    @Nullable
    public RoomNewUserInfo getUserItem(int position) {
        return super.getItem(position);
    }
}
