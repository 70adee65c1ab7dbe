/*
 * Confirmation dialog with a cancel and a confirm button, using a theme chosen by the caller.
 * Cancel simply closes it. Confirm forwards to a listener set through setConfirmListener and
 * leaves the dialog open, so that listener decides whether to dismiss. The listener is read at
 * click time, so it may be set before or after the dialog is shown.
 */
package com.obtara.module.im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.module.im.R;

/**
 * 举报群聊
 *
 */
public class ReportDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives a null view when confirm is tapped. If it is unset, confirm does nothing apart from
     * analytics.
     */
    private View.OnClickListener confirmListener;

    public ReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16087,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // The layout must be set first so that both button lookups find their views.
        setContentView(R.layout.im_dialog_report);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16088,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16089,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Unlike the cancel path, this path never calls dismiss.
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 确定按钮事件
     */
    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

}
