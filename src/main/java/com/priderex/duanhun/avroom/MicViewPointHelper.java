/*
 * Places one square overlay PairAnimationView over each mic seat currently laid out in the grid,
 * and records a point per seat for gift effects. For each attached grid child it maps the child
 * index to a mic position through micLayout. It then reuses or creates the overlay stored under
 * position minus one, positions it with margins relative to micLayout, and finally replaces
 * AvRoomDataManager's mMicPointMap with the new points. Callers pass the returned array back in so
 * that existing overlays are moved instead of added again.
 */
package com.priderex.duanhun.avroom;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.MicroView;
import com.priderex.duanhun.common.widget.PairAnimationView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

public class MicViewPointHelper {

    /**
     * Overlays are keyed by mic position minus one; a null array is replaced by a new one, which
     * is then returned.
     */
    public static SparseArray<PairAnimationView> attachMicPointViews(Context context, MicroView micLayout, RecyclerView micGridView, SparseArray<PairAnimationView> micViews) {
        if (micViews == null) {
            micViews = new SparseArray<>(9);
        }
        SparseArray<Point> micCenterPointMap = new SparseArray<>();
        // Overlay edge length is 80dp in pixels; the point and the margins both subtract half of
        // it, so the box is centred on the seat.
        int dp = DensityUtil.dip2px(context.getApplicationContext(), 80.0);
        //麦位
        int childCount = micGridView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + childCount);
        // Only children currently attached to the RecyclerView are visited, so seats not laid out
        // get no entry in the new point map.
        for (int i = 0; i < childCount; i++) {
            View micViewContainer = micGridView.getChildAt(i);
            int micPos = micLayout.getMicPosition(i);
            int[] loc = new int[2];
            int[] nickLoc = new int[2];
            View micParentView = micViewContainer.findViewById(R.id.micro_layout);
            View nickTextView = micViewContainer.findViewById(R.id.nick);
            // 无法找到micro_layout就采用默认布局进行处理
            if (micParentView == null) {
                micParentView = micViewContainer;
            }
            micParentView.getLocationInWindow(loc);
            nickTextView.getLocationInWindow(nickLoc);
            // Window coordinates of the top-left corner of the centred box: a seat at window x
            // 100, width 120, with dp 240 gives 100 + 60 - 120 = 40.
            int x = loc[0] + micParentView.getWidth() / 2;
            int y = loc[1] + micParentView.getHeight() / 2;

            x -= dp / 2;
            y -= dp / 2;

            PairAnimationView originView = micViews.get(micPos - 1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp, dp);
            micParentView.getLocationInWindow(loc);
            int[] recyclerLoc = new int[2];
            micLayout.getLocationInWindow(recyclerLoc);
            // Same corner, but relative to micLayout's own window position, because the overlay is
            // added as a child of micLayout.
            params.leftMargin = loc[0] - recyclerLoc[0] + micParentView.getWidth() / 2 - dp / 2;
            params.topMargin = loc[1] - recyclerLoc[1] + micParentView.getHeight() / 2 - dp / 2;

            // An existing overlay only receives new layout params, so repeated calls don't stack
            // duplicate views in micLayout.
            if (originView == null) {
                PairAnimationView micView = new PairAnimationView(context);
                micViews.put(micPos - 1, micView);
                micView.setLayoutParams(params);
                micLayout.addView(micView);
            } else {

                originView.setLayoutParams(params);
            }

            // The stored point is the box's top-left corner in window coordinates, not the seat
            // centre itself.
            micCenterPointMap.put(micPos - 1, new Point(x, y));
        }

        ///记录麦特效显示的位置
        AvRoomDataManager.get().mMicPointMap = micCenterPointMap;
        return micViews;
    }

}
