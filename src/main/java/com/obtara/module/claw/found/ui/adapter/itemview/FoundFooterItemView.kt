/*
 * Binds one feed card footer from a FeedWorkInfo and handles taps on it. The footer shows
 * collaborator avatars, the title, the top hot comment, like, comment and share buttons, and a
 * sing-the-same button. The adapter calls updateData with the item and its row, and updateUI
 * rebinds every child view from that stored item. onClick then reads the same stored item to open
 * collaboration or comment dialogs, toggle likes through WorkLikeStore, or start a share through
 * ShareService. Most clicks send an ActionNodeReport event that repeats clktag, clksrc, card_type,
 * moment_type, workid and the row as "line".
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.page.PageNames
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.utils.MapUtil
import com.obtara.common.res.view.FeedCollapseExpandTextView
import com.obtara.common.res.view.MyLinkTextView
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.ErrorToastSubscriber
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.common.sdk.utils.ValidationUtils
import com.obtara.common.sdk.utils.ResourceUtils
import com.obtara.common.service.base.WorkBase
import com.obtara.common.service.claw.bean.UserInfo
import com.obtara.common.service.claw.bean.WorkInfo
import com.obtara.common.service.login.service.LoginService
import com.obtara.common.service.publish.bean.model.PlayModeMapper
import com.obtara.common.service.share.bean.ShareModel
import com.obtara.common.service.share.bean.StatisticParams
import com.obtara.common.service.share.service.ShareService
import com.obtara.module.claw.R
import com.obtara.module.claw.common.comment.CommentDialogLauncher
import com.obtara.module.claw.common.like.WorkLikeStore
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.dialog.CooperationDialogFragment
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment
import com.obtara.module.claw.audiofeed.play.PostVideoHelper
import com.obtara.module.claw.audiofeed.utils.AntiShake
import com.obtara.module.claw.audiofeed.utils.CachedStrings
import com.obtara.module.claw.audiofeed.utils.LikeDayUtils
import com.obtara.module.claw.found.util.CommentNodeReport
import com.obtara.module.claw.found.util.DataUtils
import com.obtara.module.claw.found.util.FeedBtnHelper
import rx.functions.Action0
import rx.subscriptions.CompositeSubscription
import java.util.HashMap

/**
 * A ConstraintLayout that owns the footer's inflated children and is their single click listener.
 * Clicks are told apart by view id in onClick.
 */
class FoundFooterItemView : ConstraintLayout, View.OnClickListener {

