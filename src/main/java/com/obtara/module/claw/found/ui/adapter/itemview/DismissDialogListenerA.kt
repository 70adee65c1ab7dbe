/*
 * Stateless, shared dialog button listener that dismisses the dialog no matter which button was
 * clicked.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.DialogInterface

 internal object DismissDialogListenerA : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
