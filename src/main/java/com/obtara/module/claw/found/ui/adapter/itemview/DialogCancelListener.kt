/*
 * A stateless singleton click listener that only dismisses the dialog it is attached to, whatever
 * button was pressed.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.DialogInterface

object DialogCancelListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