    private val TAG = FoundFooterItemView::class.java.simpleName
    /**
     * Stays null until updateData runs. Every click path checks it, so taps before binding do
     * nothing apart from the comment buttons.
     */
    private var data: FeedWorkInfo? = null
    /**
     * Handed to each ShareModel through setSubscriptions, so share work started from this footer
     * is collected in one CompositeSubscription.
     */
    private val mSubscriptions: CompositeSubscription = CompositeSubscription()
    private val AUDIO_REQUEST_CODE = 100
    /**
     * The adapter row given to updateData. It is reported as "line" in every analytics map, and it
     * is null until the first bind.
     */
    private var parentPosition: Int? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the footer layout with attachToRoot true, so the children become direct descendants
     * and the findViewById calls below can reach them. clipChildren false lets children draw
     * outside their own bounds.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_footer_view, this, true)
        this.isClickable = true
        clipChildren = false
    }

    /**
     * The only way to set data and parentPosition. It always rebinds at once. With null data,
     * updateUI skips every content branch and only re-attaches listeners, so views keep whatever
     * the previous item put in them.
     */
    fun updateData(data: FeedWorkInfo?, pos: Int) {
        this.data = data
        this.parentPosition = pos
        updateUI()
    }

    /**
     * The branches run in a fixed order: header, title, hot comment, own avatar, counts, share
     * label, sing button, then recommendation. Each branch sets both the visible and gone cases,
     * so a recycled view carries nothing over from an earlier item.
     */
    private fun updateUI() {
        if (this.data != null) {
            // The owner avatar and the cooperation header apply only when userMoment is null. For
            // moments the whole cooperation header is hidden instead.
            if (data?.workInfo?.userMoment == null) {
                ImageManager.loadCircleImage(context, data!!.workInfo.user.headphoto,
                        findViewById(R.id.firstUserHeadIv),
                        ImageManager.ImageType.TINY,
                        R.drawable.claw_bg_circle_default_gray)
                findViewById<TextView>(R.id.userHeadBottomTv)!!.setBackgroundResource(R.drawable.claw_bg_daf8f8_corner2)
                findViewById<TextView>(R.id.userHeadBottomTv)!!.setTextColor(ResourceUtils.getColor(R.color.public_color_26D3DE))
                // The track badge under the owner avatar shows the first track's name. It is
                // hidden when the track list is empty, when that name is empty, or when the play
                // type is chorus or relay. For example, a solo work whose first track is named
                // "Intro" shows "Intro".
                if (!ValidationUtils.isNotEmptyCollection(data!!.workInfo.meta.trackListInfo)) {
                    findViewById<TextView>(R.id.userHeadBottomTv)!!.visibility = View.GONE
                } else if (TextUtils.isEmpty((data!!.workInfo.meta.trackListInfo[0] as WorkBase.TrackListInfo)?.name) ||
                        PlayModeMapper.isChorusMode(data!!.workInfo.playType)) {
                    findViewById<TextView>(R.id.userHeadBottomTv)!!.visibility = View.GONE
                } else if (PlayModeMapper.isRelayMode(data!!.workInfo.playType)) {
                    findViewById<TextView>(R.id.userHeadBottomTv)!!.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.userHeadBottomTv)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.userHeadBottomTv)!!.text = (data!!.workInfo.meta.trackListInfo[0]
                            as WorkBase.TrackListInfo)?.name
                }
                when {
                    // The checks run in order: relay first, then chorus, then a non-empty partner
                    // list, then none. A relay or chorus work therefore never reaches the partner
                    // branch, even if its partner list is filled.
                    PlayModeMapper.isRelayMode(data!!.workInfo.playType) -> {
                        findViewById<ConstraintLayout>(R.id.cooperation_head)!!.visibility = View.VISIBLE
                        // Relay mode shows the entry at index 1 of playPartner as the second
                        // avatar, so the list must hold at least two entries. The role badge and
                        // the third avatar are hidden.
                        ImageManager.loadCircleImage(context, (data!!.workInfo.playPartner[1] as UserInfo).headphoto,
                                findViewById(R.id.twoUserHeadIv),
                                ImageManager.ImageType.TINY,
                                R.drawable.claw_bg_circle_default_gray)
                        findViewById<ImageView>(R.id.twoUserHeadIv)!!.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.secondUserHeadIv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.secondMoreTv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.partnerTv)!!.text = data!!.workInfo.partnerInfo
                        findViewById<TextView>(R.id.partnerTv)!!.visibility = View.VISIBLE
                    }
                    // Same layout as relay, but the second avatar comes from index 1 of
                    // ktvPartner.
                    PlayModeMapper.isChorusMode(data!!.workInfo.playType) -> {
                        findViewById<ConstraintLayout>(R.id.cooperation_head)!!.visibility = View.VISIBLE
                        ImageManager.loadCircleImage(context, (data!!.workInfo.ktvPartner[1] as UserInfo).headphoto,
                                findViewById(R.id.twoUserHeadIv),
                                ImageManager.ImageType.TINY,
                                R.drawable.claw_bg_circle_default_gray)
                        findViewById<ImageView>(R.id.twoUserHeadIv)!!.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.secondUserHeadIv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.secondMoreTv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.partnerTv)!!.text = data!!.workInfo.partnerInfo
                        findViewById<TextView>(R.id.partnerTv)!!.visibility = View.VISIBLE
                    }
                    // Plain cooperation shows partner[0] with its bandRole badge. The tinted badge
                    // background and color set here overwrite anything a relay or chorus bind left
                    // behind.
                    ValidationUtils.isNotEmptyCollection(data!!.workInfo.partner) -> {//合作
                        findViewById<ConstraintLayout>(R.id.cooperation_head)!!.visibility = View.VISIBLE
                        ImageManager.loadCircleImage(context, data!!.workInfo.partner[0].headphoto,
                                findViewById(R.id.twoUserHeadIv),
                                ImageManager.ImageType.TINY,
                                R.drawable.claw_bg_circle_default_gray)
                        findViewById<ImageView>(R.id.twoUserHeadIv)!!.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.setBackgroundResource(R.drawable.claw_bg_ffeaf1_corner2)
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.setTextColor(ResourceUtils.getColor(R.color.public_color_FF6EA0))
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.text = data!!.workInfo.partner[0].bandRole
                        // The extra avatar needs more than two partners. With 3 partners,
                        // partner[0] and partner[1] both show. With exactly 2, only partner[0]
                        // shows.
                        if (data!!.workInfo.partner.size > 2) {
                            findViewById<ImageView>(R.id.secondUserHeadIv)!!.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.secondMoreTv)!!.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.secondMoreTv)!!.text = data!!.workInfo.partner[1].bandRole
                            ImageManager.loadCircleImage(context, data!!.workInfo.partner[1].headphoto,
                                    findViewById(R.id.secondUserHeadIv),
                                    ImageManager.ImageType.TINY,
                                    R.drawable.claw_bg_circle_default_gray)
                        } else {
                            findViewById<ImageView>(R.id.secondUserHeadIv)!!.visibility = View.GONE
                            findViewById<TextView>(R.id.secondMoreTv)!!.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.partnerTv)!!.text = data!!.workInfo.partnerInfo
                        findViewById<TextView>(R.id.partnerTv)!!.visibility = View.VISIBLE
                    }
                    else -> {
                        // With no relay, chorus or partners, every cooperation child is hidden as
                        // well as the header. A later bind that shows the header then starts from
                        // a known state.
                        findViewById<ConstraintLayout>(R.id.cooperation_head)!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.twoUserHeadIv)!!.visibility = View.GONE
                        findViewById<ImageView>(R.id.secondUserHeadIv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.twoUserHeadBottomTv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.partnerTv)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.secondMoreTv)!!.visibility = View.GONE
                    }
                }
            } else findViewById<ConstraintLayout>(R.id.cooperation_head)!!.visibility = View.GONE
            // An empty title hides the expandable text. Otherwise the text is set and then given
            // the page and block names and the analytics map it uses for link clicks.
            if (TextUtils.isEmpty(data!!.workInfo.title)) {
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.visibility = View.GONE
            } else {
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.visibility = View.VISIBLE
                // Works use topic link type 1 and moments use type 0, following the same
                // userMoment test as the header.
                if (data?.workInfo?.userMoment == null) {
                    findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setLinkTextTopicType(1)
                } else {
                    findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setLinkTextTopicType(0)
                }
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setText(data!!.workInfo.title)
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setpName("\u4fe1\u606f\u6d41\u5361\u7247")
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setbName("\u6807\u9898_at")
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setTopicPname("\u4fe1\u606f\u6d41\u5361\u7247")
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setTopicBname("\u6807\u9898_\u8bdd\u9898")
                // This map holds the same fields as the click reports below, including the row
                // position, so link taps inside the title can be matched to this card.
                findViewById<FeedCollapseExpandTextView>(R.id.contentTv)!!.setMap(MapUtil.toMultiMap<Any>(
                        MapUtil.KV.of("clktag", data?.clktag),
                        MapUtil.KV.of("clksrc", "\u9996\u9875tab_\u53d1\u73b0tab"),
                        MapUtil.KV.of("card_type", DataUtils.instance.getContentKind(data)),
                        MapUtil.KV.of("moment_type", DataUtils.instance.getLayoutType(data)),
                        MapUtil.KV.of("workid", data?.workInfo?.workid),
                        MapUtil.KV.of("line", parentPosition),
                        MapUtil.KV.of("puserid", data?.workInfo?.user?.userid)))

            }
            // The comment row is hidden when there are no hot comments or when the first one has
            // empty content. Only hotComments[0] is ever shown.
            if (ValidationUtils.isEmptyCollection(data!!.workInfo.hotComments) ||
                    TextUtils.isEmpty(data!!.workInfo.hotComments[0].content)) {
                findViewById<MyLinkTextView>(R.id.commentTv)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.commenIv)!!.visibility = View.GONE

            } else {
                // Any exception while building the comment is printed and swallowed. The views are
                // made visible before the text is built, so a failure leaves them visible with
                // whatever text they held.
                try {
                    findViewById<MyLinkTextView>(R.id.commentTv)!!.apply {
                        setAtPname("\u4fe1\u606f\u6d41\u5361\u7247")
                        setAtBname("\u8bc4\u8bba_at")
                    }.setMap(MapUtil.toMultiMap<Any>(
                            MapUtil.KV.of("clktag", data?.clktag),
                            MapUtil.KV.of("clksrc", "\u9996\u9875tab_\u53d1\u73b0tab"),
                            MapUtil.KV.of("card_type", DataUtils.instance.getContentKind(data)),
                            MapUtil.KV.of("moment_type", DataUtils.instance.getLayoutType(data)),
                            MapUtil.KV.of("workid", data?.workInfo?.workid),
                            MapUtil.KV.of("line", parentPosition),
                            MapUtil.KV.of("puserid", data?.workInfo?.user?.userid)
                    ))
                    findViewById<ImageView>(R.id.commenIv)!!.visibility = View.VISIBLE
                    findViewById<MyLinkTextView>(R.id.commentTv)!!.visibility = View.VISIBLE
                    // The text is built as two spaces, an icon span sized to the text size, two
                    // spaces, the commenter's nickname, ": ", then the comment. An example result
                    // is "  [icon]  Nick: nice".
                    val commentStb = SpannableStringBuilder()
                    commentStb.append("  ")
                            .append(UiUtils.createIconSpan(R.drawable.claw_home_fellow_jx, findViewById<MyLinkTextView>(R.id.commentTv)!!.textSize.toInt(), true, 2)).append("  ")
                    commentStb.append(data!!.workInfo.hotComments[0].user.nickname)
                            .append(": ")
                    commentStb.append(data!!.workInfo.hotComments[0].content)
                    findViewById<MyLinkTextView>(R.id.commentTv)!!.text = commentStb
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            (ARouter.getInstance().build("/login/service/LoginService").navigation() as LoginService)
                    .apply {
                        ImageManager.loadCircleImage(context, loginResult.user.headphoto,
                                findViewById(R.id.mineAvatorIv), ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray)
                    }
            // The reply row is hidden on every bind.
            findViewById<LinearLayout>(R.id.replyLl)!!.visibility = View.GONE
            // The like state is read from WorkLikeStore by work id, not from the item. The count
            // comes from workInfo.likeNum, which clickLikeUserWork changes in place.
            updateLikeView(WorkLikeStore.getInstance().isWorkLiked(data!!.workInfo.workid), data!!.workInfo.likeNum)
            // A zero or negative count shows the generic comment label instead of a number.
            // onClick compares the button text to that same label to decide whether the comment
            // input opens by itself.
            if (data!!.workInfo.commentNum <= 0) {
                findViewById<TextView>(R.id.commentSumTv)!!.text = ResourceUtils.getString(R.string.claw_comment)
            } else {
                findViewById<TextView>(R.id.commentSumTv)!!.text = UiUtils.formatCount(data!!.workInfo.commentNum)
            }
            // isShowWeixinState switches the share button to the small WeChat icon and a fixed
            // prompt. clickLikeUserWork also sets this flag, so the prompt survives a rebind of
            // the same work.
            if (data!!.workInfo.isShowWeixinState) {
                findViewById<TextView>(R.id.shareIv)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_weixin, 0, 0, 0)
                findViewById<TextView>(R.id.shareIv)!!.text = "\u597d\u542c\u5c31\u5206\u4eab"
            } else {
                findViewById<TextView>(R.id.shareIv)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.claw_home_feed_fellow_share, 0, 0, 0)
                findViewById<TextView>(R.id.shareIv)!!.text = ResourceUtils.getString(R.string.claw_share)
            }
            // Works let FeedBtnHelper set the icon, text and visibility of the sing-the-same
            // button. For moments it is always hidden.
            if (data!!.workInfo?.userMoment == null) {
                FeedBtnHelper.instance.bindButtonState(data!!,
                        findViewById(R.id.instrumentIconIv)!!, findViewById(R.id.text_sing_the_same)!!,
                        findViewById(R.id.singTheSameStyleLl)!!)
            } else {
                findViewById<LinearLayout>(R.id.singTheSameStyleLl)!!.visibility = View.GONE
            }
            // Shows the first recommendation's text. The text is also cleared when hidden, so old
            // text cannot reappear if the view is later made visible.
            if (ValidationUtils.isEmptyCollection(data!!.recommdations) ||
                    data!!.recommdations[0].text == null) {
                findViewById<TextView>(R.id.friendOperateTv)!!.visibility = View.GONE
                findViewById<TextView>(R.id.friendOperateTv)!!.text = ""
            } else {
                findViewById<TextView>(R.id.friendOperateTv)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.friendOperateTv)!!.text = data!!.recommdations[0].text
            }
        }
        // Listeners are attached outside the data check, so they are set even when data is null.
        // Each handler does its own null checks.
        findViewById<ConstraintLayout>(R.id.cooperation_head)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.zanTv)!!.setOnClickListener(this)
        findViewById<MyLinkTextView>(R.id.commentTv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.commentSumTv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.desTv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.shareIv)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.singTheSameStyleLl)!!.setOnClickListener(this)
    }

    /**
     * AntiShake is checked per view id before anything else, so repeated taps on the same control
     * are dropped early.
     */
    override fun onClick(v: View) {
        if (AntiShake.isShaking(v.id)) {
            return
        }
        when (v.id) {
            // Relay and chorus works open the social CooperationDialogFragment, and other works
            // open the PlayBondDialogFragment. The click is reported after the dialog is shown.
            R.id.cooperation_head, R.id.firstUserHeadIv, R.id.twoUserHeadIv, R.id.secondUserHeadIv -> {// Click HeadIV
                if (this.data != null && this.data!!.workInfo != null) {
                    if (PlayModeMapper.isRelayMode(this.data!!.workInfo.playType) ||
                            PlayModeMapper.isChorusMode(this.data!!.workInfo.playType)) {
                        showSocialCooperationDialog()
                    } else {
                        showPlayBondDialog()
                    }
                }
                if (this.data != null && this.data!!.workInfo != null) ActionNodeReport.reportClick("\u4fe1\u606f\u6d41\u5361\u7247", "\u5408\u4f5c\u4fe1\u606f",
                        object : HashMap<String, Any?>() {
                            init {
                                put("clktag", data?.clktag)
                                put("clksrc", "\u9996\u9875tab_\u53d1\u73b0tab")
                                put("card_type", DataUtils.instance.getContentKind(data))
                                put("moment_type", DataUtils.instance.getLayoutType(data))
                                put("workid", data?.workInfo?.workid)
                                put("line", parentPosition)
                            }
                        })
            }
            // isLike is always true here, so a tap unlikes a liked work and likes an unliked one.
            R.id.zanTv -> if (data != null && data!!.workInfo != null) {
                this.clickLikeUserWork(true, this.data!!.workInfo)
            }
            // The input opens by itself only when the count button shows the generic label, which
            // means commentNum was zero or less at the last refresh. With 5 comments the list
            // opens without the keyboard prompt.
            R.id.commentTv, R.id.commentSumTv -> {

                val args = Bundle()
                if (findViewById<TextView>(R.id.commentSumTv)!!.text == ResourceUtils.getString(R.string.claw_comment)) {
                    args.putBoolean("dialog_auto_showinput", true)
                }
                this.showCommentDialog(args)
            }
            // The description button always opens the comment dialog with the input already shown.
            R.id.desTv -> {
                val args = Bundle()
                args.putBoolean("dialog_auto_showinput", true)
                this.showCommentDialog(args)
            }
            // Works share as USER_WORK, with two view titles and WorkShareDisplayListener. Moments
            // share as DYNAMIC, with one title and DynamicShareDisplayListener. Both carry the
            // same statistic params, but with a different pname.
            R.id.shareIv -> {
                if (this.data != null && this.data!!.workInfo != null) {
                    val shareService = ARouter.getInstance().build("/share/service/ShareService").navigation() as ShareService
                    val workInfo = this.data!!.workInfo
                    val params = StatisticParams()
                    // extraMap holds the work id, a fixed click source and the page path of the
                    // tapped view. These are the same three fields the display listeners report
                    // when the sheet appears.
                    params.umEventId = "work_share_pop_click"
                    params.extraMap = MapUtil.toMultiUniversalMap<Any>(MapUtil.KV.of("workid", workInfo.workid),
                            MapUtil.KV.of("clksrc", "\u4fe1\u606f\u6d41\u5361\u7247"), MapUtil.KV.of("loc", PageNames.getViewPagePath(v)))
                    if (workInfo.userMoment == null) {
                        params.pname = "\u4f5c\u54c1\u5206\u4eab\u5f39\u7a97"
                        shareService.share(ShareModel(context, ShareModel.USER_WORK)
                                .setWorkInfo(workInfo)
                                .setSubscriptions(mSubscriptions)
                                .setViewTitle("\u5206\u4eab\u4f5c\u54c1\u94fe\u63a5\u81f3")
                                .setViewTitle2("\u5206\u4eab\u4f5c\u54c1\u89c6\u9891\u81f3")
                                .setStatisticParams(params)
                                .setDisplayListener(WorkShareDisplayListener(workInfo, this, v)))
                    } else {
                        params.pname = "\u52a8\u6001\u5206\u4eab\u5f39\u7a97"
                        shareService.share(ShareModel(v.context, ShareModel.DYNAMIC)
                                .setWorkInfo(workInfo)
                                .setStatisticParams(params)
                                .setSubscriptions(mSubscriptions)
                                .setViewTitle("\u5206\u4eab\u52a8\u6001\u94fe\u63a5\u81f3")
                                .setDisplayListener(DynamicShareDisplayListener(workInfo, this, v)))
                    }

                    ActionNodeReport.reportClick("\u4fe1\u606f\u6d41\u5361\u7247", "\u5206\u4eab",
                            object : HashMap<String, Any?>() {
                                init {
                                    put("clktag", data?.clktag)
                                    put("clksrc", "\u9996\u9875tab_\u53d1\u73b0tab")
                                    put("card_type", DataUtils.instance.getContentKind(data))
                                    put("moment_type", DataUtils.instance.getLayoutType(data))
                                    put("workid", data?.workInfo?.workid)
                                    put("line", parentPosition)
                                }
                            })
                }
            }

            // FeedBtnHelper decides what the sing-the-same button does from the item. The footer
            // only passes the context and a fixed source name.
            R.id.singTheSameStyleLl -> {
                data?.let {
                    FeedBtnHelper.instance.handleButtonClick(context, it, "\u4fe1\u606f\u6d41\u5361\u7247")
                }

            }
        }
    }

    /**
     * 点赞userWork
     *
     * @param isLike   是否点赞
     * @param workInfo
     */
    private fun clickLikeUserWork(isLike: Boolean, workInfo: WorkInfo) {
        // If the work is already liked, the like is cancelled, or the call returns if isLike is
        // false. If not, the work is liked. In both cases the like button is disabled until
        // doAfterTerminate turns it back on, whether the request succeeds or fails, so a second
        // request cannot start meanwhile.
        if (WorkLikeStore.getInstance().isWorkLiked(workInfo.workid)) {
            if (!isLike) {
                return
            }
            findViewById<TextView>(R.id.zanTv)!!.isClickable = false
            WorkLikeStore.getInstance().cancelWorkLike(workInfo.workid)
                    .doAfterTerminate(Action0 { -> findViewById<TextView>(R.id.zanTv)!!.isClickable = true })
                    .subscribe(object : ErrorToastSubscriber<Any>(true) {
                        override fun onNext(o: Any) {
                            super.onNext(o)
                            // The count is lowered but kept at zero or above. For example, likeNum
                            // 0 would become -1 and is stored as 0, so the button shows the like
                            // label.
                            val newLikeSum = workInfo.likeNum - 1
                            workInfo.likeNum = if (newLikeSum < 0) 0 else newLikeSum
                            updateLikeView(false, workInfo.likeNum)
                            ActionNodeReport.reportClick("\u4fe1\u606f\u6d41\u5361\u7247", "\u53d6\u6d88\u70b9\u8d5e",
                                    object : HashMap<String, Any?>() {
                                        init {
                                            put("clktag", data?.clktag)
                                            put("clksrc", "\u9996\u9875tab_\u53d1\u73b0tab")
                                            put("card_type", DataUtils.instance.getContentKind(data))
                                            put("moment_type", DataUtils.instance.getLayoutType(data))
                                            put("workid", data?.workInfo?.workid)
                                            put("line", parentPosition)
                                        }
                                    })
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    })
        } else {
            findViewById<TextView>(R.id.zanTv)!!.isClickable = false
            WorkLikeStore.getInstance().likeWork(workInfo.workid)
                    .doAfterTerminate(Action0 { -> findViewById<TextView>(R.id.zanTv)!!.isClickable = true })
                    .subscribe(object : ErrorToastSubscriber<Any>(true) {
                        override fun onNext(o: Any) {
                            super.onNext(o)
                            // The count is raised in place on the shared WorkInfo, so a later
                            // rebind of the same work keeps the new number.
                            workInfo.likeNum += 1
                            updateLikeView(true, workInfo.likeNum)
                            // On the first like of the day for a work, with userMoment null, the
                            // share button switches to the WeChat prompt. The flag is saved on
                            // workInfo and the day is marked, so later likes that day leave the
                            // share button alone.
                            if (workInfo.userMoment == null && !LikeDayUtils.isLikedToday()) {
                                findViewById<TextView>(R.id.shareIv)!!.text = "\u597d\u542c\u5c31\u5206\u4eab"
                                findViewById<TextView>(R.id.shareIv)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_weixin, 0, 0, 0)
                                workInfo.setShowWeixinState(true)
                                LikeDayUtils.markLikedToday()
                            }
                            ActionNodeReport.reportClick("\u4fe1\u606f\u6d41\u5361\u7247", "\u70b9\u8d5e",
                                    object : HashMap<String, Any?>() {
                                        init {
                                            put("clktag", data?.clktag)
                                            put("clksrc", "\u9996\u9875tab_\u53d1\u73b0tab")
                                            put("card_type", DataUtils.instance.getContentKind(data))
                                            put("moment_type", DataUtils.instance.getLayoutType(data))
                                            put("workid", data?.workInfo?.workid)
                                            put("line", parentPosition)
                                        }
                                    })
                        }
                    })
        }
    }

    /**
     * 刷新点赞View
     */
    fun updateLikeView(isLike: Boolean, count: Int) {
        // Liked and unliked states differ only in icon and text color. A count of zero or less
        // shows the like label. For example, count 0 shows the label, while 1200 shows whatever
        // UiUtils.formatCount returns.
        if (isLike) {
            findViewById<TextView>(R.id.zanTv)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.claw_feed_like, 0, 0, 0)
            findViewById<TextView>(R.id.zanTv)!!.setTextColor(ResourceUtils.getColor(R.color.public_FF2B64))
        } else {
            findViewById<TextView>(R.id.zanTv)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.claw_feed_item_fellow_unzan, 0, 0, 0)
            findViewById<TextView>(R.id.zanTv)!!.setTextColor(ResourceUtils.getColor(R.color.public_base_color_3_dark))
        }
        findViewById<TextView>(R.id.zanTv)!!.text =
                if (count <= 0) ResourceUtils.getString(R.string.claw_like) else UiUtils.formatCount(count)
    }

    /**
     * 显示评论弹窗
     *
     * @param bundle 弹窗参数
     */
    private fun showCommentDialog(bundle: Bundle) {
        // The comment report fields and the cached secondary string are set before the dialog
        // opens, so the dialog starts with this work's values. The launcher's callback refreshes
        // the count button through initCommentNum.
        if (this.data != null && this.data!!.workInfo != null) {
            val workInfo = this.data!!.workInfo
            CommentNodeReport.instance.apply {
                setCommentId("\u9996\u9875tab_\u53d1\u73b0tab")
                setContent(DataUtils.instance.getContentKind(data))
                setReason(workInfo.workid)
            }
            CachedStrings.getInstance().setSecondaryValue("\u64ad\u653e\u5361\u7247")
            CommentDialogLauncher.showCommentDialog(bundle, workInfo) {
                // update callback
                initCommentNum()
            }
        }
    }

    /**
     * 刷新评论数量
     */
    private fun initCommentNum() {
        // Uses the same rule as updateUI on the current workInfo.commentNum. The button text only
        // changes if that value has changed since the last bind.
        if (this.data != null && this.data!!.workInfo != null) {
            val workInfo = this.data!!.workInfo
            if (workInfo.commentNum <= 0) {
                findViewById<TextView>(R.id.commentSumTv)!!.text = ResourceUtils.getString(R.string.claw_comment)
            } else {
                findViewById<TextView>(R.id.commentSumTv)!!.text = UiUtils.formatCount(workInfo.commentNum)
            }

        }
    }


    /**
     * The dialog gets the WorkInfo as a Serializable and a page source made from a fixed prefix
     * plus PostVideoHelper's click source. The view's context must be a FragmentActivity, or the
     * cast throws before anything is shown.
     */
    private fun showPlayBondDialog() {
        if (this.data != null && this.data!!.workInfo != null) {
            val playBondDialogFragment = PlayBondDialogFragment()
            val workInfo = this.data!!.workInfo
            val args = Bundle()
            args.putSerializable("work_info_key", workInfo)
            args.putString("work_page_source", "\u4fe1\u606f\u6d41\u5361\u7247_" + PostVideoHelper.getInstance().clickSource)
            playBondDialogFragment.arguments = args
            // The dismiss action holds this fragment so the dialog can close itself through its
            // Action1 callback.
            playBondDialogFragment.setDissAction(PlayBondDismissAction<Any>(playBondDialogFragment))
            playBondDialogFragment.show((getContext() as FragmentActivity).getSupportFragmentManager(), "PlayBondDialogFragment")
        }
    }

    /**
     * Same steps as showPlayBondDialog, but with CooperationDialogFragment and its own dismiss
     * action and tag. It is used only for relay and chorus works.
     */
    private fun showSocialCooperationDialog() {
        if (this.data != null && this.data!!.workInfo != null) {
            val playBondDialogFragment = CooperationDialogFragment()
            val workInfo = this.data!!.workInfo
            val args = Bundle()
            args.putSerializable("work_info_key", workInfo)
            args.putString("work_page_source", "\u4fe1\u606f\u6d41\u5361\u7247_" + PostVideoHelper.getInstance().clickSource)
            playBondDialogFragment.arguments = args
            playBondDialogFragment.setDissAction(CooperationDismissAction<Any>(playBondDialogFragment))
            playBondDialogFragment.show((getContext() as FragmentActivity).getSupportFragmentManager(), "CooperationDialogFragment")
        }
    }

}
