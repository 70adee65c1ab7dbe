/*
 * Carries the avatar URLs and frame bitmaps that HeadImageComposer.composeHeads reads; all of them
 * start null.
 */
package com.obtara.module.ktv.head

import android.graphics.Bitmap

class HeadResources {

    var leftUrl: String? = null
    var rightUrl: String? = null
    var leftBitmap: Bitmap? = null
    var rightBitmap: Bitmap? = null
    var badgeBitmap: Bitmap? = null
}
