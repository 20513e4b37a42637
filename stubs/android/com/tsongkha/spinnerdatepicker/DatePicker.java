// Stand-in for the spinner date picker library, written for this project: year, month and day NumberPickers.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
    private final NumberPicker day, month, year;

    /** monthOfYear counts from 0 (January). */
    public DatePicker(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        setOrientation(HORIZONTAL);
        this.day = add(context, 1, 31);
        this.month = add(context, 0, 11);
        this.month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        this.year = add(context, 1900, 2100);
        this.year.setValue(year);
        this.month.setValue(monthOfYear);
        NumberPicker.OnValueChangeListener fitDay = (p, oldVal, newVal) -> fitDays();
        this.month.setOnValueChangedListener(fitDay);
        this.year.setOnValueChangedListener(fitDay);
        fitDays();
        this.day.setValue(dayOfMonth);
    }

    private NumberPicker add(Context context, int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Limits the day to the length of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue(), 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue();
    }

    public int getDayOfMonth() {
        return day.getValue();
    }
}
