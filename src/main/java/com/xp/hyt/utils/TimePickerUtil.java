/*
 * Opens a system date dialog on a given day and hands the picked day to a listener, both as a Date
 * at local midnight and as "yyyy-MM-dd" text.
 */
package com.xp.hyt.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker that reports the chosen day as a Date and as "yyyy-MM-dd" text.
 */
public class TimePickerUtil {

    private Context context;
    private TimePickerSelectListener selectListener;

    public TimePickerUtil(Context context) {
        this.context = context;
    }

    public void setTimePickerSelectListener(TimePickerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showTimePicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // If no listener is set, the pick is dropped.
                if (selectListener != null) {
                    Calendar selected = Calendar.getInstance();
                    // clear() zeroes the time fields, so picking 15 March 2024 gives 2024-03-15
                    // 00:00:00 local time and the text "2024-03-15".
                    selected.clear();
                    selected.set(year, month, dayOfMonth);
                    Date selectedDate = selected.getTime();
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    selectListener.onTimeSelect(selectedDate,
                            new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate), view);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface TimePickerSelectListener {
        void onTimeSelect(Date date, String strDate, View v);
    }
}
