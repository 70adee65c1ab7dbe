/*
 * Shows found items as ViewPager pages, pairing page n with the nth prebuilt ImageView and loading
 * that item's photo url into it. The page count follows dataList alone. Pages are added to and
 * removed from the container as the pager asks.
 */
package com.obtara.module.claw.found.ui.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.jess.arms.utils.ObjUtil
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.module.claw.R
import com.obtara.module.claw.found.entity.FoundItem

import java.util.ArrayList

class DynamicImagePagerAdapter(private val dataList: List<FoundItem> = ArrayList(),
                               private val imageViewList: List<ImageView> = ArrayList()) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getCount(): Int {
        return if (ObjUtil.isNotEmpty(dataList)) dataList.size else 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (ObjUtil.isNotEmpty(dataList) && ObjUtil.isNotEmpty(imageViewList)) {
            // Both lists share one index, so imageViewList needs at least as many views as
            // dataList has items.
            val imageView = imageViewList[position]
            val photo = dataList[position].momentPhoto
            val imgUrl = if (photo != null) photo.url else null

            // A missing photo or empty url is passed as an empty string, never null.
            ImageManager.loadImage(imageView.context, if (!TextUtils.isEmpty(imgUrl)) imgUrl!! else "", imageView, R.color.public_base_color_6_dark)

            container.addView(imageView)
            return imageView
        }
        return super.instantiateItem(container, position)
    }

    // forces every page to be recreated when the data set changes
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // Works because instantiateItem returns the ImageView itself as the page key.
        return view === any
    }

}
