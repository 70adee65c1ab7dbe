/*
 * Tracks when the share sheet for a moment appears. When the sheet shows, show sends one
 * ActionNodeReport show event. The event carries the work id, a fixed click-source string and the
 * page path of the anchor view that was tapped. Closing the sheet sends nothing.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.view.View
import com.jess.arms.base.page.PageNames
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.utils.MapUtil
import com.obtara.common.service.claw.bean.WorkInfo
import com.obtara.common.service.share.service.ShareDialog

internal class DynamicShareDisplayListener(val info: WorkInfo, val footer: FoundFooterItemView, private val anchor: View) : ShareDialog<Any> {
    /**
     * The loc value comes from the anchor view passed in by the footer's share click. The event is
     * then tied to the page that holds that view.
     */
    override fun show(unused: Any?) {
        ActionNodeReport.reportShow("\u52a8\u6001\u5206\u4eab\u5f39\u7a97", "\u5f39\u51fa", MapUtil.toMultiUniversalMap<Any>(
                MapUtil.KV.of("workid", info.workid),
                MapUtil.KV.of("clksrc", "\u64ad\u653e\u5361\u7247"),
                MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.getViewPagePath(anchor))
        ))
    }

    override fun dismiss() {

    }
}
