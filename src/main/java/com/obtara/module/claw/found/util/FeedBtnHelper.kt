/*
 * Drives the action button on a feed card by the work's playType. bindButtonState picks the
 * button's icon, label and visibility, and handleButtonClick routes a tap to a band dialog, a KTV
 * mode dialog or a recording screen reached by ARouter path. Every recording route first goes
 * through requestRecordPermissions, which runs the navigation only when all three audio and
 * storage permissions are granted. Most paths then log the tap through clickReport. One lazily
 * built instance is shared, and the login service is resolved once when the companion object
 * initializes.
 */
package com.obtara.module.claw.found.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.PermissionUtils
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.obtara.common.res.model.ChorusModel
import com.obtara.common.res.snackbar.SnackbarUtils
import com.obtara.common.sdk.ImageManager.ImageManager
import com.obtara.common.sdk.utils.ValidationUtils
import com.obtara.common.service.base.UserBase
import com.obtara.common.service.claw.bean.WorkInfo
import com.obtara.common.service.login.service.LoginService
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment
import com.obtara.module.claw.audiofeed.play.PostVideoHelper
import com.obtara.module.claw.found.ui.dialog.KtvModeSelectDialogFragment
import rx.functions.Action0
import rx.functions.Action1

class FeedBtnHelper {
    companion object {
        //使用懒加载创建单例
        val instance: FeedBtnHelper by lazy { FeedBtnHelper() }

        /**
         * Resolved through ARouter and cast when the companion object first initializes; only
         * isBlockedByPrivacy reads it, to compare the viewer with the work's owner.
         */
        private val loginService: LoginService = ARouter.getInstance()
                .build("/login/service/LoginService")
                .navigation() as LoginService
    }

    /**
     * 一起唱按钮点击
     */
    private fun showKtvModeDialog(context: Context, info: FeedWorkInfo, pageSource: String) {
        val fragment = KtvModeSelectDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("feed_info_key", info)
        // Source tag is pageSource, an underscore, then the current click source, e.g. "feed" and
        // "rec" give "feed_rec".
        bundle.putString("work_page_source", pageSource + "_" + PostVideoHelper.getInstance().getClickSource())
        fragment.arguments = bundle
        // Precondition: context must be a FragmentActivity, or the cast throws.
        fragment.show((context as FragmentActivity).supportFragmentManager, "KtvModeSelectDialogFragment")
    }

