// Stand-in for TimePickerDialog 1.0.x com.jzxiang.pickerview.listener.OnDateSetListener (the
// library is not served here). Hears the date picked in a TimePickerDialog.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    /** The picked date, as epoch milliseconds of its first moment in local time. */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
