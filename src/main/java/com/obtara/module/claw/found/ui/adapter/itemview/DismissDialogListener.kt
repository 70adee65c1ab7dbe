/*
 * Provides one shared, stateless dialog button listener that closes whichever dialog it is
 * attached to and then reports the click to Sensors Data analytics, unless a Robust redirect takes
 * the call first.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.DialogInterface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object DismissDialogListener : DialogInterface.OnClickListener {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchProxy.proxy(arrayOf(dialog, which), this,
                changeQuickRedirect, false, 13059,
                arrayOf(DialogInterface::class.java, Int::class.java),
                Void.TYPE).isSupported
        ) {
            // Even when the redirect handles the click, the analytics event is still recorded
            // before returning.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            return
        }
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

}
