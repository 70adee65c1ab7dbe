/*
 * Binds one recommended-room card per SessionInfo in a horizontal-style list, choosing margins,
 * background tint and the "see more" link from the item's position. It fills the text and images
 * from the session's room, owner or group data. A click on the card checks the small-window room
 * state held in RoomState before routing to the room's URL through ARouter. The current user id
 * comes from a LoginService looked up once per adapter.
 */
package com.obtara.module.claw.found.ui.adapter

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.utils.ThrottleUtils
import com.obtara.common.res.room.RoomActionEvent
import com.obtara.common.res.room.RoomState
import com.obtara.common.res.toast.ToastUtils
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.CommonUtils
import com.obtara.common.sdk.utils.DeviceUtils2
import com.obtara.common.sdk.utils.StringUtils2
import com.obtara.common.sdk.utils.ThreadUtils
import com.obtara.common.service.event.FlowableEventBus
import com.obtara.common.service.login.service.LoginService
import com.obtara.common.service.room.bean.room.SessionInfo
import com.obtara.module.claw.R

class FoundRecommendRoomAdapter(val list: List<SessionInfo>) :
    BaseQuickAdapter<SessionInfo, BaseViewHolder>(R.layout.claw_found_item_recommend_room) {


    /**
     * Resolved through ARouter when the adapter is built; only its userId is read, to compare
     * against the small-window room's user.
     */
    private val mLoginService = ARouter.getInstance().build("/login/service/LoginService")
            .navigation() as LoginService


    //查看更多点击回调
    private object RoomTabClickListener : View.OnClickListener {

        /**
         * A single shared instance serves every "see more" view; it opens the main screen on its
         * room tab.
         */
        override fun onClick(v: View) {
            val path = "claw:///claw/main?mainTab=roompage"
            val postcard = ARouter.getInstance().build(Uri.parse(path))
            postcard.navigation(v.context)
        }
    }

    /**
     * Called for each bound row; holders are recycled, so every visibility and listener set here
     * has a matching reset in the other branch.
     */
    override fun convert(helper: BaseViewHolder, sessionInfo: SessionInfo) {
        val layout = helper.getView<View>(R.id.item_recommend_room_layout) as ConstraintLayout
        val superUser = helper.getView<View>(R.id.item_recommend_room_super) as AppCompatImageView
        val type = helper.getView<View>(R.id.item_recommend_room_type) as AppCompatImageView
        val typeGroup = helper.getView<View>(R.id.item_recommend_room_group_type) as AppCompatImageView
        val title = helper.getView<View>(R.id.item_recommend_room_title) as AppCompatTextView
        val cover = helper.getView<View>(R.id.item_recommend_room_cover) as AppCompatImageView
        val owner = helper.getView<View>(R.id.item_recommend_room_owner) as AppCompatTextView
        val audienceNum = helper.getView<View>(R.id.item_recommend_room_audience_num) as AppCompatTextView
        val seeMore = helper.getView<View>(R.id.item_recommend_room_more) as AppCompatTextView

        val defaultPadding12dp = DeviceUtils2.dipToPx(12).toInt()
        val defaultPadding15dp = DeviceUtils2.dipToPx(15).toInt()
        val lp = layout.layoutParams
        val lpLayout = LinearLayout.LayoutParams(lp)
        // With three items, position 0 gets 15/12/0/12 dp, position 1 gets 12/12/0/12 and position
        // 2 gets 12/12/15/12. A single item takes this first branch only, so it gets no 15 dp
        // right margin.
        if (helper.adapterPosition == 0) {
            lpLayout.setMargins(defaultPadding15dp, defaultPadding12dp, 0, defaultPadding12dp)
        } else if (helper.adapterPosition == data.size - 1) {
            lpLayout.setMargins(defaultPadding12dp, defaultPadding12dp, defaultPadding15dp, defaultPadding12dp)
        } else {
            lpLayout.setMargins(defaultPadding12dp, defaultPadding12dp, 0, defaultPadding12dp)
        }
        layout.layoutParams = lpLayout

        // Only the last item shows the link. A single item is both first and last, so it shows it.
        if (helper.adapterPosition == data.size - 1) {
            seeMore.visibility = View.VISIBLE
            seeMore.setOnClickListener(RoomTabClickListener)
        } else {
            seeMore.visibility = View.GONE
            seeMore.setOnClickListener(null)
        }
        // When roomInfo is null nothing below runs, so type, title, cover, count and click
        // listener are left as they are.
        sessionInfo.roomInfo?.let {

            // play mode 1: KTV, 2: PK, 3: mic
            val typeResource = when (it.playMode) {
                1 -> R.drawable.room_ktv_label
                2 -> R.drawable.room_pk_label
                3 -> R.drawable.room_mic_label
                else -> 0
            }

            if (it.isGroupRoomInfo) {
                typeGroup.visibility = View.VISIBLE
            } else {
                typeGroup.visibility = View.GONE
            }

            type.setImageResource(typeResource)
            type.visibility = View.VISIBLE

            // Tints cycle every three positions: 0, 3 and 6 share the first background, and 4
            // takes the second.
            when (helper.adapterPosition % 3) {
                0 -> layout.background = ContextCompat.getDrawable(context, R.drawable.claw_bg_ffefed_corner13)
                1 -> layout.background = ContextCompat.getDrawable(context, R.drawable.claw_bg_f0eeff_corner13)
                2 -> layout.background = ContextCompat.getDrawable(context, R.drawable.claw_bg_fff6df_corner13)
            }

            if (StringUtils2.isBlank(sessionInfo.tagImg)) {
                superUser.visibility = View.GONE
            } else {
                ImageManager.loadImage(context, sessionInfo.tagImg, superUser, ImageManager.ImageType.ORIGINAL)
                superUser.visibility = View.VISIBLE
            }
            title.text = it.title
            
            val userBase = sessionInfo.owner
            // A non-group room shows the owner's nickname and head photo, and a group room shows
            // the group's name and avatar. If the needed object is null, owner text and cover are
            // not changed.
            if (CommonUtils.isNotNull(userBase) && !it.isGroupRoomInfo) {
                owner.text = userBase.nickname
                ImageManager.loadCircleImage(context, userBase.headphoto, cover, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee)
            } else if (CommonUtils.isNotNull(sessionInfo.groupInfo) && it.isGroupRoomInfo) {
                owner.text = sessionInfo.groupInfo.group.name
                ImageManager.loadCircleImage(context, sessionInfo.groupInfo.group.avatar, cover, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee)
            }

            // Counts under 10000 are shown as is, e.g. 9999 gives "9999". Larger counts are
            // divided by 10000 and formatted with one decimal in the default locale, e.g. 12345
            // gives "1.2W".
            val personNum = if (sessionInfo.audienceAmount < 10000) sessionInfo.audienceAmount.toString() else String.format("%.1f", sessionInfo.audienceAmount / 10000.0f) + "W"
            audienceNum.text = personNum

            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Drops clicks that ThrottleUtils reports as too close together.
                    if (ThrottleUtils.isFastClick()) {
                        return
                    }
                    // the user's own room is shown in the small window: entering another room is not allowed
                    if (RoomState.getInstance().isSmallWindowShowing && !CommonUtils.isNull(RoomState.getInstance().userInfo)
                            && !CommonUtils.isNull(RoomState.getInstance().roomInfo)
                            && RoomState.getInstance().userInfo.userid == mLoginService.userId && !it.roomUrl.contains(RoomState.getInstance().roomInfo.roomUrl)) {
                        ToastUtils.show("你正在自己创建的房间中，无法进入其它房间")
                        return
                    }

                    val _room = Uri.parse(it.roomUrl)
                    if (CommonUtils.isNull(_room)) return

                    try {
                        // When the small window belongs to another user, an "exit" event is posted
                        // first and navigation runs 500 ms later. Otherwise the room opens at
                        // once.
                        if (RoomState.getInstance().isSmallWindowShowing && mLoginService.userId != RoomState.getInstance().userInfo.userid) { //如果小窗口房间有房间在播放，则抛出退出的消息
                            FlowableEventBus.getInstance().post(RoomActionEvent("exit"))
                            ThreadUtils.postDelayed(object : Runnable {
                                override fun run() {
                                    ARouter.getInstance().build(_room).navigation()
                                }
                            }, 500)
                        } else {
                            ARouter.getInstance().build(_room).navigation()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })

        }
    }


}
