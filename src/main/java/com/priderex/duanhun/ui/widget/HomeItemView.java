/*
 * Home-list tile that inflates list_item_home_layout into itself and caches its child views and
 * spacing sizes. When tapped, it opens the room screen for the uid of the bound HomeRoom. The view
 * is its own click listener, set in the constructor, so a tap before setRoom does nothing.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.home.bean.HomeRoom;

public class HomeItemView extends RelativeLayout implements View.OnClickListener {
    private SquareImageView coverImage;
    private ImageView categoryImage;
    private ImageView lockImage;
    private TextView titleView;
    private ImageView labelImage;
    private TextView onlineNumberView;
    private int smallPadding;
    private int mediumSpacing;
    private int largeSpacing;
    private HomeRoom room;

    /**
     * The context the view was built with; it is used to start the room activity.
     */
    private Context context;

    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.list_item_home_layout, this);
        coverImage = (SquareImageView) findViewById(R.id.iv_cover);
        categoryImage = (ImageView) findViewById(R.id.iv_tab_category);
        lockImage = (ImageView) findViewById(R.id.lock_bg);
        titleView = (TextView) findViewById(R.id.title);
        labelImage = (ImageView) findViewById(R.id.iv_tab_label);
        onlineNumberView = (TextView) findViewById(R.id.tv_online_number);
        // Both getDimensionPixelOffset and the int cast of getDimension truncate to whole pixels.
        smallPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        mediumSpacing = (int) context.getResources().getDimension(R.dimen.dp_14);
        largeSpacing = (int) context.getResources().getDimension(R.dimen.dp_21);
        setOnClickListener(this);
    }

    /** The room a tap on the tile opens. */
    public void setRoom(HomeRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // The null check covers taps before setRoom, or after setRoom(null).
        if (room != null)
            AVRoomActivity.start(context, room.getUid());
    }
}
