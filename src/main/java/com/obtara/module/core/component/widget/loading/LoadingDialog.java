/*
 * Builds and shows a modal loading dialog whose content is a square, at least a third of the
 * screen width on each side, with an optional message line. Callers either use the Builder, which
 * inflates the view, applies the message and cancel settings and shows the dialog in one call, or
 * construct the dialog directly and call initView before setMessage, since setMessage uses the
 * message view that initView looks up. Showing is skipped for a null context or a finishing
 * Activity, and runtime exceptions thrown while showing are logged instead of propagating.
 */
package com.obtara.module.core.component.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.module.core.R;

public class LoadingDialog
extends Dialog {
    private View contentView;
    private Context context;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_style);
        this.context = context;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * True for a null context or an Activity that is finishing; a context that is not an Activity
     * always counts as valid.
     */
    public static boolean isContextInvalid(Context context) {
        return context == null || context instanceof Activity && ((Activity)context).isFinishing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initView() {
        this.contentView = this.getLayoutInflater().inflate(R.layout.dialog_loading, null);
        this.messageView = (TextView)this.contentView.findViewById(R.id.loading_message);
        // For example, a screen width of 1080 gives 1080 / 3.0f = 360.0, so the content is at
        // least 360 by 360; the cast drops any fraction, so a width of 1000 gives 333.
        int size = (int)(DeviceUtils.getScreenWidth(this.getContext()) / 3.0f);
        this.contentView.setMinimumHeight(size);
        this.contentView.setMinimumWidth(size);
        this.setContentView(this.contentView);
    }

    public void setMessage(CharSequence charSequence) {
        // Null or empty text hides the message. Any other text shows it.
        int visibility = TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE;
        if (this.messageView.getVisibility() != visibility) {
            this.messageView.setVisibility(visibility);
        }
        this.messageView.setText(charSequence);
    }

    @Override
    public void show() {
        try {
            // Skipping a dialog that is already showing makes repeated show calls harmless.
            if (!LoadingDialog.isContextInvalid(this.context) && !this.isShowing()) {
                super.show();
            }
        }
        catch (RuntimeException runtimeException) {
            CLog.v("LoadingDialog_show", runtimeException.getMessage());
        }
    }

    /**
     * Holds settings for create; cancelable and canceled-on-touch-outside start as true, while the
     * cancel listener starts null and finishActivityOnDismiss starts false.
     */
    public static class Builder {
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnCancelListener cancelListener;
        private Context context;
        private boolean finishActivityOnDismiss;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        /**
         * Returns a dialog that has already been asked to show, unless the context check in show
         * skipped it.
         */
        public LoadingDialog create() {
            final LoadingDialog loadingDialog = new LoadingDialog(this.context);
            loadingDialog.initView();
            loadingDialog.setMessage(this.message);
            loadingDialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            loadingDialog.setCancelable(this.cancelable);
            loadingDialog.setOnCancelListener(this.cancelListener);
            loadingDialog.show();
            if (this.finishActivityOnDismiss) {
                // The dismiss listener is set after show, so it only reacts to dismissals that
                // happen later.
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Finishes the Builder's context only when it is an Activity that is not
                        // already finishing.
                        if (Builder.this.context != null && Builder.this.context instanceof Activity && !((Activity)Builder.this.context).isFinishing()) {
                            ((Activity)Builder.this.context).finish();
                        }
                    }
                });
            }
            return loadingDialog;
        }

        public Builder setMessage(CharSequence charSequence) {
            this.message = charSequence;
            return this;
        }

    }

}
