/*
 * A stateless singleton click listener that only dismisses its dialog, ignoring which button
 * triggered it.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