    /**
     * 根据作品播放类型设置按钮的图标和文字
     */
    fun bindButtonState(feed: FeedWorkInfo, btnIcon: ImageView, btnText: TextView, btnView: View) {
        val workInfo = feed.getWorkInfo()
        // With no work info the views are left exactly as they were, so a reused card keeps its
        // previous button state.
        if (ValidationUtils.isNull(workInfo)) {
            return
        }
        // Mapping: 0 and 6 show band or instrument, 3 shows chorus or KTV, 4 shows KTV, 5 shows
        // piano, and any other type hides the whole button.
        when (workInfo.playType) {
            0, 6 -> {
                btnView.setVisibility(View.VISIBLE)
                if (workInfo.isAllowCooperate()) {
                    btnIcon.setVisibility(View.VISIBLE)
                    btnIcon.setImageResource(R.drawable.icon_play_band)
                    btnText.setText("玩乐队")
                } else {
                    // When meta is null the icon's visibility and image are left untouched and
                    // only the label is set.
                    if (null != workInfo.meta) {
                        if (TextUtils.isEmpty(workInfo.meta.instrumentIcon)) {
                            btnIcon.setVisibility(View.GONE)
                        } else {
                            btnIcon.setVisibility(View.VISIBLE)
                            ImageManager.loadObjectInView(btnIcon.getContext(), btnIcon, workInfo.meta?.instrumentIcon)
                        }
                    }
                    btnText.setText("唱同款")
                }
            }

            3 -> {
                btnView.setVisibility(View.VISIBLE)
                btnIcon.setVisibility(View.VISIBLE)
                if (workInfo.isAllowCooperate()) {
                    btnText.setText("玩合唱")
                    btnIcon.setImageResource(R.drawable.icon_chorus)
                } else {
                    btnText.setText("唱同款")
                    btnIcon.setImageResource(R.drawable.icon_k_song)
                }
            }

            4 -> {
                btnView.setVisibility(View.VISIBLE)
                btnIcon.setVisibility(View.VISIBLE)
                btnIcon.setImageResource(R.drawable.icon_k_song)
                btnText.setText("唱同款")
            }

            5 -> {
                btnView.setVisibility(View.VISIBLE)
                btnIcon.setVisibility(View.VISIBLE)
                btnIcon.setImageResource(R.drawable.icon_paino)
                btnText.setText("唱同款")
            }

            else -> {
                btnView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 唱同款-自己唱 （KTV）
     */
    fun gotoKtvSoloPage(info: FeedWorkInfo?, context: Context?, pname: String) {
        // Nothing happens if either the feed or the context is null.
        applyIfBothNonNull(info, context) { feed, ctx ->
            requestRecordPermissions(ctx, Action0 {
        ARouter.getInstance()
            .build("/ktv/record")
            .withString("songid", feed.workInfo.ktvSong?.songId?.toString())
            .withString("extra_statistic_record_origin_source", PostVideoHelper.getInstance().clickSource + "_" + "唱同款按钮")
            .navigation()
        // Runs inside the permission action, so the tap is logged only after all permissions are
        // granted.
        clickReport(pname, "自己唱", feed)
            })
        }
    }

    /**
     * 与ta合唱 （KTV）
     */
    fun gotoKtvChorusPage(info: FeedWorkInfo?, context: Context?, pname: String) {
        applyIfBothNonNull(info, context) { feed, ctx ->
            requestRecordPermissions(ctx, Action0 {
                // Cooperation is checked only after permission, so a non-cooperative work still
                // triggers the permission prompt but then navigates nowhere.
                if (feed.workInfo.isAllowCooperate()) {
                    // The chorus model carries the original singer, caf, meta and work id; the
                    // route adds it with mode 1.
                    val model = ChorusModel(feed.workInfo.user, feed.workInfo.caf, feed.workInfo.meta, feed.workInfo.workid)
                    ARouter.getInstance()
                        .build("/ktv/record")
                        .withString("songid", feed.workInfo.ktvSong?.songId?.toString())
                        .withString("extra_statistic_record_origin_source", PostVideoHelper.getInstance().clickSource + "_玩合唱")
                        .withSerializable("chorus", model)
                        .withInt("mode", 1)
                        .navigation()
                    clickReport(pname, "与ta合唱", feed)
                }
            })
        }
    }

    // Utility function to simplify null checks
    fun <T1 : Any, T2 : Any, R> applyIfBothNonNull(a: T1?, b: T2?, block: (T1, T2) -> R): R? {
        // Returns the block's result when both values are present and null otherwise, e.g. (feed,
        // null) skips the block and yields null.
        return if (a != null && b != null) block(a, b) else null
    }

    private fun requestRecordPermissions(context: Context, action: Action0) {
        val ss = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Request code 100 must match the check in onPermissionsGranted, and context must be an
        // Activity for the cast.
        PermissionUtil.makeSurePermissions(context as Activity, 100, ss, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
        object : PermissionUtils.PermissionCallback {
            // A denial drops the action silently.
            override fun onPermissionsDenied(requestCode: Int, list: List<String>?) {
            }

            override fun onPermissionsGranted(requestCode: Int, grantedPermissionsList: List<String>) {
                if (requestCode == 100) {
                    var hasAllPermission = true
                    // Every one of the three permissions must appear in the granted list; if only
                    // RECORD_AUDIO comes back, hasAllPermission is false and the action never
                    // runs.
                    for (s in ss) {
                        if (!grantedPermissionsList.contains(s)) {
                            hasAllPermission = false
                            break
                        }
                    }
                    if (hasAllPermission) {
                        action.call()
                    }
                }

            }

        })
    }

    private fun isBlockedByPrivacy(info: WorkInfo): Boolean {
        val userId = loginService.getUserId()
        val user: UserBase = info.getUser()
        // Blocks only when the viewer is not the owner and isPrivate is 1, so an owner can still
        // interact with their own private work; the snackbar explains why nothing opens.
        if (userId != user.getUserid() && info.getIsPrivate() == 1) {
            SnackbarUtils.showMessage(ArmsUtils.getContext(), "因隐私设置，作品暂无法互动")
            return true
        }
        return false
    }

    private fun showPlayBondDialog(context: Context, info: WorkInfo, pageSource: String) {
        val fragment = PlayBondDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("work_info_key", info)
        bundle.putString("work_page_source", pageSource + "_" + PostVideoHelper.getInstance().getClickSource())
        fragment.setArguments(bundle)
        // The dialog's dismiss action closes the dialog itself.
        fragment.setDissAction(Action1<Any?> {
            fragment.dismiss()
        })
        fragment.show((context as FragmentActivity).supportFragmentManager, "PlayBondDialogFragment")
    }

    /**
     * 按钮点击，按作品播放类型跳转
     */
    fun handleButtonClick(context: Context, feed: FeedWorkInfo, pname: String) {
        val workInfo = feed.workInfo
        if (ValidationUtils.isNull(workInfo)) {
            return
        }

        // Types not listed here do nothing, matching the hidden button from bindButtonState.
        when (feed.workInfo.playType) {
            0, 6 -> {
                // 允许合作时先判断是否被隐私拦截
                if (feed.workInfo.isAllowCooperate()) {
                    // The privacy check comes before the dialog and the report, so a blocked tap
                    // opens nothing and logs nothing.
                    if (isBlockedByPrivacy(workInfo)) {
                        return
                    }
                    showPlayBondDialog(context, workInfo, pname)
                    clickReport(pname, "玩乐队", feed)
                } else {
                    // This origin source starts with pname, unlike the KTV routes, which use only
                    // the click source and "唱同款按钮".
                    requestRecordPermissions(context, Action0 {
                        ARouter.getInstance()
                            .build("/play/record")
                            .withInt("extra_playsing_mode", feed.workInfo.playType)
                            .withBoolean("extra_playsing_use_config", true)
                            .withString("songid", feed.workInfo.song.songId)
                            .withString("extra_playsing_config_url", feed.workInfo.config)
                            .withSerializable("extra_playsing_config", null)
                            .withString(
                                "extra_statistic_record_origin_source",
                                pname + "_" + PostVideoHelper.getInstance().getClickSource() + "_" + "唱同款"
                            )
                            .navigation()
                    })
                    // Logged right after the permission request starts, whatever its outcome,
                    // unlike the 3, 4 and 5 branches, which log inside the action.
                    clickReport(pname, "唱同款", feed)
                }
            }

            // Type 4 always shows the "唱同款" label, yet a tap still checks cooperation and may open
            // the KTV mode dialog.
            3, 4 -> {
                if (feed.workInfo.isAllowCooperate()) {
                    showKtvModeDialog(context, feed, pname)
                    clickReport(pname, "一起唱", feed)
                } else {
                    requestRecordPermissions(context, Action0 {
                        ARouter.getInstance()
                            .build("/ktv/record")
                            .withString("songid", feed.workInfo.ktvSong.songId.toString())
                            .withString("extra_statistic_record_origin_source", PostVideoHelper.getInstance().clickSource + "_" + "唱同款按钮")
                            .navigation()
                        clickReport(pname, "唱同款", feed)
                    })
                }
            }

            // Piano works skip any cooperation check and always go to the recording screen after
            // permission.
            5 -> { // 钢琴
                requestRecordPermissions(context, Action0 {
                    ARouter.getInstance()
                        .build("/play/record")
                        .withInt("extra_playsing_mode", feed.workInfo.playType)
                        .withBoolean("extra_playsing_use_config", true)
                        .withString("songid", feed.workInfo.song.songId)
                        .withString("extra_playsing_config_url", feed.workInfo.config)
                        .withSerializable("extra_playsing_config", null)
                        .withString("extra_statistic_record_origin_source", "$pname" + "_" + PostVideoHelper.getInstance().clickSource + "_" + "唱同款")
                        .navigation()
                    clickReport(pname, "唱同款", feed)
                })
            }
        }
    }

    private fun clickReport(pageName: String, actionName: String, info: FeedWorkInfo) {
        // An anonymous HashMap subclass fills the report parameters in its init block; card_type
        // and moment_type come from DataUtils.
        ActionNodeReport.reportClick(pageName, actionName, object : HashMap<String?, Any?>() {
            init {
                put("clktag", info.getClktag())
                put("clksrc", PostVideoHelper.getInstance().getClickSource())
                put("card_type", DataUtils.instance.getContentKind(info))
                put("moment_type", DataUtils.instance.getLayoutType(info))
                put("workid", info.getWorkInfo().getWorkid())
                // The safe call puts null for oltype when the work has no user.
                put("oltype", info.getWorkInfo().getUser()?.getOnlineStatus())
                put("grouptype", info.getGroupType())
            }
        })
    }

}
