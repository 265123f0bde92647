// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: a grid of the
// emoticons (see EmojiManager) with a delete key at its end; a tap hands the emoticon's tag (or
// "/DEL") to the listener given to show().
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPickerView extends FrameLayout {

    private static final int COLUMNS = 7;
    /** The picker's height when its layout does not fix one. */
    private static final int DEFAULT_HEIGHT_DP = 220;
    private static final String DELETE_LABEL = "\u232B";

    private final List<String> keys = new ArrayList<>();
    private IEmoticonSelectedListener listener;
    private GridView grid;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keys.addAll(EmojiManager.getTags());
        keys.add(EmojiManager.DELETE_KEY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP,
                    getResources().getDisplayMetrics());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Fills the picker (once) and sends what is tapped to the listener. */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (grid != null) {
            return;
        }
        grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new KeyAdapter());
        // Only emoticon tags and the delete key reach the listener. The UIKit picker also has
        // sticker tabs that call onStickerSelected, but this stub offers no stickers, so that
        // method is never called.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (this.listener != null) {
                this.listener.onEmojiSelected(keys.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private final class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics());
                cell.setPadding(0, padding, 0, padding);
            }
            String key = keys.get(position);
            cell.setText(EmojiManager.DELETE_KEY.equals(key) ? DELETE_LABEL : EmojiManager.getEmoji(key));
            cell.setContentDescription(key);
            return cell;
        }
    }
}
