/*
 * Shows the header row of a feed card: avatar, online marker, nickname, post time, a follow button
 * and a room-or-chat badge, all filled from the bound FoundMultiEntity. An adapter calls
 * updateData, which stores the entity, adapter and row position and then runs updateUI. updateUI
 * fills the views, keeps one bus listener alive so the follow button is rechecked on ReportItem
 * events, and makes this view the click listener of six children. onClick sends each tap to a
 * profile page, a follow request, a chat or room route, or a delete/report sheet handled by
 * MoreActionListener. Bus and delete subscriptions collect in mSubscriptions, which a lifecycle
 * observer set up in onClick clears.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.error.VolleyError
import com.jess.arms.base.BaseActivity
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.utils.ArmsUtils
import com.obtara.common.res.snackbar.SnackbarUtils
import com.obtara.common.res.widget.ActionSheet
import com.obtara.common.res.dialog.DialogHelper
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.ErrorToastSubscriber
import com.obtara.common.sdk.utils.ToastErrorObserver
import com.obtara.common.sdk.utils.ResourceUtils
import com.obtara.common.sdk.utils.ValidationUtils
import com.obtara.common.service.base.UserBase
import com.obtara.common.service.login.service.LoginService
import com.obtara.common.service.core.bus.LegacyRxBus
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.play.PostVideoHelper
import com.obtara.module.claw.audiofeed.utils.AntiShake
import com.obtara.module.claw.report.model.ReportItem
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.util.DataUtils
import com.obtara.module.claw.personal.fragment.PersonalMainFragment
import com.obtara.module.core.biz.follow.FollowManager
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter
import com.obtara.module.claw.api.WorkApi
import com.obtara.module.claw.report.ui.ReportDialogHelper
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.lang.ref.WeakReference

/**
 * 发现页的Item的表头布局
 */
class FoundHeadItemView : ConstraintLayout, View.OnClickListener {
    private val TAG = FoundHeadItemView::class.simpleName
    /**
     * Entity bound by updateData. The content of updateUI is skipped when feedWorkInfo is null,
     * and the click handlers read it through null-safe chains.
     */
    var data: FoundMultiEntity? = null
    /**
     * Adapter of the enclosing list; its presenter is asked to remove the bound entity after a
     * successful delete.
     */
    var baseRecyclerAdapter: BaseRecyclerAdapter<FoundMultiEntity>? = null
    /**
     * Copied from feedWorkInfo.skipType in updateUI. "chat" and "room" each set the badge text,
     * and any other non-empty value shows the badge with whatever text it already had.
     */
    private var skipType: String? = null
    /**
     * When false, updateFellow hides the follow layout whatever the follow state is.
     */
    private var showFellowBtn = true
    /**
     * Row index passed to updateData, sent as "line" in click statistics.
     */
    private var parentPosition: Int? = null
    /**
     * Holds the bus listener and delete requests so that one clear() unsubscribes them all.
     */
    val mSubscriptions = CompositeSubscription()
    /**
     * Handle of the bus listener, checked to tell whether one is still live.
     */
    private var followSubscription: Subscription? = null

    private fun setShowFellowBtn(showFellowBtn: Boolean) {
        this.showFellowBtn = showFellowBtn
    }

    /**
     * A new listener is created only when followSubscription is null or already unsubscribed, for
     * example after mSubscriptions.clear(). It is stored in both fields so the check and the bulk
     * clear both see it.
     */
    private fun onUpFollowEvent() {
        if (followSubscription?.isUnsubscribed == false) {
            return
        }
        val subscription = LegacyRxBus.getInstance().observeOfType(ReportItem::class.java)
                .subscribe(FollowEventSubscriber(this))
        followSubscription = subscription
        mSubscriptions.add(subscription)
    }

    /**
     * Holds the view only through a WeakReference, so the bus subscription does not keep the view
     * reachable. Each ReportItem event reruns updateFellow on the view if it still exists.
     */
    private class FollowEventSubscriber(foundHeadItemView: FoundHeadItemView) : ErrorToastSubscriber<ReportItem>() {

