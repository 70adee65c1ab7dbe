package com.obtara.module.play.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.obtara.module.core.component.widget.progress.LoadingDialog;

/**
 * Loading dialog shown while a band work's media loads (the text carries the progress). Backing
 * out of it runs the given listener, which leaves the screen.
 */
public class LoadMediaDialog extends LoadingDialog {

    public LoadMediaDialog(Context context, DialogInterface.OnClickListener cancelListener) {
        super(context);
        initView();
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
    }
}
