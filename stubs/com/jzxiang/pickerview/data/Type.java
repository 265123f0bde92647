// Stand-in for TimePickerDialog 1.0.x com.jzxiang.pickerview.data.Type (the library is not served
// here). Which parts of a date the picker asks for.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
