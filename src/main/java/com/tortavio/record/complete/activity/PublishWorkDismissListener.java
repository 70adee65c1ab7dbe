/*
 * Dialog button listener that dismisses the clicked dialog whichever button was pressed, keeping a
 * reference to its PublishWorkActivity.
 */
package com.tortavio.record.complete.activity;

import android.content.DialogInterface;

class PublishWorkDismissListener implements DialogInterface.OnClickListener {

    final PublishWorkActivity activity;

    PublishWorkDismissListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
