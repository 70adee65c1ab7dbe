/*
 * Wraps a CommonDialog around an inflated layout whose text view shows a loading message, with
 * only a cancel button wired to the caller's listener. The constructor builds the dialog but does
 * not show it. Callers then use setMessage, show and dismiss. Outside touches and cancellation are
 * turned off, so it closes through the cancel button listener or dismiss.
 */
package com.obtara.module.play.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtara.common.res.dialog.CommonDialog;
import com.obtara.module.play.R;

public class PlayProgressDialog {

    View contentView;
    TextView messageView;

    CommonDialog dialog;

    public PlayProgressDialog(Context context, DialogInterface.OnClickListener onCancelListener) {
        contentView = LayoutInflater.from(context).inflate(R.layout.play_progress_dialog, null, false);
        messageView = (TextView) contentView.findViewById(R.id.txt_load);
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCancelButton("取消", onCancelListener);
        builder.setConfirmButton(null, null);
        builder.setCustomView(contentView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public boolean isShowing() {
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // Showing is skipped while already visible, so repeated calls do nothing; dismiss likewise
        // acts only while visible.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
