// Stand-in for com.limxing.library.AlertView (the library is not served here): a year/month/day
// picker dialog limited to [minYear, maxYear], opened at the given date; its confirm button hands
// the date to the listener as "yyyy-MM-dd".
package com.limxing.library;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class AlertView {

    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public AlertView(String confirmText, Context context, int minYear, int maxYear,
                     final OnConfirmeListener listener, int year, int month, int day) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);

        // NumberPicker keeps each value inside its range.
        yearPicker = picker(context, minYear, maxYear, year);
        monthPicker = picker(context, 1, 12, month);
        dayPicker = picker(context, 1, daysIn(yearPicker.getValue(), monthPicker.getValue()), day);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The last day follows the month (and February the year).
                dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        pickers.addView(dayPicker);
        root.addView(pickers);

        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.result(String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(),
                        monthPicker.getValue(), dayPicker.getValue()));
            }
        });
        root.addView(confirm);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
