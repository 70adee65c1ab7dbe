/*
 * Wraps a CommonDialog around an inflated progress layout whose text view shows a loading message,
 * with a negative button bound to the caller's cancel listener. Each public method first routes
 * through Robust's PatchProxy and returns early when a patch handles the call.
 */
package com.obtara.module.play.playsing.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.dialog.CommonDialog;
import com.obtara.module.play.R;

public class LoadingDialog {

    /**
     * Robust fills this in when a patch is loaded; while it is null, PatchProxy reports no support
     * and the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView loadText;
    View rootView;
    CommonDialog dialog;

    public LoadingDialog(Context context, DialogInterface.OnClickListener cancelListener) {
        rootView = LayoutInflater.from(context).inflate(R.layout.play_progress_dialog, null, false);
        loadText = rootView.findViewById(R.id.txt_load);
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setNegativeButton("取消", cancelListener);
        builder.setPositiveButton(null, null);
        builder.setView(rootView);
        dialog = builder.create();
        // With both flags off, back presses and outside taps leave the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void setLoadingText(String loadingText) {
        if (PatchProxy.proxy(new Object[]{loadingText}, this, changeQuickRedirect, false, 20044, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        loadText.setText(loadingText);
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20045, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null dialog counts as not showing.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The isShowing guard makes repeated show() calls no-ops instead of showing the dialog
        // again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing only while showing turns extra dismiss() calls into no-ops.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
