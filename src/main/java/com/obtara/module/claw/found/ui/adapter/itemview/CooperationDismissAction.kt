/*
 * An RxJava Action1 that dismisses its CooperationDialogFragment when called and ignores the
 * argument; the footer view installs it as that dialog's dismiss action.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import com.obtara.module.claw.audiofeed.dialog.CooperationDialogFragment
import rx.functions.Action1

internal class CooperationDismissAction<T>(val playBondDialogFragment: CooperationDialogFragment) : Action1<Any> {
    override fun call(objects: Any?) {
        playBondDialogFragment.dismiss()
    }
}