        private val adapterWeakReference: WeakReference<FoundHeadItemView> = WeakReference(foundHeadItemView)

        override fun onNext(followEvent: ReportItem) {
            super.onNext(followEvent)
            adapterWeakReference.get()?.updateFellow()
        }
    }

    /**
     * Shows the follow layout only when a user is logged in, the author is another user,
     * FollowManager says that author is not yet followed, and showFellowBtn is true. If no user is
     * logged in, or any of the other checks fails, it hides the layout. Example: logged-in id "12"
     * viewing author "12" falls through to GONE. When the card has no user, visibility is left as
     * it was.
     */
    private fun updateFellow() {
        val user = data?.feedWorkInfo?.workInfo?.user
        if (user != null) {
            val loginService = ARouter.getInstance().build("/login/service/LoginService")
                    .navigation() as LoginService
            if (!TextUtils.isEmpty(loginService.userId)) {
                val userId = loginService.userId
                if (userId != user.userid && !FollowManager.getInstance()
                                .isFollowing(user.userid) && showFellowBtn) {
                    findViewById<LinearLayout>(R.id.claw_item_fellow_layout)!!.visibility = View.VISIBLE //follow布局可见
                    return
                }
            }
            findViewById<LinearLayout>(R.id.claw_item_fellow_layout)!!.visibility = View.GONE //follow布局不可见
        }

    }

