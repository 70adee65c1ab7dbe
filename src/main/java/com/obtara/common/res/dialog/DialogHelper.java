/*
 * Static shortcuts that build, show and return dialogs: most of them configure an
 * AppDialog.Builder, while the showListDialog family builds an ActionSheet. Short overloads fill
 * in defaults and delegate to fuller ones, so the real work happens in a few places: the
 * six-argument showDialog, the ten-argument showConfirmDialog, the showListDialog that takes an
 * icon array, and the showViewDialog variants that drive the builder directly. Common defaults are
 * the OK and cancel strings from resources, cancelable true and closing on an outside tap.
 * createConfirmDialog builds its dialog without showing it.
 */
package com.obtara.common.res.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.common.sdk.utils.StringUtils;

/**
 * Function： Dialog帮助类
 */
public final class DialogHelper {

    public static AppDialog showMessage(Context context, String message) {
        // A blank or null message returns null without creating anything; otherwise an untitled
        // alert with the single OK button is shown.
        if (StringUtils.isBlank(message))
            return null;

        return showAlert(context, message, null);
    }

    /**
     * Passes no content view and cancelable true; the next overload also turns outside-tap closing
     * on.
     */
    public static AppDialog showConfirmDialog(Context context, String message, String title, String confirm
            , String cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, message, title, null, confirm, cancel,
                true, confirmListener, cancelListener);
    }

    public static AppDialog showAlert(Context context, String message, String title) {
        // The listener cancels the dialog on confirm, so AppDialog's own dismiss after the click
        // finds it no longer showing and does nothing.
        return showDialog(context, message, title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    public static Dialog showListDialog(Context context, String[] datas, ActionSheet.ActionSheetAdapter listener) {
        // Defaults: no title and a null cancel text, which leaves the ActionSheet's cancel text
        // unset by this class. Further down the chain, the badge index becomes -1 and no icons are
        // passed.
        return showListDialog(context, datas, listener, null,null);
    }

    public static Dialog showListDialog(Context context, String[] datas, ActionSheet.ActionSheetAdapter listener,
        String title) {
        return showListDialog(context, datas, listener, title,null);
    }

    public static Dialog showListDialog(Context context, String[] datas, ActionSheet.ActionSheetAdapter listener,
        String title, String cancelTxt) {
        return showListDialog(context, datas,-1, listener, title, cancelTxt);
    }

    /**
     * Copies every argument onto the ActionSheet builder and returns whatever its show() returns.
     * datasRes supplies per-item icons and badgeIndex is passed as the selected index.
     */
    public static Dialog showListDialog(Context context, String[] datas,SparseIntArray datasRes, int badgeIndex, ActionSheet.ActionSheetAdapter listener,
                                        String title, String cancelTxt){
        ActionSheet.ActionSheetBuilder builder = ActionSheet.builder(context);
        builder.setTitle(title);
        if (cancelTxt != null) {
            builder.setCancelText(cancelTxt);
        }
        builder.setOtherItems(datas);
        builder.setItemIcons(datasRes);
        builder.setListener(listener);
        builder.setTextMode(false);
        builder.setSelectedIndex(badgeIndex);
        return builder.show();
    }

    public static Dialog showListDialog(Context context, String[] datas,int badgeIndex, ActionSheet.ActionSheetAdapter listener,
                                        String title, String cancelTxt){
        return showListDialog(context,datas,null,badgeIndex,listener,title,cancelTxt);
    }

    public static AppDialog showDialog(Context context, String message, String title
            , DialogInterface.OnClickListener listener) {
        // The OK label is looked up through ArmsUtils' context, not the caller's.
        return showDialog(context, message, title, ArmsUtils.getContext().getString(R.string.public_app_ok), true,listener);
    }

    public static AppDialog showDialog(Context context, String message, String title, boolean canCancel,
                                       DialogInterface.OnClickListener listener) {
        return showDialog(context, message, title, ArmsUtils.getContext().getString(R.string.public_app_ok), canCancel, listener);
    }

    public static AppDialog showDialog(Context context, String message, String title, String buttonText, DialogInterface.OnClickListener listener) {
        return showDialog(context, message, title, buttonText, true, listener);
    }
    /**
     * 点击按钮，默认消失
     *
     * @param canCancel  点击空白区域
     */
    public static AppDialog showDialog(@NonNull Context context, String message, String title, String buttonText, boolean canCancel,
                                       DialogInterface.OnClickListener listener) {
        AppDialog.Builder buidler = new AppDialog.Builder(context);
        // The title is set only when it is not blank; the builder would hide a blank one anyway.
        if (!StringUtils.isBlank(title))
            buidler.setTitle(title);

        buidler.setMessage(message);
        buidler.setConfirmButton(buttonText, listener);
        // Outside-tap closing is left at its default of true. Passing canCancel false is what
        // turns it off, because the builder then disables both back-key and outside-tap
        // cancelling.
        buidler.setCancelable(canCancel);
        AppDialog dialog = buidler.create();

        // create() returns null for a null context; in that case nothing is shown and null is
        // returned.
        if (dialog != null)
            dialog.show();
        return dialog;
    }

    public static AppDialog showViewDialog(Context context, String title, View view, String buttonText, DialogInterface.OnClickListener listener) {
        AppDialog.Builder builder = new AppDialog.Builder(context);

        builder.setTitle(title);
        builder.setContentView(view);
        // If either the button text or the listener is null, no confirm button is set. With no
        // cancel text either, both buttons are hidden and the dialog cannot be cancelled, so only
        // code holding the returned dialog can close it.
        if (buttonText == null || listener == null) {
            builder.setCancelable(false);
        } else {
            builder.setConfirmButton(buttonText, listener);
        }

        AppDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AppDialog showConfirmDialog(Context context, String message, String title,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // Both button labels are read from the caller's context here.
        return showConfirmDialog(context, message, title, context.getString(R.string.public_app_ok),
                context.getString(R.string.public_app_cancel), confirmListener, cancelListener);
    }

    public static AppDialog showConfirmDialog(Context context, String message, String title, String confirm, String cancel,
            boolean canCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, message, title, null, confirm, cancel, canCancel,
                confirmListener, cancelListener);
    }

    public static AppDialog showConfirmDialog(Context context, String message, String title,
            boolean canCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // The null is the content view; the message is shown instead.
        return showConfirmDialog(context, message, title, null,
                context.getString(R.string.public_app_ok), context.getString(R.string.public_app_cancel), canCancel, confirmListener, cancelListener);
    }

    public static AppDialog showConfirmDialog(Context context, String title, View view, String confirm, String cancel,
                                              DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, null, title, view, confirm, cancel, true, confirmListener, cancelListener);
    }

    public static AppDialog showConfirmDialog(Context context, String message, String title, View view,
                                              String confirm, String cancel,
                                              boolean canCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, message, title, view, confirm, cancel, canCancel, true, confirmListener, cancelListener);
    }

    public static AppDialog showConfirmDialog(Context context, String message, String title, View view,
                                              String confirm, String cancel,
                                              boolean canCancel, boolean canCancelByTouchOutside, DialogInterface.OnClickListener confirmListener,
                                              DialogInterface.OnClickListener cancelListener) {
        AppDialog.Builder builder = new AppDialog.Builder(context);
        builder.setTitle(title);
        // A null message lets the view be used. Any non-null message, even an empty one, keeps the
        // view from being set: with message "" and a view, the view is dropped and the blank
        // message leaves the layout's default content text in place.
        if (message != null) {
            builder.setMessage(message);
        } else if (view != null) {
            builder.setContentView(view);
        }
        builder.setConfirmButton(confirm, confirmListener);
        builder.setCancelButton(cancel, cancelListener);
        builder.setCancelable(canCancel);
        // Passed separately from canCancel; when canCancel is false, the builder turns it off
        // anyway.
        builder.setCanceledOnTouchOutside(canCancelByTouchOutside);
        AppDialog dialog = builder.create();
        if (dialog != null)
            dialog.show();
        return dialog;
    }

    /** A confirm dialog with both buttons named by the caller; a tap outside closes it. */
    public static AppDialog showConfirmCancelDialog(Context context, String message, String title, String confirm, String cancel,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, message, title, confirm, cancel, true, confirmListener, cancelListener);
    }

    /**
     * Builds the same two-button dialog as showConfirmDialog but does not show it, so the caller
     * must call show(). A null context returns null, and no content view is ever set here.
     */
    public static AppDialog createConfirmDialog(Context context, String message, String title, String confirm, String cancel,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {

        AppDialog.Builder builder = new AppDialog.Builder(context);
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setConfirmButton(confirm, confirmListener);
        builder.setCancelButton(cancel, cancelListener);
        builder.setCancelable(true);
        return builder.create();
    }

    public static AppDialog showViewDialog(Context context, String title, View view) {
        return showViewDialog(context, title, view, false);
    }

    public static AppDialog showViewDialog(Context context, String title, View resView,
                                           boolean canCancel) {

        AppDialog.Builder builder = new AppDialog.Builder(context);

        builder.setTitle(title);
        if (resView != null) {
            builder.setContentView(resView);
        }
        // Null texts hide both buttons. The width comes from ScreenInfo rather than the display
        // metrics used by create(), and passing GONE hides the process_layout section.
        builder.setCancelButton(null, null);
        builder.setConfirmButton(null, null);
        AppDialog dialog = builder
                .createDialog(ScreenInfo.getInstance().getWidth() * 8 / 10, View.GONE);
        if (dialog != null) {
            // The key listener swallows the back key, so only an outside tap (when canCancel is
            // true) or code holding the dialog can close it. Setting outside-tap closing after
            // creation replaces the builder's default of true.
            dialog.setOnKeyListener(new ListenBackKeyDown());
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.show();
        }
        return dialog;
    }

    static class ListenBackKeyDown implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Returning true marks every key event as handled, both down and up, so the dialog's
            // default back-key handling never runs.
            return true;
        }
    }

}
