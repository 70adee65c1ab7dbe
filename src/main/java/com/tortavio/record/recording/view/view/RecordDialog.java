/*
 * A themed dialog whose key handling passes every key to the base Dialog unchanged.
 */
package com.tortavio.record.recording.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

public class RecordDialog extends Dialog {
    public RecordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
