/*
 * Shows a location string in an inflated TextView and hides the whole view when there is nothing
 * to show.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;

public class LocationView extends FrameLayout {
    private TextView textView;

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.community_layout_location, this);
        textView = findViewById(R.id.tv_location);
    }

    public void setLocation(String location) {
        // Null or empty input hides the view (GONE), so it takes no space. The text is still
        // assigned.
        setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
        textView.setText(location);
    }
}
