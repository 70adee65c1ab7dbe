/*
 * Carries the frame bitmaps and avatar URLs that composeHeads draws; all fields start null.
 */
package com.obtara.module.ktv.avatar

import android.graphics.Bitmap

/**
 * 图片资源放在对象里
 */
class HeadResources {
    var firstBitmap: Bitmap? = null
    var secondBitmap: Bitmap? = null
    var thirdBitmap: Bitmap? = null
    var firstUrl: String? = null
    var secondUrl: String? = null
}