    /**
     * Fills every header view from feedWorkInfo. Views keep their old state when feedWorkInfo is
     * null, but listeners and the bus listener are still set up.
     */
    private fun updateUI() {
        data?.feedWorkInfo?.let { feedWorkInfo ->
            ImageManager.loadCircleImage(context, feedWorkInfo.workInfo.user.headphoto,
                    findViewById(R.id.claw_item_user_image), ImageManager.ImageType.TINY,
                    R.drawable.claw_bg_circle_default_gray)

            // Only the exact string "0" hides the online marker; any other value shows it.
            if (feedWorkInfo.workInfo.user.onlineStatus == "0") {
                findViewById<TextView>(R.id.claw_item_online)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.claw_item_online)!!.visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.claw_item_name)!!.text = feedWorkInfo.workInfo.user.nickname

            // Follow visibility is refreshed on each bind, and also on each bus event through
            // FollowEventSubscriber.
            updateFellow()

            // Visibility depends on createTime, but the text shown comes from formatTime.
            if (TextUtils.isEmpty(feedWorkInfo.workInfo.createTime)) {
                findViewById<TextView>(R.id.claw_item_time)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.claw_item_time)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.claw_item_time)!!.text = feedWorkInfo.workInfo.formatTime
            }

            skipType = feedWorkInfo.skipType

            // The badge text set here is what onClick later reads to choose between chat and room,
            // so these strings must match the ones checked there.
            if (skipType != null && skipType != "") {
                findViewById<LinearLayout>(R.id.claw_item_room_layout)!!.visibility = View.VISIBLE
                if (skipType == "chat") { //跳转到聊天
                    findViewById<TextView>(R.id.claw_item_room_ing)!!.text = "聊天"
                    findViewById<ImageView>(R.id.claw_item_green_wave)!!.visibility = View.GONE
                } else if (skipType == "room") { //跳转到个人房间
                    findViewById<TextView>(R.id.claw_item_room_ing)!!.text = "房间中"
                    findViewById<ImageView>(R.id.claw_item_green_wave)!!.visibility = View.VISIBLE
                    // Loads the sound-wave drawable into the wave image; in chat mode that image
                    // stays hidden.
                    ImageManager.loadObject(ArmsUtils.getContext(), R.drawable.public_green_sound_wave,
                            findViewById(R.id.claw_item_green_wave))
                }
            } else {
                findViewById<LinearLayout>(R.id.claw_item_room_layout)!!.visibility = View.GONE
            }
        }

        // This is called on every updateUI; a live bus subscription is kept rather than added again.
        onUpFollowEvent()

        // Listeners are reassigned on every bind, so a recycled view always routes taps to this
        // instance and its current data.
        findViewById<ImageView>(R.id.claw_item_user_image)!!.setOnClickListener(this) //用户头像
        findViewById<TextView>(R.id.claw_item_name)!!.setOnClickListener(this) //用户名
        findViewById<TextView>(R.id.claw_item_time)!!.setOnClickListener(this) //发表时间
        findViewById<LinearLayout>(R.id.claw_item_fellow_layout)!!.setOnClickListener(this) //关注
        findViewById<LinearLayout>(R.id.claw_item_room_layout)!!.setOnClickListener(this) //房间或聊天
        findViewById<ImageView>(R.id.claw_item_more)!!.setOnClickListener(this) //更多功能按钮

    }

    @SuppressLint("CheckResult")
    override fun onClick(view: View) {
        // A tap that AntiShake flags for this view id is dropped before any routing and before the
        // lifecycle setup at the end.
        if (AntiShake.isShaking(view.id)) {
            return
        }
        when {
            // Avatar, name and time all open the author's profile. A plain work, with no
            // userMoment, goes through PersonalMainFragment with a source tag built from
            // PostVideoHelper's clickSource. A moment goes through the personalpage deep link with
            // index=2. In both cases a click is then reported with the row position and the author
            // id.
            view.id == R.id.claw_item_user_image || view.id == R.id.claw_item_name || view.id == R.id.claw_item_time -> { //用户头像、发表时间、用户名

                data?.feedWorkInfo?.workInfo?.user?.let { user ->
                    if (data?.feedWorkInfo?.workInfo?.userMoment == null) {
                        val bundle = Bundle()
                        bundle.putString("key_user_id", user.userid)
                        PersonalMainFragment.showPersonalPage(this.context, bundle, "播放卡片_" + PostVideoHelper.getInstance().clickSource + "_头像")
                    } else {
                        ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=${user.userid}&clksrc=聊天_头像&index=2")).navigation()
                    }
                    ActionNodeReport.reportClick("信息流卡片", "卡片_头像", hashMapOf("clktag" to data?.feedWorkInfo?.clktag,
                            "clksrc" to "首页tab_发现tab", "card_type" to DataUtils.instance.getContentKind(data?.feedWorkInfo), "moment_type" to DataUtils.instance.getLayoutType(data?.feedWorkInfo),
                            "workid" to data?.feedWorkInfo?.workInfo?.workid, "line" to parentPosition, "puserid" to data?.feedWorkInfo?.workInfo?.user?.userid))
                }
            }
            // Sends a follow request for the author. On success it hides the button and reports
            // the click. A VolleyError first shows its mapped message and then passes to the base
            // error handling.
            view.id == R.id.claw_item_fellow_layout -> { //关注
                FollowManager.getInstance().follow(
                        data?.feedWorkInfo?.workInfo?.user?.userid)
                        .subscribe(object : ErrorToastSubscriber<Any>() {
                            override fun onError(e: Throwable?) {
                                if (e is VolleyError) {
                                    SnackbarUtils.showMessage(ArmsUtils.getContext(), com.android.volley.error.ErrorMessages.getErrorMessage(ArmsUtils.getContext(), e))
                                }
                                super.onError(e)
                            }

                            override fun onNext(resp: Any?) {
                                SnackbarUtils.showMessage(context, "关注成功")
                                findViewById<LinearLayout>(R.id.claw_item_fellow_layout)!!.visibility = View.GONE
                                ActionNodeReport.reportClick("信息流卡片", "关注", hashMapOf("clktag" to data?.feedWorkInfo?.clktag,
                                        "clksrc" to "首页tab_发现tab", "card_type" to DataUtils.instance.getContentKind(data?.feedWorkInfo), "moment_type" to DataUtils.instance.getLayoutType(data?.feedWorkInfo),
                                        "workid" to data?.feedWorkInfo?.workInfo?.workid, "line" to parentPosition))
                            }
                        })
            }
            // Chooses by the badge's displayed text, not by skipType. Only "聊天" opens chat, and
            // any other text, such as "房间中", is treated as a room and routed through
            // feedWorkInfo.address. Nothing happens when the author id is null.
            view.id == R.id.claw_item_room_layout -> { //房间或聊天
                data?.feedWorkInfo?.workInfo?.user?.userid?.let { useId ->
                    val textSkipType = findViewById<TextView>(R.id.claw_item_room_ing)!!
                    if (textSkipType.text == "聊天") {
                        ARouter.getInstance().build("/chat/chatActivity")
                                .withString("userid", useId)
                                .withString("pageType", "1")
                                .withString("key_popup_refer_info", "work")
                                .withSerializable("key_popup_work_info", data!!.feedWorkInfo!!.workInfo).navigation()
                        ActionNodeReport.reportClick("信息流卡片", "聊天", hashMapOf("clktag" to data?.feedWorkInfo?.clktag,
                                "clksrc" to "首页tab_发现tab", "card_type" to DataUtils.instance.getContentKind(data?.feedWorkInfo),
                                "moment_type" to DataUtils.instance.getLayoutType(data?.feedWorkInfo),
                                "workid" to data?.feedWorkInfo?.workInfo?.workid, "line" to parentPosition))
                    } else {
                        // The router exception is printed and swallowed, and the room click is
                        // reported even when navigation fails.
                        val uri = Uri.parse(data!!.feedWorkInfo!!.address)
                        if (ValidationUtils.isNull(uri)) {
                            // This return exits onClick itself, not just the let block, so the
                            // lifecycle setup below is skipped as well.
                            return
                        }
                        try {
                            ARouter.getInstance().build(uri).navigation()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ActionNodeReport.reportClick("信息流卡片", "房间中", hashMapOf("clktag" to data?.feedWorkInfo?.clktag,
                                "clksrc" to "首页tab_发现tab", "card_type" to DataUtils.instance.getContentKind(data?.feedWorkInfo),
                                "moment_type" to DataUtils.instance.getLayoutType(
                                        data?.feedWorkInfo), "workid" to data?.feedWorkInfo?.workInfo?.workid, "line" to parentPosition))
                    }
                }
            }
            // Builds a one-entry sheet: delete when the card belongs to the logged-in user, report
            // for anyone else's card.
            view.id == R.id.claw_item_more -> {
                data?.feedWorkInfo?.workInfo?.user?.let { user ->
                    val items = arrayOfNulls<String>(1)
                    val loginService = ARouter.getInstance().build("/login/service/LoginService")
                            .navigation() as LoginService
                    if (TextUtils.isEmpty(loginService.userId)) {
                        // With no logged-in user, onClick returns at once: no sheet appears and
                        // the lifecycle setup is skipped.
                        return
                    }
                    val userId = loginService.userId
                    if (userId == user.userid) {
                        items[0] = ResourceUtils.getString(R.string.claw_work_delete)
                    } else {
                        items[0] = ResourceUtils.getString(R.string.claw_work_jb)
                    }

                    // The listener gets the same items array it shows, so a tapped index maps
                    // directly back to its string.
                    DialogHelper.showListDialog(context, items, MoreActionListener(items, user, this))
                }
            }
        }

        // This runs after every click that passes the checks above. The context must be a
        // BaseActivity or the cast throws. The stream is bound until ON_DESTROY, and its
        // completion then clears mSubscriptions.
        val provider = (context as BaseActivity<*>).provideLifecycleProvider()
        provider?.lifecycle()?.compose(provider.bindUntilEvent<Lifecycle.Event>(Lifecycle.Event.ON_DESTROY))
                ?.subscribe(object : ToastErrorObserver<Lifecycle.Event>() {
                    override fun onComplete() {
                        super.onComplete()
                        mSubscriptions.clear()
                    }
                })

    }

    /**
     * Entry point for binding. Clicks act on whatever data and parentPosition it last stored, and
     * a recycled view simply has them overwritten before updateUI runs.
     */
    fun updateData(data: FoundMultiEntity, baseRecyclerAdapter: BaseRecyclerAdapter<FoundMultiEntity>, position: Int) {
        this.data = data
        this.baseRecyclerAdapter = baseRecyclerAdapter
        this.parentPosition = position
        updateUI()
    }

    /**
     * Works out the chosen action by comparing the entry's text with the localized delete and
     * report strings, so the items must hold exactly the strings onClick put in.
     */
    class MoreActionListener(private val items: Array<String?>, private val user: UserBase, private val foundView: FoundHeadItemView) : ActionSheet.ActionSheetAdapter() {

        @SuppressLint("CheckResult")
        override fun onItemClick(actionSheet: ActionSheet, index: Int) {
            val item = items[index]
            // Works and moments differ only in their confirm and success texts. Both call
            // WorkApi.deleteWork with the work id after confirmation, add the request to the
            // view's mSubscriptions, and on success ask the adapter's presenter to remove the
            // bound entity.
            if (ValidationUtils.isEqual(item, ResourceUtils.getString(R.string.claw_work_delete))) {
                if (foundView.data?.feedWorkInfo?.workInfo?.userMoment == null) {
                    DialogHelper.showConfirmDialog(foundView.context,
                            "确定要删除该作品吗？",
                            "", "确定", "取消",
                            DialogInterface.OnClickListener { _, _ ->
                                foundView.mSubscriptions.add(WorkApi.deleteWork(foundView.data!!.feedWorkInfo!!.workInfo!!.workid)
                                        .subscribe(object : ErrorToastSubscriber<Any>(true) {
                                            override fun onNext(s: Any) {
                                                SnackbarUtils.showMessage(ArmsUtils.getContext(),
                                                        "作品删除成功")
                                                foundView.baseRecyclerAdapter?.mPresenter?.removeItem(
                                                        foundView.data)
                                            }
                                        })
                                )

                            },
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )

                } else {
                    // Same flow as the work branch, with the moment wording; the cancel button
                    // only dismisses the dialog.
                    DialogHelper.showConfirmDialog(foundView.context,
                            "确定要删除该动态吗？",
                            "", "确定", "取消",
                            DialogInterface.OnClickListener { _, _ ->

                                foundView.mSubscriptions.add(WorkApi.deleteWork(foundView.data!!.feedWorkInfo!!.workInfo!!.workid)
                                        .subscribe(object : ErrorToastSubscriber<Any>(true) {
                                            override fun onNext(s: Any?) {
                                                SnackbarUtils.showMessage(ArmsUtils.getContext(),
                                                        "动态删除成功")
                                                foundView.baseRecyclerAdapter?.mPresenter?.removeItem(
                                                        foundView.data)
                                            }
                                        })
                                )

                            },
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )

                }

            } else if (ValidationUtils.isEqual(item, ResourceUtils.getString(R.string.claw_work_jb))) { //举报
                // Report passes the author id and work id, with 2 for a work and 9 for a moment as
                // the last argument. The two "0" arguments are the same in both branches.
                if (foundView.data?.feedWorkInfo?.workInfo?.userMoment == null) {
                    ReportDialogHelper.getInstance().showReportDialog(foundView.context, user.userid,
                            foundView.data!!.feedWorkInfo!!.workInfo!!.workid, "0", "0", 2)
                } else {
                    ReportDialogHelper.getInstance().showReportDialog(foundView.context, user.userid,
                            foundView.data!!.feedWorkInfo!!.workInfo!!.workid, "0", "0", 9)
                }

            }
        }
    }

    /**
     * Both shorter constructors delegate to the three-argument one, so the layout is always
     * inflated.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById lookups above resolve against them.
        layoutInflater.inflate(R.layout.claw_found_item_head_view, this, true)
        isClickable = true
        // Lets children draw beyond this view's bounds instead of being clipped.
        clipChildren = false
    }
}
