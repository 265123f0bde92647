/*
 * Binds RoomNewUserInfo items into rows with a round avatar whose border color cycles by row, the
 * nickname, a gender and age badge, and a follow button. A click on the follow area is passed to
 * OnFollowClickListener along with the row position, the uid and the current like state. Row
 * positions are the adapter position minus one. The gender icons are created along with each view
 * holder and shared by every bind.
 */
package com.priderex.duanhun.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;

import java.util.Calendar;
import java.util.Locale;

public class RoomNewUserPagerUserListLoadMoreAdapter extends BaseQuickAdapter<RoomNewUserInfo, BaseViewHolder> {

    private Drawable femaleIcon;
    private Drawable maleIcon;
    /**
     * Stays null unless assigned; while it is null, notifyFollow does nothing.
     */
    private OnFollowClickListener followListener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        femaleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_female);
        maleIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_male);
        // setCompoundDrawables uses these bounds, so without them the icons draw at zero size.
        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNewUserInfo item) {
        convertUser(helper, item);
    }

    protected void convertUser(BaseViewHolder helper, RoomNewUserInfo item) {
        // One less than the adapter position, so the first adapter row gives -1; the click lambda
        // captures this value at bind time, and it is updated only on the next bind.
        int position = helper.getAdapterPosition() - 1;
        CircleImageView ivHead = helper.getView(R.id.iv_user_head_image);
        ImageLoader.loadImageWithDefault(mContext, item.getAvatar(), ivHead, true);
        // The border color cycles through four colors by position; see getBorderColor.
        ivHead.setBorderColor(getBorderColor(position));
        helper.setText(R.id.tv_user_nick, item.getNick());
        TextView ageTxt = helper.getView(R.id.tv_user_gender_and_age);
        Drawable icon = item.getGender() == 1 ? maleIcon : femaleIcon;
        ageTxt.setCompoundDrawables(icon, null, null, null);
        ageTxt.setBackground(ContextCompat.getDrawable(mContext, item.getGender() == 1 ? R.drawable.bg_room_new_user_male : R.drawable.bg_room_new_user_female));
        ageTxt.setText(String.format(Locale.CHINA, "%d", getAge(item.getBirth())));
        TextView followTv = helper.getView(R.id.tv_follow_button);
        // The button is enabled only when the user is already liked, and its text switches between
        // two labels on the same flag.
        followTv.setEnabled(item.isLike());
        followTv.setText(item.isLike() ? "已关注" : "关注");
        // The listener sits on the surrounding layout, not on the text view, and captures this
        // bind's position and item.
        helper.<LinearLayout>getView(R.id.layout_follow_state).setOnClickListener(v ->
                notifyFollow(position, item, v));


    }

    private void notifyFollow(int position, RoomNewUserInfo item, View v) {
        // Sends the like state as it was before the click; any change of state is left to the
        // listener.
        if (this.followListener != null) this.followListener.onFollowClick(position, item.getUid(), item.isLike());
    }

    private int getBorderColor(int position) {
        int colors[] = {0x2EB68DF0, 0x2E65D6B3, 0x2EF9B5B7, 0x2EF9CD4D};
        // Java's remainder keeps the sign: position 5 gives index 1, the second color, while
        // position -1 gives -1 and falls back to colors[0].
        int index = position % 4;
        // negative positions fall back to the first color
        return index > 0 ? colors[index] : colors[0];
    }

    private int getAge(long birth) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birth);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(CurrentTimeUtils.getCurrentTime());
        // Birth in June 2000 with today in May 2020 gives 20 - 1 = 19, because May is before June.
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    @Nullable
    @Override
    public RoomNewUserInfo getItem(int position) {
        return getUserItem(position);
    }

    /**
     * Passes 0 to the base adapter as the layout resource id.
     */
    protected RoomNewUserPagerUserListLoadMoreAdapter() {
        super(0);
    }

    @Nullable
    public RoomNewUserInfo getUserItem(int position) {
        return super.getItem(position);
    }

    /**
     * Receives the row position, the user's uid and the like state at the time of the click.
     */
    public interface OnFollowClickListener {
        void onFollowClick(int position, long uid, boolean isFollow);
    }
}
