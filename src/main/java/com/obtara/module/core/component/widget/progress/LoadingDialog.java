/*
 * A loading dialog with an optional message, plus a builder that configures one and shows it at
 * once. initView must run before setMessage because it creates the message view. show refuses to
 * display when the owning context is null or a finishing activity, or when the dialog is already
 * showing. It logs runtime errors instead of throwing them. The builder can also finish the owning
 * activity once the dialog is dismissed.
 */
package com.obtara.module.core.component.widget.progress;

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

public class LoadingDialog extends Dialog {

    private Context context;
    private TextView messageView;
    private View contentView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_style);
        this.context = context;
    }

    public static boolean isContextGone(Context context) {
        // Only finishing activities count as gone; any other non-null context, such as an
        // application context, is treated as usable.
        return context == null || (context instanceof Activity
                && ((Activity) context).isFinishing());
    }

    public void initView() {
        contentView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        messageView = contentView.findViewById(R.id.loading_message);
        // A third of the screen width is used as both minimum height and minimum width, so the box
        // stays square at least that size; e.g. 1080 px wide gives 360.
        int size = (int) (DeviceUtils.getScreenWidth(getContext()) / 3f);
        contentView.setMinimumHeight(size);
        contentView.setMinimumWidth(size);
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // Any RuntimeException from super.show is logged with its message and swallowed, so
            // callers never see it.
            if (!isContextGone(this.context) && !isShowing())
                super.show();
        } catch (RuntimeException e) {
            CLog.v("LoadingDialog_show", e.getMessage());
        }
    }

    public void setMessage(CharSequence message) {
        // An empty or null message hides the text view; visibility is only set when it changes.
        int visibility = TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE;
        if (messageView.getVisibility() != visibility) {
            messageView.setVisibility(visibility);
        }
        messageView.setText(message);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private Context context;
        private CharSequence message;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnCancelListener cancelListener;
        private boolean dismissActivityOnDismiss;


        public Builder(Context context) {
            this.context = context;
            // Both cancel options default to true.
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(this.context);
            dialog.initView();
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            // create shows the dialog before returning, and the dismiss listener is attached only
            // after show.
            dialog.show();
            if (dismissActivityOnDismiss) {
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface paramDialogInterface) {
                        // The activity is finished only if the context is an Activity that is not
                        // already finishing.
                        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
                            ((Activity) context).finish();
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
