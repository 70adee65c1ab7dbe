/*
 * Shows a platform date dialog limited to the given range and passes the picked day, set to
 * midnight, to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView: a platform DatePickerDialog limited to the
 * builder's range; the picked day goes to the listener.
 */
public class TimePickerView {
    private final DatePickerDialog dialog;

    /**
     * submitText is never applied, so the confirm button keeps the platform's own label, unlike
     * the library, which shows the given text.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end,
                          String cancelText, String submitText) {
        Calendar initial = date != null ? date : Calendar.getInstance();
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day, 0, 0, 0);
            listener.onTimeSelect(picked.getTime(), view);
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (d, w) -> d.cancel());
        }
    }

    public void setDate(Calendar date) {
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    /** Called with this picker when the dialog closes, picked or not. */
    public void setOnDismissListener(com.bigkoo.pickerview.listener.OnDismissListener listener) {
        dialog.setOnDismissListener(d -> listener.onDismiss(this));
    }
}
