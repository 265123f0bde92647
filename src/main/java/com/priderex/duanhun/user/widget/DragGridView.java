/*
 * Shows a list of nameplates as fixed-size tiles in a grid and, when dragging is switched on, lets
 * the user reorder them by long-press drag. setItemViews stores the list and rebuilds every child
 * through addItem and createItemView. Each tile is tagged with its nameplate id, so getSortItems
 * and getDefaultItems read the current on-screen order back from the children. A long press starts
 * a system drag and records the pressed tile in dragView. The grid's drag listener then moves that
 * tile into whichever slot the pointer is over, and the LayoutTransition animates each move.
 */
package com.priderex.duanhun.user.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.priderex.duanhun.R;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * 列数
     */
    private int columnCount = 4;

    /**
     * 动画时间
     */
    private long animDuration = 150L;

    /**
     * 子View 水平 margin，单位为 dp，默认为 1
     */
    private float horizontalMarginDp = 1;


    /**
     * 子View正常状态时的背景 resource ID
     */
    private int normalBackgroundRes = R.drawable.lib_tv_bg_normal;

    /**
     * 子View选中时的背景 resource ID
     */
    private int selectedBackgroundRes = R.drawable.lib_tv_bg_selected;

    /**
     * Last list passed to setItemViews; used only to rebuild tiles and for the emptiness check in
     * getSortItems, so order after a drag must be read from the children, not from here.
     */
    private List<UserNameplateVo> items;

    /**
     * Applied as both top and bottom margin of each tile, so adjacent rows are separated by twice
     * this value.
     */
    private float verticalMarginDp = 5f;

    /**
     * 点击监听
     */
    private DragGridView.OnItemClickListener itemClickListener;

    /**
     * False by default, so long presses and drag events are consumed without effect until
     * setHasDrag(true).
     */
    private boolean hasDrag;

    /**
     * 是否开启拖拽
     */
    public void setHasDrag(boolean hasDrag) {
        this.hasDrag = hasDrag;
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * The tile last long-pressed; assigned in onLongClick and read by the drag listener in the
     * started, location and ended phases.
     */
    private View dragView;
    private void initView() {

        // Calls the GridLayout version directly because the overridden setColumnCount calls
        // initView, which would recurse without end.
        super.setColumnCount(columnCount);

        // A fresh transition is installed on every initView call; it animates the remove/add pairs
        // done while dragging, over animDuration (150 ms).
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(animDuration);
        setLayoutTransition(transition);

        // Registered on the grid itself, so drag coordinates are in the grid's space and match the
        // children's getLeft/getTop bounds.
        DragGridView.this.setOnDragListener(dragListener);

    }

    private void refreshItems() {
        // Clearing first keeps repeated setItemViews calls from duplicating tiles; a null or empty
        // list leaves the grid empty.
        removeAllViews();
        if (items == null || items.isEmpty()) return;
        for (UserNameplateVo vo : items) {
            // addItem appends, so child order starts out equal to list order.
            addItem(vo);
        }
    }

    /**
     * 创建 Item
     */
    private View createItemView(UserNameplateVo vo) {
        // Inflated with a null root, so sizing comes only from the params built below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_name_plate_vo_list, null);
        int verticalMargin = dpToPx(verticalMarginDp);
        int horizontalMargin = dpToPx(horizontalMarginDp);
        // Tile width is derived from the screen width, not this view's width: with a 1080 px
        // screen, 4 columns and 1 dp at density 3, width = 1080 / 4 - 3 * 2 = 264 px.
        int parentWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = view.findViewById(R.id.layout_plate);

        SVGAImageView svgaImageView = view.findViewById(R.id.svga_imageview);
        // The nameplate id stored here is what getSortItems and getDefaultItems report.
        view.setTag(vo.getNameplateId());

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        int width = parentWidth / getColumnCount() - horizontalMargin*2;
        int height = DensityUtil.dip2px(getContext().getApplicationContext(), 25.0);

        params.width = width;
        params.height = height;
        // Only vertical margins are set; the horizontal margin is applied by subtracting it twice
        // from the width, and these params go on the inner plate layout rather than the inflated
        // root.
        params.setMargins(0,verticalMargin,0,verticalMargin );
        layout.setLayoutParams(params);

        // No effect URL means a static picture is loaded; otherwise the effect is played as an
        // SVGA animation.
        if (TextUtils.isEmpty(vo.getEffect())){
            ImageLoader.loadImageSimple(getContext(), vo.getPic(), svgaImageView);
        } else {
            SvgaCache.getInstance().loadSvga(svgaImageView,vo.getEffect(),getContext());
        }
        return view;
    }

    /**
     * dp转px
     */
    private int dpToPx(float dpValue) {
        // applyDimension returns a float and the cast truncates: 1 dp at density 2.625 gives 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }


    public void setItemViews(List<UserNameplateVo> items) {
        this.items = items;
        dirty = false;
        refreshItems();
    }

    /**
     * 添加 Item
     */
    public void addItem(UserNameplateVo vo){
        // Index -1 makes addView append at the end.
        addItem(vo, -1);
    }

    public void addItem(UserNameplateVo vo,int index) {
        dirty = true;

        View view = createItemView(vo);
        addView(view, index);
        view.setOnClickListener(this);
        // Both listeners point back to this grid, so every tile reports clicks and long presses to
        // the same handlers.
        view.setOnLongClickListener(this);
    }

    private boolean dirty;

    /**
     * 设置列数
     */
    @Override
    public void setColumnCount(int columnCount) {
        // Values below 1 are clamped to 1; initView then applies the count and reinstalls the
        // transition and drag listener, but existing tiles keep widths computed for the old count
        // until the items are set again.
        this.columnCount = columnCount < 1 ? 1 : columnCount;

        initView();
    }

    /**
     * 获取排序之后的 Items
     */
    @Nullable
    public String getSortItems() {
        // Null is decided by the stored list, not by the children, so tiles added only through
        // addItem still yield null.
        if (items==null||items.isEmpty()){
            return null;
        }
        List<Integer> data = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Reads tags in current child order, so any drag reordering is reflected; the tag is
            // unboxed to int.
            data.add((int) item.getTag());
        }

        // Serialises the ids as a JSON array and strips the brackets: ids 3, 7, 1 become "[3,7,1]"
        // and then "3,7,1".
        return JSON.toJSONString(data).replace("[", "").replace("]", "");
    }


    /**
     * 获取默认的 Items
     */
    public List<String> getDefaultItems() {
        List<String> data = new ArrayList<>();

        // Same walk as getSortItems but as strings; with no children it returns an empty list
        // rather than null.
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            data.add(String.valueOf(item.getTag()));
        }

        return data;
    }



    @Override
    public boolean onLongClick(View v) {
        // Returning true still consumes the long press when dragging is off.
        if (!hasDrag){
            return true;
        }
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
        // No ClipData or local state is passed; the listener finds the dragged tile through the
        // dragView field instead.
        v.startDrag(null, shadowBuilder, null, 0);

        dragView = v;

        return true;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The index is the tile's current position, so it changes after a drag.
            itemClickListener.onItemClick(v,this, indexOfChild(v));
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view,ViewGroup viewGroup, int index);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnDragListener dragListener = new OnDragListener() {

        // Snapshot of child rectangles taken once at drag start; moves during the drag do not
        // refresh it, so hit-testing uses the pre-drag layout.
        private Rect[] childBounds;

        private void updateChildBounds() {
            int cCount = getChildCount();
            childBounds = new Rect[cCount];

            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);

                Rect bound = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                childBounds[i] = bound;
            }
        }

        // Returns the first rectangle containing the point, or -1 when the pointer is over a gap
        // or margin.
        private int findChildIndex(int x, int y) {
            for (int i = 0; i < childBounds.length; i++) {
                if (childBounds[i].contains(x, y)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // With dragging off, every event is consumed without any change.
            if (!hasDrag){
                return true;
            }
            int what = event.getAction();

            switch (what) {
                case DragEvent.ACTION_DRAG_STARTED:

                    // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the
                    // later location and ended events.
                    updateChildBounds();

                    dragView.setBackgroundResource(selectedBackgroundRes);

                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // If the pointer enters the third slot, index is 2; the dragged tile is
                    // removed and re-inserted at 2, pushing the tiles after it along.
                    int index = findChildIndex((int) event.getX(), (int) event.getY());
                    // Skipping the tile's own slot avoids a remove/add, and its animation, on
                    // every move event while hovering in place.
                    if (index >= 0 && getChildAt(index) != dragView) {
                        removeView(dragView);
                        addView(dragView, index);
                    }

                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // Drag-ended arrives whether or not a drop happened, so the normal background
                    // is restored in both cases; ACTION_DROP falls through to default.
                    dragView.setBackgroundResource(normalBackgroundRes);

                    break;
                default:
                    break;
            }

            return true;
        }

    };
}
