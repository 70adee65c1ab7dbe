package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.obtara.common.res.widget.BannerIndicator
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.bean.HotAdResource
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

/** 发现页横幅视图 */
class BannerItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private val TAG=BannerItemView::class.java.simpleName
    private var data: FeedWorkInfo? = null
    private var parentPosition: Int? = null
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_banner_view, this, true)
        // 设置支持点击
        isClickable = true
        // Turning off child clipping lets children draw outside this layout's bounds.
        clipChildren = false
    }
    private fun updateUI() {
        val bannerView: Banner<HotAdResource, BannerImageAdapter<HotAdResource>> = findViewById(R.id.item_banner_view)!!
        val bg: View = findViewById(R.id.item_banner_bg)!!
        val indicator: BannerIndicator = findViewById(R.id.item_banner_indicator)!!
        // 初始化默认为不可见
        bannerView.visibility = View.GONE
        bg.visibility = View.GONE
        indicator.visibility = View.GONE
        // 数据为空直接不可见
        val hotAdvertisement = data?.hotAdvertisement
        val resources = hotAdvertisement?.resources
        // A null data, advertisement or resource list counts as size 0 and leaves all three views
        // hidden.
        if ((resources?.size ?: 0) <= 0) return

        // The frame height is taken as dp, so 120 becomes 360px on a 3x screen. Without a frame
        // height the banner keeps the size from its layout file.
        data?.hotAdvertisement?.frame?.height?.also { height ->
            (bannerView.layoutParams as LayoutParams).run {
                width = LayoutParams.MATCH_PARENT
                // 转成PX
                this.height = UiUtils.dpToPxFloat(height).toInt()
                // 设置宽高
                bannerView.layoutParams = this
            }
        }
        // Passing false to setIndicator keeps the indicator as its own view in this layout instead
        // of adding it inside the banner. That is why its visibility is handled here next to the
        // banner's.
        bannerView.visibility = View.VISIBLE
        bg.visibility = View.VISIBLE
        indicator.visibility = View.VISIBLE
        // 初始化
        bannerView.setIndicator(indicator, false)
                // 设置指示器边距
                .setIndicatorMargins(IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(12f).toInt()))
                // 设置指示器选中宽度
                .setIndicatorSelectedWidth(UiUtils.dpToPxFloat(15).toInt())
        // 设置适配器
        bannerView.setAdapter(object : BannerImageAdapter<HotAdResource>(resources) {
            override fun onBindView(holder: BannerImageHolder, data: HotAdResource, position: Int, size: Int) {
                // An empty image string is passed as "", so a resource with no image still binds
                // its holder.
                ImageManager.loadObject(context, if (TextUtils.isEmpty(data.image)) "" else data.image, holder.imageView)
            }
        })
        // 设置点击事件
        bannerView.setOnBannerListener(BannerItemClickListener)
    }

    fun updateData(data: FeedWorkInfo?, parentPosition: Int) {
        this.data = data
        this.parentPosition = parentPosition
        updateUI()
    }

    /**
     * One object serves every BannerItemView, so it keeps no per-view state and works only from
     * the clicked resource.
     */
    private object BannerItemClickListener : OnBannerListener<HotAdResource> {
        override fun OnBannerClick(obj: HotAdResource?, position: Int) {
            if (obj is HotAdResource && !TextUtils.isEmpty(obj.redirect) && obj.redirect!!.startsWith("claw://")) {
                ARouter.getInstance().build(Uri.parse(obj.redirect)).navigation() }
        }
    }
}
