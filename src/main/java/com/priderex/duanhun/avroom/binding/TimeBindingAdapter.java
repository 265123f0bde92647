/*
 * Binds the drawTime layout attribute to a TextView: the view is hidden when the value is zero or
 * cannot be parsed, and otherwise shows the value formatted as a time.
 */
package com.priderex.duanhun.avroom.binding;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.TextView;

import com.priderex.xchat_android_library.utils.DateUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

public class TimeBindingAdapter {

    @BindingAdapter(value = {"drawTime"}, requireAll = false)
    public static void bindDrawTime(TextView tvDraw, String drawTime) {
        // A null, blank or non-numeric string fails to parse and leaves time at 0, so "abc" hides
        // the view exactly as "0" does.
        long time = 0;
        try {
            time = Long.parseLong(drawTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time == 0) {
            tvDraw.setVisibility(View.GONE);
        } else {
            tvDraw.setVisibility(View.VISIBLE);
            tvDraw.setText(DateUtils.formatTime(BasicConfig.INSTANCE.getAppContext(), time, true, false));
        }
    }

}
