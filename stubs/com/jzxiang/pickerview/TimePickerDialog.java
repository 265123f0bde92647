// Stand-in for TimePickerDialog 1.0.x com.jzxiang.pickerview.TimePickerDialog (the library is not
// served here). A dialog with wheels for year, month (and day); its sure button hands the picked
// date back to the OnDateSetListener, its cancel button just closes it.
package com.jzxiang.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * This stub builds its layout in code: a bar in the theme colour holding cancel, title and sure,
 * then NumberPicker wheels for year and month, plus a day wheel for YEAR_MONTH_DAY. Every wheel
 * starts at today, with no way to set a start date or limits, and years run from ten before to ten
 * after the current one. Sure passes the picked date's first local moment to the callback, using
 * day 1 for YEAR_MONTH, then closes the dialog.
 */
public class TimePickerDialog extends DialogFragment {

    private static final int YEAR_SPAN = 10;

    private Builder config = new Builder();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public TimePickerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(config.themeColor);
        TextView cancel = makeText(context, "取消", padding);
        TextView title = makeText(context, config.title, padding);
        title.setGravity(Gravity.CENTER);
        TextView sure = makeText(context, "确定", padding);
        toolbar.addView(cancel);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        yearPicker = makeWheel(context, year - YEAR_SPAN, year + YEAR_SPAN, year);
        monthPicker = makeWheel(context, 1, 12, now.get(Calendar.MONTH) + 1);
        wheels.addView(yearPicker, wheelParams());
        wheels.addView(makeUnit(context, "年"));
        wheels.addView(monthPicker, wheelParams());
        wheels.addView(makeUnit(context, "月"));
        if (config.type == Type.YEAR_MONTH_DAY) {
            dayPicker = makeWheel(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH),
                    now.get(Calendar.DAY_OF_MONTH));
            wheels.addView(dayPicker, wheelParams());
            wheels.addView(makeUnit(context, "日"));
            // Changing the year or month shrinks the day wheel to fit that month, e.g. 31 moved to
            // February 2023 becomes 28, since fitDayRange takes min(31, 28).
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDayRange();
            yearPicker.setOnValueChangedListener(fitDays);
            monthPicker.setOnValueChangedListener(fitDays);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (config.callBack != null) {
                config.callBack.onDateSet(this, getPickedMillseconds());
            }
            dismiss();
        });
        return root;
    }

    private void fitDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), max);
        dayPicker.setMaxValue(max);
        dayPicker.setValue(day);
    }

    /** The first moment of the picked day (or month), in local time. */
    private long getPickedMillseconds() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        int day = dayPicker != null ? dayPicker.getValue() : 1;
        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, day);
        return picked.getTimeInMillis();
    }

    private TextView makeText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        // Dark text on a light bar, white on a dark one.
        double luminance = 0.299 * Color.red(config.themeColor) + 0.587 * Color.green(config.themeColor)
                + 0.114 * Color.blue(config.themeColor);
        view.setTextColor(luminance > 160 ? 0xFF333333 : Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private TextView makeUnit(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(config.wheelItemTextNormalColor);
        return view;
    }

    private NumberPicker makeWheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            // The wheel text colour is set only on API 29 and later, and only to the selector
            // colour; the normal colour tints just the unit labels, not the unselected wheel
            // items.
            picker.setTextColor(config.wheelItemTextSelectorColor);
        }
        return picker;
    }

    private static LinearLayout.LayoutParams wheelParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    public static class Builder {

        private Type type = Type.YEAR_MONTH_DAY;
        private String title = "";
        private int themeColor = 0xFFE60012;
        private int wheelItemTextNormalColor = 0xFF999999;
        private int wheelItemTextSelectorColor = 0xFF404040;
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        /** The colour of the bar with the title and the buttons. */
        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            this.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            Builder copy = new Builder();
            copy.type = type;
            copy.title = title;
            copy.themeColor = themeColor;
            copy.wheelItemTextNormalColor = wheelItemTextNormalColor;
            copy.wheelItemTextSelectorColor = wheelItemTextSelectorColor;
            copy.callBack = callBack;
            dialog.config = copy;
            return dialog;
        }
    }
}
