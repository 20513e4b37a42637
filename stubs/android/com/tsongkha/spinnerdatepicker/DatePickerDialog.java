// Stand-in for the spinner date picker library, written for this project: a dialog around DatePicker whose OK button reports the date.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class DatePickerDialog extends AlertDialog {
    public interface OnDateSetListener {
        /** monthOfYear counts from 0 (January). */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    DatePickerDialog(Context context, int spinnerTheme, final OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        Context themed = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        picker = new DatePicker(themed, year, monthOfYear, dayOfMonth);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (callback != null)
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> cancel());
    }

    public DatePicker getDatePicker() {
        return picker;
    }
}
