/*
 * One card of the hot-recommend strip. initView inflates home_hot_recommend_item_layout and caches
 * its children, and bindRoom fills them from a HomeRoom. The card background cycles through five
 * drawables by list position, and a lock overlay shows when the room has a password. The room
 * avatar feeds both the round small cover and the large card image, with default drawables when it
 * is empty. Clicks are not handled here; HotRecommendView sets the listener.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.netease.nim.uikit.support.glide.GlideApp;

/**
 * 首页热门推荐单项
 */
@Deprecated
public class HomeRecommendItemView extends RelativeLayout {
    private ImageView coverImage;
    private View normalBackground;
    private View lockBackground;
    private ImageView smallCover;
    private TextView titleView;
    private TextView onlineNumberView;
    /**
     * Kept from construction and used for string formatting and image loading in bindRoom.
     */
    private Context context;

    public HomeRecommendItemView(Context context) {
        this(context, null);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop on, hence the annotation;
     * it still runs initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View layout = inflate(context, R.layout.home_hot_recommend_item_layout, this);
        coverImage = (ImageView) findViewById(R.id.cover);
        normalBackground = findViewById(R.id.normal_bg);
        lockBackground = findViewById(R.id.lock_bg);
        smallCover = (ImageView) findViewById(R.id.iv_small_cover);
        titleView = (TextView) findViewById(R.id.tv_title);
        onlineNumberView = (TextView) findViewById(R.id.online_number);
    }

    public void bindRoom(HomeRoom room, int position) {
        // A null room leaves the card showing whatever it was last bound with.
        if (room == null)
            return;
        // The room's online count is formatted into the online_number_text string.
        onlineNumberView.setText(context.getString(R.string.online_number_text, room.getOnlineNum()));
        titleView.setText(room.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so a room with no password hides the lock
        // overlay.
        lockBackground.setVisibility(TextUtils.isEmpty(room.getRoomPwd()) ? View.GONE : View.VISIBLE);
        // Example: positions 0 and 5 both get background 1, and position 7 gets background 3. A
        // negative position matches no branch and keeps the previous background.
        if (position % 5 == 0) {
            normalBackground.setBackgroundResource(R.drawable.bg_home_recommend_1);
        } else if (position % 5 == 1) {
            normalBackground.setBackgroundResource(R.drawable.bg_home_recommend_2);
        } else if (position % 5 == 2) {
            normalBackground.setBackgroundResource(R.drawable.bg_home_recommend_3);
        } else if (position % 5 == 3) {
            normalBackground.setBackgroundResource(R.drawable.bg_home_recommend_4);
        } else if (position % 5 == 4) {
            normalBackground.setBackgroundResource(R.drawable.bg_home_recommend_5);
        }

        if (!TextUtils.isEmpty(room.getAvatar())) {
            smallCover.setBackgroundColor(Color.TRANSPARENT);
            // Glide circle-crops the avatar and shows default_user_head while loading and on
            // failure.
            GlideApp.with(context).load(room.getAvatar())
                    .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    .placeholder(R.drawable.default_user_head)
                    .error(R.drawable.default_user_head)
                    .into(smallCover);
        } else {
            // With no avatar, the background colour of the small cover is not reset here.
            smallCover.setImageResource(R.drawable.default_user_head);
        }
        if (!TextUtils.isEmpty(room.getAvatar())) {
            // The same avatar URL is reused for the large card image.
            ImageLoader.loadCardImage(context, room.getAvatar(), coverImage);
        } else {
            coverImage.setImageResource(R.drawable.default_cover);
        }

    }
}
