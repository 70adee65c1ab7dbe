/*
 * Static entry points that either forward to DialogHelper or assemble an AppDialog through its
 * Builder. Only createDialog builds directly: it sets the title, either a message or a custom
 * content view, the two buttons and both cancel flags. The show and showAlert methods return
 * whatever DialogHelper returns for a plain message, a titled dialog with one listener, or an
 * alert.
 */
package com.obtara.common.res.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * DialogHelper's app dialogs under the names the room and profile screens call; the create*
 * methods build the dialog without showing it.
 */
public final class AlertDialogFactory {

    private AlertDialogFactory() {
    }

    public static AppDialog createAlertDialog(Context context, String message, String title, String confirm, String cancel,
                                              DialogInterface.OnClickListener confirmListener,
                                              DialogInterface.OnClickListener cancelListener) {
        // Passes every argument unchanged, in the same order, to DialogHelper's confirm dialog.
        return DialogHelper.createConfirmDialog(context, message, title, confirm, cancel, confirmListener, cancelListener);
    }

    /** A message dialog, or one holding the view when there is no message. */
    public static AppDialog createDialog(Context context, String message, String title, View view, String confirm, String cancel,
                                         boolean canCancel, boolean canCancelByTouchOutside,
                                         DialogInterface.OnClickListener confirmListener,
                                         DialogInterface.OnClickListener cancelListener) {
        AppDialog.Builder builder = new AppDialog.Builder(context);
        builder.setTitle(title);
        // A non-null message wins, and the view is used only when message is null; with both null,
        // neither is set here.
        if (message != null) {
            builder.setMessage(message);
        } else if (view != null) {
            builder.setContentView(view);
        }
        // Button texts and listeners go to the builder as given, nulls included; how a null text
        // shows is up to AppDialog.Builder.
        builder.setConfirmButton(confirm, confirmListener);
        builder.setCancelButton(cancel, cancelListener);
        builder.setCancelable(canCancel);
        builder.setCanceledOnTouchOutside(canCancelByTouchOutside);
        return builder.create();
    }

    public static AppDialog show(Context context, String message) {
        return DialogHelper.showMessage(context, message);
    }

    public static AppDialog show(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        return DialogHelper.showDialog(context, message, title, listener);
    }

    public static AppDialog showAlert(Context context, String message, String title) {
        return DialogHelper.showAlert(context, message, title);
    }
}
