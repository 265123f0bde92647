/*
 * Vertical block of five HomeRecommendItemView slots from home_hot_recommend_layout. setData binds
 * the first five rooms, at most, in order and hides the slots beyond the room count. Each slot it
 * binds gets a click listener that opens the room screen for that room's uid. An empty list
 * returns early and leaves the slots as they were.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendView extends LinearLayout {
    private Context context;
    private HomeRecommendItemView item1;
    private HomeRecommendItemView item2;
    private HomeRecommendItemView item3;
    private HomeRecommendItemView item4;
    private HomeRecommendItemView item5;

    private List<HomeRecommendItemView> itemViews;


    public HotRecommendView(Context context) {
        this(context, null);
    }

    public HotRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HotRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View layout = inflate(context, R.layout.home_hot_recommend_layout, this);
        setOrientation(VERTICAL);
        item1 = (HomeRecommendItemView) findViewById(R.id.item_1);
        item2 = (HomeRecommendItemView) findViewById(R.id.item_2);
        item3 = (HomeRecommendItemView) findViewById(R.id.item_3);
        item4 = (HomeRecommendItemView) findViewById(R.id.item_4);
        item5 = (HomeRecommendItemView) findViewById(R.id.item_5);

        // List order matches item_1 to item_5, so index i in setData maps to the i-th slot.
        itemViews = new ArrayList<>(5);
        itemViews.add(item1);
        itemViews.add(item2);
        itemViews.add(item3);
        itemViews.add(item4);
        itemViews.add(item5);



    }


    public void setData(final List<HomeRoom> rooms) {
        if (CollectionUtils.isEmpty(rooms))
            return;
        // Example: with 3 rooms, slots 1 to 3 are shown and bound with positions 0 to 2, and slots
        // 4 and 5 are hidden. With 8 rooms, all five slots are shown and rooms 5 to 7 are not
        // displayed.
        final int roomCount = rooms.size();
        setItemVisible(roomCount);
        for (int i = 0, size = Math.min(roomCount, 5); i < size; i++) {
            HomeRecommendItemView item = itemViews.get(i);
            // The index doubles as the position, which picks the card's background drawable.
            item.bindRoom(rooms.get(i),i);
            // A final copy of the index for the listener. The listener reads rooms by index when
            // clicked, so later changes to the caller's list show through.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeRoom room = rooms.get(position);
                    // A null entry is also skipped by bindRoom, so its slot neither updates nor
                    // navigates.
                    if (room != null)
                        AVRoomActivity.start(context, room.getUid());
                }
            });
        }
    }


    /**
     * Each slot is shown only when the count reaches its 1-based place; a count of 0 would hide
     * all five.
     */
    private void setItemVisible(int roomCount) {
        item1.setVisibility(roomCount>=1?View.VISIBLE:View.GONE);
        item2.setVisibility(roomCount>=2?View.VISIBLE:View.GONE);
        item3.setVisibility(roomCount>=3?View.VISIBLE:View.GONE);
        item4.setVisibility(roomCount>=4?View.VISIBLE:View.GONE);
        item5.setVisibility(roomCount>=5?View.VISIBLE:View.GONE);
    }
}
