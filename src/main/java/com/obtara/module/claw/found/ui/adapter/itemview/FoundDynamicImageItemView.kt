/*
 * Shows the photos of a feed moment as a swipeable pager in a list item, with page dots, a
 * "current/total" label and a like animation on double tap. A caller passes the feed entry, item
 * type and list position to updateData, which stores them and calls updateUI. updateUI sizes the
 * pager from the first photo and builds one image view per photo. It then hands those views, plus
 * the FoundItem list built from the same entry, to DynamicImagePagerAdapter. Taps on a photo go
 * back to the registered OnViewListener, which is dropped when the view leaves the window.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jess.arms.utils.CLog
import com.jess.arms.utils.DeviceUtils
import com.obtara.common.sdk.utils.CommonUtils
import com.obtara.common.sdk.utils.DeviceUtils2
import com.obtara.common.service.claw.bean.MomentPhoto
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.view.DebouncedClickListener
import com.obtara.module.claw.found.entity.FoundItem
import com.obtara.module.claw.found.ui.adapter.DynamicImagePagerAdapter


/**
 * 功能描述: 发现页动态图片的view
 */

@SuppressLint("ViewConstructor")
class FoundDynamicImageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Each access runs findViewById again, and the !! throws if the inflated layout lacks that id.
     */
    private val item_dynamic_image_pager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.item_dynamic_image_pager)!!
    private val item_dynamic_image_indicate_layout: android.widget.LinearLayout get() = findViewById(R.id.item_dynamic_image_indicate_layout)!!
    private val item_dynamic_image_indicate_text: android.widget.TextView get() = findViewById(R.id.item_dynamic_image_indicate_text)!!
    private val item_dynamic_image_zan_anim: android.widget.ImageView get() = findViewById(R.id.item_dynamic_image_zan_anim)!!

    private val TAG = FoundDynamicImageItemView::class.simpleName
    /**
     * Reused on every bind: it is cleared and then refilled by capsulationFoundContentMultiEntity,
     * and the same instance is the list handed to the adapter.
     */
    private var mArrayList: MutableList<FoundItem> = mutableListOf()
    private var data: FeedWorkInfo? = null
    private var itemType: Int? = null
    private var parentPosition: Int? = null

    private var mOnViewListener : OnViewListener? = null
    private var mPagerAdapter: DynamicImagePagerAdapter? = null
    /**
     * Holds the pending Glide load used to measure a photo without known size, so a later bind can
     * cancel it.
     */
    private var mSizeTarget: SimpleTarget<Bitmap>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_dynamic_image_view, this, true)
        isClickable = true
        clipChildren = false
        // Keeps the dots and the label in step with the page the user swipes to.
        item_dynamic_image_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                setCurrentIndicate(position)
            }
        })
    }

    /**
     * Does nothing unless workInfo, userMoment and a non-empty photoList are all present;
     * otherwise the pager keeps whatever it showed before.
     */
    private fun updateUI(){
        data?.workInfo?.let { workInfo ->
            val userMoment = workInfo.userMoment
            if (userMoment != null && CommonUtils.isNotEmpty(userMoment.photoList)) {
                val momentPhoto = userMoment.photoList[0]
                initViewPager(momentPhoto)
                item_dynamic_image_indicate_layout.removeAllViews()
                val imageList = arrayListOf<ImageView>()
                for (i in userMoment.photoList.indices) {
                    imageList.add(initPhotoImageView(userMoment.photoList, i))
                    // Dots are added only when there is more than one photo, so a single photo
                    // leaves the layout empty and setCurrentIndicate hides the indicator. For
                    // three photos, three dots are added and the label reads "1/3".
                    if (userMoment.photoList.size > 1) {
                        item_dynamic_image_indicate_layout.addView(initIndicateImageView())
                    }
                }
                setCurrentIndicate(0)
                mArrayList.clear()
                // Safe to unwrap here because this branch runs only inside data's non-null let.
                val foundItems = capsulationFoundContentMultiEntity(mArrayList, data!!)
                mPagerAdapter = DynamicImagePagerAdapter(foundItems,imageList)
                item_dynamic_image_pager.adapter=mPagerAdapter
            }
        }
    }

    /**
     * 初始化viewpager
     */
    private fun initViewPager(photo: MomentPhoto) {
        // Cancels the measuring load from an earlier bind, so its late callback cannot resize the
        // pager for a different photo.
        mSizeTarget?.let { Glide.with(this).clear(it) }
        mSizeTarget = null
        // When both stored dimensions are non-zero, the pager is sized at once; otherwise the
        // bitmap is downloaded and its pixel size is used when it arrives.
        if (photo.realWidth!=0&&photo.realHeight!=0){
            setViewPagerSize(photo.realWidth,photo.realHeight)
        }else{
            mSizeTarget = Glide.with(this)
                    .asBitmap()
                    .load(photo.getUrl())
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            setViewPagerSize(resource.width, resource.height)
                        }
                    })
        }
    }

    /**
     * 初始化指示器ImageView
     */
    private fun initIndicateImageView(): ImageView {
        val imageView = ImageView(context)
        // Each dot is a 4dp square with a 5dp gap on its left.
        val layoutParams = LinearLayout.LayoutParams(DeviceUtils2.dpIntToPx(4), DeviceUtils2.dpIntToPx(4))
        layoutParams.leftMargin = DeviceUtils2.dpIntToPx(5)
        imageView.layoutParams = layoutParams
        imageView.setBackgroundResource(R.drawable.claw_bg_indicate_no_select)
        return imageView
    }

    private fun initPhotoImageView(d: List<MomentPhoto>, e: Int): ImageView {
        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the first photo is centred without scaling; the others keep the ImageView default.
        if (e==0){
            imageView.scaleType=ImageView.ScaleType.CENTER
        }
        // A double tap plays the like animation and then reports onItemLike; a single tap reports
        // onItemClick. Both pass the whole photo list and this photo's index e.
        imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDoubleClick() {
                showZanScaleAnim()
                mOnViewListener?.let {
                    it.onItemLike(data, itemType, parentPosition, d, e)
                }
            }

            override fun onSingleClick() {
                mOnViewListener?.let {
                    it.onItemClick(data, itemType, parentPosition, d, e)
                }
            }
        })
        return imageView
    }

    /**
     * 设置指示器
     */
    @SuppressLint("SetTextI18n")
    private fun setCurrentIndicate(position: Int) {
        // With no dots (zero or one photo), both the dots and the text label are hidden.
        if (item_dynamic_image_indicate_layout.childCount == 0) {
            item_dynamic_image_indicate_text.visibility = View.GONE
            item_dynamic_image_indicate_layout.visibility = View.GONE
        } else {
            item_dynamic_image_indicate_layout.visibility = View.VISIBLE
            item_dynamic_image_indicate_text.visibility = View.VISIBLE
            val s = "${position + 1}/${item_dynamic_image_indicate_layout.childCount}"
            item_dynamic_image_indicate_text.text = s
        }
        // Marks only the dot at position as selected and resets all others, so stale highlights
        // from a previous page are cleared.
        for (i in 0 until item_dynamic_image_indicate_layout.childCount) {
            if (i == position) {
                item_dynamic_image_indicate_layout.getChildAt(i).setBackgroundResource(R.drawable.claw_bg_indicate_select)
            } else {
                item_dynamic_image_indicate_layout.getChildAt(i).setBackgroundResource(R.drawable.claw_bg_indicate_no_select)
            }
        }
    }

    fun showZanScaleAnim() {
        item_dynamic_image_zan_anim.visibility = View.VISIBLE
        // The icon grows to five times its size while fading from opaque to transparent, over 700
        // ms, and is hidden again when the set ends.
        val animatorX = ObjectAnimator.ofFloat(item_dynamic_image_zan_anim, "scaleX", *floatArrayOf(1f, 5f))
        val animatorY = ObjectAnimator.ofFloat(item_dynamic_image_zan_anim, "scaleY", *floatArrayOf(1f, 5f))
        val animatorAlpha = ObjectAnimator.ofFloat(item_dynamic_image_zan_anim, "alpha", *floatArrayOf(1f, 0f))
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                animatorX, animatorY, animatorAlpha
        )
        animatorSet.duration = 700
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                item_dynamic_image_zan_anim.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    /**
     * 设置Viewpager高度
     */
    private fun setViewPagerSize(i: Int, i1: Int) {
        val screenWidth = DeviceUtils.getScreenWidth(context).toFloat()
        val ratio = i1.toFloat() / i
        var videoHeight: Float = screenWidth * ratio
        if (ratio > 4f / 3) {
            videoHeight = screenWidth * (4f / 3)
        } else if (ratio < 9f / 16) {
            videoHeight = screenWidth * (9f / 16)
        }
        item_dynamic_image_pager.layoutParams.width = screenWidth.toInt()
        item_dynamic_image_pager.layoutParams.height = videoHeight.toInt()
        item_dynamic_image_pager.requestLayout()
    }

    /**
     * Callbacks receive the bound entry, item type and parent position, plus the photo list and
     * the tapped index.
     */
    interface OnViewListener {
        fun onItemClick(data: FeedWorkInfo?, type: Int?, parentPosition: Int?, d: List<MomentPhoto>, e: Int)
        fun onItemLike(data: FeedWorkInfo?, type: Int?, parentPosition: Int?, d: List<MomentPhoto>, e: Int)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CLog.d(TAG, "onDetachedFromWindow: ")
        // After detaching, no taps are reported until setOnViewListener is called again.
        removeOnViewListener()
    }

    fun setOnViewListener(onViewListener: OnViewListener) {
        this.mOnViewListener = onViewListener
    }

    private fun removeOnViewListener(){
        this.mOnViewListener = null
    }
    /**
     * Must run on each bind. It replaces the entry, type and position, then rebuilds the pager and
     * the indicator.
     */
    fun updateData(bean: FeedWorkInfo?, itemType: Int, parentPosition: Int){
        data = bean
        this.itemType = itemType
        this.parentPosition = parentPosition
        updateUI()
    }

    @SuppressLint("PrivateResource")
    private fun capsulationFoundContentMultiEntity(list: MutableList<FoundItem>, info: FeedWorkInfo): List<FoundItem> {
        val builder = FoundItem.Builder()
        var foundItem: FoundItem? = null
        info.workInfo?.let { workInfo ->
            builder.setFeedWorkInfo(info)
            if (workInfo.userMoment.photoList.size>0){
                if (workInfo.userMoment.photoList.size==1){
                    // 单张图片的条目类型
                    builder.setItemType(4)
                    builder.setMomentPhoto(workInfo.userMoment.photoList[0])
                    builder.setUserMoment(workInfo.userMoment)
                    foundItem = builder.build()
                    list.add(foundItem!!)
                }else{
                    workInfo.userMoment.photoList.forEach { momentPhoto ->
                        // 多张图片的条目类型
                        builder.setItemType(5)
                        builder.setMomentPhoto(momentPhoto)
                        builder.setUserMoment(workInfo.userMoment)
                        foundItem = builder.build()
                        list.add(foundItem!!)
                    }
                }
            }
        }
        // Logs only the type of the last item built, or null if none was built.
        CLog.d(TAG, "foundContentMultiEntity=" + foundItem?.itemType)
        return list
    }

}
