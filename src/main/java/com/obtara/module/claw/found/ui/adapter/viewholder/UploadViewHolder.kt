/*
 * Holds the upload row of a RecyclerView list, which is built through create and refreshed through
 * bindData. The constructor caches the NewUploadView found in the inflated layout. Each bind gives
 * that view the fragment's lifecycle provider and then asks it to reload its upload list. Every
 * method first lets PatchProxy hand the call to a Robust redirect and returns early when the
 * redirect takes it.
 */
package com.obtara.module.claw.found.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.module.claw.R
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.fragment.FoundFragment
import com.obtara.module.play.mvp.playsing.mainboard.NewUploadView

class UploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until initView runs, and it stays null if that lookup is redirected or the id is
     * absent.
     */
    private var itemUploadLayout: NewUploadView? = null

    init {
        initView(itemView)
    }

    private fun initView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this,
                changeQuickRedirect, false, 13185,
                arrayOf(View::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        itemUploadLayout = view.findViewById(R.id.item_upload_layout)
    }

    fun bindData(fragment: FoundFragment, item: FoundMultiEntity, position: Int) {
        if (PatchProxy.proxy(arrayOf(fragment, item, position), this,
                changeQuickRedirect, false, 13186,
                arrayOf(FoundFragment::class.java, FoundMultiEntity::class.java,
                    Int::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }

        // Both calls are null-checked, so binding does nothing when the view is missing, and the
        // provider is set again on every bind, before the refresh.
        itemUploadLayout?.setAndroidLifecycle(fragment.provideLifecycleProvider())
        itemUploadLayout?.refreshUploadList()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        fun create(parent: ViewGroup): UploadViewHolder {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent), this,
                    changeQuickRedirect, false, 13187,
                    arrayOf(ViewGroup::class.java),
                    UploadViewHolder::class.java)
            if (result.isSupported) {
                return result.result as UploadViewHolder
            }
            // The row is inflated without being attached, because the RecyclerView attaches the
            // holder's view itself, and the parent only supplies layout parameters.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.claw_found_item_upload_layout, parent, false)
            return UploadViewHolder(view)
        }
    }
}
