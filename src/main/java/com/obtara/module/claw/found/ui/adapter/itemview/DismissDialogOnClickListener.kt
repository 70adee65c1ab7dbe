/*
 * Supplies one shared dialog button listener that dismisses the clicked dialog and then sends the
 * click to Sensors Data analytics.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.DialogInterface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object DismissDialogOnClickListener : DialogInterface.OnClickListener {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        // If a Robust redirect set in changeQuickRedirect takes the call, the dismissal below is
        // skipped.
        if (PatchProxy.proxy(arrayOf(dialog, which), this,
                changeQuickRedirect, false, 13060,
                arrayOf(DialogInterface::class.java,Int::class.java),
                Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            return
        }
        // The dialog is dismissed before the analytics event, so tracking happens on both paths.
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
