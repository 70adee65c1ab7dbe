/*
 * Builds and shows a themed Android dialog from an inflated layout, holding an optional title, a
 * message or a caller-supplied view, and up to two buttons. Callers set fields on the nested
 * Builder, then create() or createDialog() inflates the layout, fills or hides each part from
 * those fields, wires click handlers and sets the cancel flags on a new AppDialog. The dialog
 * keeps the context it was built with, so show() can refuse to open over a null context or a
 * finishing Activity. getContentText() later finds the message view in the window and caches it.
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

import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;

/**
 * AppDialog
 */
public class AppDialog extends Dialog {

    /**
     * Set by getContentText() after the first successful lookup and null until then.
     */
    private TextView contentText;
    /**
     * Kept so show() can test it on each call; the Builder passes its own context here.
     */
    private Context context;
    public AppDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * A null context is invalid, and so is an Activity that is finishing; any other non-null
     * context passes, including one that is not an Activity.
     */
    public static boolean isContextInvalid(Context context) {
        return context == null || ((context instanceof Activity) && ((Activity) context).isFinishing());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Neither path lets show() throw. An invalid context skips the call silently, and any
        // RuntimeException raised while showing is printed and swallowed, so the caller never sees
        // the failure.
        try {
            if (!isContextInvalid(context)) {
                super.show();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects content, button texts, listeners and cancel flags. Nothing is built until
     * createDialog() runs, so the setters may be called in any order.
     */
    public static class Builder {
        private boolean cancelable = true;
        /**
         * Applied to the window to decide whether a tap outside closes the dialog. It also decides
         * whether a confirm click dismisses the dialog.
         */
        private boolean cancelOnTouchOutside = true;
        private Context context;
        private String title;
        private View contentView;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        /**
         * -1 means no override; any other value is read as a color resource id when the button is
         * styled.
         */
        private int cancelTextColor = -1;
        private int confirmTextColor = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Unlike the content setters, these two flag setters return nothing and cannot be chained.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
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

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setConfirmButton(String confirmText,
                DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(String cancelText,
                DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public AppDialog create() {
            // Uses 80% of the display width in integer math, multiplying before dividing: a
            // 1080-pixel-wide screen gives 1080 * 8 / 10 = 864.
            int width = ResourceUtils.getResources3().getDisplayMetrics().widthPixels * 8 / 10;
            return createDialog(width, View.VISIBLE);
        }

        @SuppressLint("InflateParams")
        public AppDialog createDialog(int width, int containerVisible) {
            // A null context returns null instead of a dialog, so callers must check the result
            // before showing it.
            if (context == null) {
                return null;
            }
            final AppDialog appDialog;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            appDialog = new AppDialog(context, R.style.mydialog_style);
            View layout = inflater.inflate(R.layout.dialog_scan, null);
            // The layout is attached before the window attributes are read, and the new width is
            // then written back through setAttributes so the window picks it up.
            appDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            WindowManager.LayoutParams params = appDialog.getWindow().getAttributes();
            params.width = width;
            appDialog.getWindow().setAttributes(params);

            TextView dialog_title = layout.findViewById(R.id.dialog_title);
            TextView dialog_content_text = layout.findViewById(R.id.dialog_content_text);

            // A blank or null title removes the title view and adds 20 pixels to the message
            // text's existing top padding.
            if (StringUtils.isBlank(title)) {
                dialog_title.setVisibility(View.GONE);
                dialog_content_text.setPadding(dialog_content_text.getPaddingLeft(),
                        dialog_content_text.getPaddingTop() + 20,
                        dialog_content_text.getPaddingRight(),
                        dialog_content_text.getPaddingBottom());
            } else {
                // The title is parsed as HTML, so markup in it renders as styled text instead of
                // appearing literally.
                dialog_title.setText(Html.fromHtml(this.title), TextView.BufferType.SPANNABLE);
            }

            // A non-blank message wins over a content view. The view is used only when the message
            // is blank, and it replaces all children of the dialog_content container, filling its
            // width.
            if (!StringUtils.isBlank(this.message)) {
                dialog_content_text.setText(this.message);
            } else if (contentView != null) {
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // create() passes VISIBLE; callers of createDialog can pass GONE to hide this section.
            layout.findViewById(R.id.process_layout).setVisibility(containerVisible);

            // An empty or null cancel text hides the cancel button and the divider and swaps the
            // confirm button's background, leaving a single button.
            if (!TextUtils.isEmpty(cancelText)) {
                TextView cancel = layout.findViewById(R.id.cancel_btn);
                cancel.setText(cancelText);

                if (cancelTextColor != -1) {
                    cancel.setTextColor(context.getResources().getColor(cancelTextColor));
                }

                // With a listener, a click reports BUTTON_NEGATIVE and then always dismisses.
                // Without one, no click handler is attached here.
                if (cancelListener != null) {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cancelListener.onClick(appDialog, DialogInterface.BUTTON_NEGATIVE);
                            appDialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.divider).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.public_border_20dp_base_color_1_dark_solid);
            }

            //默认白色
            int confirmColor = context.getResources().getColor(R.color.public_white);

            // The default white is replaced only when a color resource id was stored.
            if (confirmTextColor != -1) {
                confirmColor = context.getResources().getColor(confirmTextColor);
            }

            // An empty or null confirm text hides the confirm button; if the cancel text is empty
            // too, the dialog shows no buttons.
            if (!TextUtils.isEmpty(confirmText)) {
                TextView confirm = layout.findViewById(R.id.confirm_btn);
                confirm.setText(confirmText);
                confirm.setTextColor(confirmColor);

                // The listener runs first. The dismiss after it is skipped if the listener has
                // already closed the dialog, because isShowing() is then false. When
                // cancelOnTouchOutside is false, the dialog stays open and the caller must close
                // it.
                if (confirmListener != null) {
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmListener.onClick(appDialog, DialogInterface.BUTTON_POSITIVE);
                            if (appDialog != null && appDialog.isShowing() && cancelOnTouchOutside) {
                                appDialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            appDialog.setContentView(layout);

            // The outside-touch flag is always applied. The non-cancelable case then turns off both
            // flags.
            appDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            if (!cancelable) {
                appDialog.setCancelable(false);
                appDialog.setCanceledOnTouchOutside(false);
            }
            return appDialog;
        }
    }

    /**
     * 获取内容textView
     */
    public TextView getContentText() {
        // If the window does not yet hold a view with this id, the lookup returns null, nothing is
        // cached, and the next call looks again.
        if (contentText != null) {
            return contentText;
        }
        contentText = getWindow().getDecorView().findViewById(R.id.dialog_content_text);
        return contentText;
    }

}
