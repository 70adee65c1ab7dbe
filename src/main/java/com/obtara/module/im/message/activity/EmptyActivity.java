/*
 * Shows only a date picker, limited to 1 January 1900 through now and preset to year/month/day.
 * Confirming a date that is not in the future stores it as yyyy-MM-dd in the TimerSingle
 * singleton, and any dismissal finishes the activity.
 */
package com.obtara.module.im.message.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.module.im.R;
import com.obtara.module.im.message.models.TimerSingle;

import java.util.Calendar;
import java.util.Date;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        showDatePicker();
    }

    private int year = 1994;

    /**
     * Zero-based like Calendar.MONTH, so the default 1 preselects February.
     */
    private int month = 1;

    private int day = 1;

    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();

        startDate.set(1900, 0, 1);
        selectedDate.set(year, month, day);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                //设置返回的时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                // A future date shows a message and stores nothing, though the fields still keep
                // the picked values.
                if (DateUtils.isFutureDate(year, month, day)) {
                    SnackbarUtils.showMessage(EmptyActivity.this, "对不起，你不能设置当前时间以后的某个时期");
                } else {
                    TimerSingle timerSingle = TimerSingle.getTimerSingle();
                    timerSingle.setTime(formatDate(year, month, day));
                }
            }
        });
        builder.setSubmitText("完成");
        builder.setCancelText("取消");
        builder.setSubmitColor(0xFF121212);
        builder.setCancelColor(0xFF121212);
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        TimePickerView mDatePicker = builder.build();
        mDatePicker.show();
        // Set after show(); any dismissal ends the activity, so it never outlives the picker.
        mDatePicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        });
    }

    private String formatDate(int year, int month, int day) {
        // Adds 1 to the zero-based month and zero-pads month and day to two digits, e.g. (1994, 1,
        // 5) gives "1994-02-05" and (2000, 11, 25) gives "2000-12-25".
        return year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
    }

}
