package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.DialogInterface;

/**
 * A dialog click listener that dismisses its dialog whichever button is pressed, holding the
 * publishing activity that created it.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final PublishWorkActivity activity;

    DismissDialogListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
