/*
 * Modal progress dialog for the share module. initView must run after construction and before
 * setMessage, because it inflates the layout and assigns messageTv. It sizes the content to at
 * least one third of the screen width in both directions. show does nothing when the context is
 * null or a finishing activity, or when the dialog is already showing, and it logs runtime
 * failures instead of throwing.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.share.R;

public class LoadingDialog extends Dialog {
    private View contentView;
    private TextView messageTv;
    /**
     * Kept separately because a themed Dialog's getContext returns a wrapper, which would fail the
     * instanceof Activity check in isContextInvalid.
     */
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.share_download_dialog);
        this.context = context;
    }

    public void initView() {
        contentView = getLayoutInflater().inflate(R.layout.share_dialog_download, null);
        messageTv = contentView.findViewById(R.id.loading_message);
        // For example, a 1080 px wide screen gives a minimum of 360 px for both width and height.
        int minWidthAndHeight = (int) (DeviceUtils.getScreenWidth(getContext()) / 3f);
        contentView.setMinimumHeight(minWidthAndHeight);
        contentView.setMinimumWidth(minWidthAndHeight);
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            if (isContextInvalid(this.context)) {
                return;
            }
            if (!isShowing()) {
                super.show();
            }
        } catch (RuntimeException e) {
            CLog.v("LoadingDialog_show", e.getMessage());
        }
    }

    public void setMessage(CharSequence message) {
        int visiable;
        // When ValidationUtils.isNull reports the message as absent, the view is hidden; its
        // visibility is changed only when it differs.
        if (ValidationUtils.isNull(message)) {
            visiable = View.GONE;
        } else {
            visiable = View.VISIBLE;
        }
        if (messageTv.getVisibility() != visiable) {
            messageTv.setVisibility(visiable);
        }
        messageTv.setText(message);
    }

    public static boolean isContextInvalid(Context context) {
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }
}
