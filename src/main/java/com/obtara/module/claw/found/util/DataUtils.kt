/*
 * Classifies a feed item from its work info into a numeric layout type or a kind string, each null
 * when that data is absent.
 */
package com.obtara.module.claw.found.util

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo

class DataUtils {
    /**
     * A nested work info wins over photos, so a moment holding both gives 2 and never 1, 3 or 4.
     */
    fun getLayoutType(info: FeedWorkInfo?): Int? {
        if (info?.workInfo ?.userMoment != null) {
            val userMoment = info.workInfo?.userMoment
            if (userMoment ?.workInfo != null) {
                return 2
            } else if (userMoment ?.photoList == null || userMoment.photoList.isEmpty()) {
                return 1
            } else {
                return if (userMoment.photoList.size > 1) {
                    3
                } else 4

            }
        }
        return null

    }

    fun getContentKind(info: FeedWorkInfo?): String? {
        if (info ?.workInfo != null) {
            val workInfo = info.workInfo
            // Any present user moment makes the item a moment, even one that holds its own work
            // info.
            if (workInfo ?.userMoment == null) {
                return "work"
            }
            return "moment"
        }
        return null
    }

    companion object {
        val instance:DataUtils by lazy {
            DataUtils()
        }
    }
}
