/*
 * Builds a dialog from the dialog_scan layout with an optional title, a text message or a custom
 * view, a progress area and up to two buttons. Callers fill a CommonDialog.Builder, then call
 * create, which inflates the layout, sizes the window, hides the parts that were not set and wires
 * button clicks back to the caller's DialogInterface listeners. The resulting dialog will not show
 * for a null or finishing Activity context. Each method that has a body asks PatchProxy.proxy
 * first; when that result is supported, its value is used and the rest of the body is skipped.
 */
package com.obtara.common.res.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils2;

/**
 * Keeps the construction context so show can check that it is still usable, and caches the content
 * text view after its first lookup.
 */
public class CommonDialog extends Dialog {
    private Context context;
    private TextView contentText;
    /**
     * Passed to every PatchProxy.proxy call of the outer class; the Builder and each anonymous
     * listener declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only stores settings; nothing is inflated until create, and each create call builds a new
     * dialog.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String message;
        private String title;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private View customView;
        private Context context;
        private boolean cancelable = true;
        // whether a click on the confirm button also dismisses the dialog
        private boolean cancelOnTouchOutside = true;
        /**
         * -1 means no color was chosen; any other value is used as a color resource id and passed
         * to getColor.
         */
        private int cancelColor = -1;
        private int confirmColor = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns nothing, unlike the setters below, so it cannot be chained.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View v) {
            this.customView = v;
            return this;
        }

        public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public CommonDialog create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7424,new Class[0],CommonDialog.class);
            if(result.isSupported){
                return (CommonDialog) result.result;
            }
            // Uses 80% of the display width in integer math, e.g. 1080 px gives 1080 * 8 / 10 =
            // 864; the second argument 0 equals View.VISIBLE, so the progress area is shown.
            return create(ResourceUtils.getResources3().getDisplayMetrics().widthPixels * 8 / 10, 0);
        }

        @SuppressLint("InflateParams")
        public CommonDialog create(int width, int processVisibility) {
            PatchProxyResult result = PatchProxy.proxy(new  Object[]{new Integer(width),new Integer(processVisibility)},this,changeQuickRedirect,false,7425,new Class[]{Integer.TYPE,Integer.TYPE},CommonDialog.class);
            if(result.isSupported){
                return (CommonDialog) result.result;
            }
            // With no context nothing is built and callers receive null.
            if (context == null) {
                return null;
            }
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.mydialog_style);
            View layout = layoutInflater.inflate(R.layout.dialog_scan, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The width is applied through the window attributes after the content is added; the
            // height is left unchanged.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = width;
            dialog.getWindow().setAttributes(layoutParams);
            TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
            TextView dialogContentText = (TextView) layout.findViewById(R.id.dialog_content_text);
            if (StringUtils2.isBlank(title)) {
                titleText.setVisibility(View.GONE);
                // With no title, the message gets 20 extra pixels of top padding (raw pixels, not
                // dp).
                dialogContentText.setPadding(dialogContentText.getPaddingLeft(), dialogContentText.getPaddingTop() + 20, dialogContentText.getPaddingRight(), dialogContentText.getPaddingBottom());
            } else {
                // The title is parsed as HTML, so markup in it is rendered; the message below is
                // set as plain text.
                titleText.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
            }
            // A non-blank message wins; the custom view replaces everything inside dialog_content
            // only when the message is blank, and with neither, the layout's own content stays.
            if (!StringUtils2.isBlank(message)) {
                dialogContentText.setText(message);
            } else if (customView != null) {
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The value goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE
            // or View.GONE.
            layout.findViewById(R.id.process_layout).setVisibility(processVisibility);
            // set the cancel button
            if (!TextUtils.isEmpty(cancelText)) {
                TextView cancelBtn = (TextView) layout.findViewById(R.id.cancel_btn);
                cancelBtn.setText(cancelText);

                if (cancelColor != -1) {
                    cancelBtn.setTextColor(context.getResources().getColor(cancelColor));
                }

                // Without a cancel listener no click handler is set, so tapping the button neither
                // calls back nor dismisses.
                if (cancelListener != null) {
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // When the redirect handles the click, the click is still reported to
                            // the analytics helper before returning.
                            if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,7426,new Class[]{View.class},Void.TYPE).isSupported){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            cancelListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            // The dialog is dismissed after the callback on every cancel click,
                            // whatever the listener did.
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                // no cancel button: hide it and the divider,
                // and give the confirm button the full background.
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.divider).setVisibility(View.GONE);
                // With the cancel button gone, the confirm button takes this background so it
                // stands alone across the row.
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.public_border_20dp_base_color_1_dark_solid);
            }

            // The confirm text is white unless a confirm color resource was set.
            int confirmBtnColor = context.getResources().getColor(R.color.public_white);
            if (confirmColor != -1) {
                confirmBtnColor = context.getResources().getColor(confirmColor);
            }
            // set the confirm button
            if (!TextUtils.isEmpty(confirmText)) {
                TextView confirmBtn = (TextView) layout.findViewById(R.id.confirm_btn);
                confirmBtn.setText(confirmText);
                confirmBtn.setTextColor(confirmBtnColor);
                if (confirmListener != null) {
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,7427,new Class[]{View.class},Void.TYPE).isSupported){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            confirmListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            // The isShowing check skips a second dismiss when the listener already
                            // closed the dialog; with cancelOnTouchOutside false, the dialog stays
                            // open after the callback.
                            if (dialog != null && dialog.isShowing() && cancelOnTouchOutside){
                                dialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                // With no confirm text, the button is hidden and any confirm listener is never
                // attached.
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            // set the content view
            dialog.setContentView(layout);
            // The default true leaves the Dialog's own back-key and outside-touch behaviour
            // unchanged; false turns both off.
            if (!cancelable){
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;
        }
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Static, so callers can test a context before creating or showing a dialog.
     */
    public static boolean isInvalidContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,7417,new Class[]{Context.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        // A non-null context that is not an Activity always counts as valid; an Activity counts as
        // invalid once it is finishing.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    @Override
    public void dismiss() {
        if(PatchProxy.proxy(new Object[0],this, changeQuickRedirect,false,7415,new Class[0],Void.TYPE).isSupported){
            return ;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7414,new Class[0],Void.TYPE).isSupported){
            return;
        }
        try {
            // Showing is skipped silently for an invalid context, so no window is attached to a
            // finishing Activity.
            if (!isInvalidContext(context)){
                super.show();
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from super.show is printed and swallowed, so a failed show
            // never reaches the caller.
            e.printStackTrace();
        }
    }

    public TextView getContentTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7418,new Class[0],TextView.class);
        if(result.isSupported){
            return (TextView) result.result;
        }
        // The lookup is repeated on each call while the result is null, e.g. before the content
        // view is set or when a custom view removed the text.
        if (contentText == null) {
            contentText = (TextView) getWindow().getDecorView().findViewById(R.id.dialog_content_text);
        }
        return contentText;
    }
}
