/*
 * Handles a tap in a work's action sheet by matching the chosen label against four cases: delete,
 * the claw_work_jb report entry, and two labels that switch visibility. Each branch reads the post
 * from itemView.data through feedWorkInfo.workInfo. Whether userMoment is set picks between two
 * variants of the delete dialog and the report call. Network calls are added to
 * itemView.mSubscriptions, and a successful delete asks the adapter's presenter to remove the
 * bound item. A label that matches none of the cases does nothing.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import com.jess.arms.utils.ArmsUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.obtara.common.res.dialog.DialogHelper
import com.obtara.common.res.toast.ToastUtils
import com.obtara.common.res.widget.ActionSheetDialog
import com.obtara.common.sdk.utils.CommonUtils
import com.obtara.common.sdk.utils.ResourceUtils
import com.obtara.common.sdk.utils.ToastingSubscriber
import com.obtara.common.service.base.UserBase
import com.obtara.common.service.claw.bean.UserMoment
import com.obtara.module.claw.R
import com.obtara.module.claw.api.ClawApi
import com.obtara.module.claw.report.ui.ReportDialogHelper
import com.obtara.module.core.volley.locator.ServiceLocator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * options must be the array the sheet was built from, because index is used directly as a position
 * in it. The user's userid is sent with report requests.
 */
class WorkActionSheetListener(private val options: Array<String>, private val user: UserBase, private val itemView: FoundHeadItemView) : ActionSheetDialog.ActionSheetListenerAdapter() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Labels are compared as text, not by position. An index outside options throws before any
     * branch is reached.
     */
    override fun onItemClick(actionSheet: ActionSheetDialog, index: Int) {
        if (PatchProxy.proxy(arrayOf(actionSheet, index), this, changeQuickRedirect, false, 13054, arrayOf(ActionSheetDialog::class.java, Integer.TYPE), Void.TYPE).isSupported) return
        val option = options[index]
        if (CommonUtils.isEqual(option, ResourceUtils.getString(R.string.claw_work_delete))) {
            itemView.let { view ->
                var userMoment: UserMoment? = view.data?.feedWorkInfo?.workInfo?.userMoment
                // A null userMoment selects the work wording, and a present one selects the moment
                // wording. Both confirmations send the same deleteWork request with the same
                // workid.
                if (userMoment == null) {
                    DialogHelper.showConfirmCancelDialog(view.context, "确定要删除该作品吗？", "", "确定", "取消", DialogInterface.OnClickListener { dialog, which ->
                        if (PatchProxy.proxy(arrayOf(dialog, which), this, changeQuickRedirect, false, 13055, arrayOf(DialogInterface::class.java, Integer.TYPE), Void.TYPE).isSupported) {
                            // When a patch handles the click, only the analytics event is recorded
                            // and nothing is deleted.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            return@OnClickListener
                        }
                        // Runs only on confirm. data, feedWorkInfo and workInfo must still be
                        // non-null at that moment, or the !! operators throw. The subscription is
                        // collected in the view's mSubscriptions.
                        view.mSubscriptions.add(ClawApi.deleteWork(view.data!!.feedWorkInfo!!.workInfo!!.workid)
                                .subscribe(object : ToastingSubscriber<Any?>(true) {
                                    override fun onNext(o: Any?) {
                                        if (PatchProxy.proxy(arrayOf(o), this, changeQuickRedirect, false, 13056, arrayOf(Any::class.java), Void.TYPE).isSupported) return
                                        ToastUtils.showToast(ArmsUtils.getContext(), "作品删除成功")
                                        // On success the toast appears and the bound data is
                                        // passed to the presenter for removal. If the adapter or
                                        // presenter is null, only the toast appears.
                                        view.baseRecyclerAdapter?.mPresenter?.removeItem(view.data)
                                    }
                                }))
                        // Records the dialog click for the analytics SDK after the request has
                        // been started. The cancel button only dismisses the dialog.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                } else {
                    DialogHelper.showConfirmCancelDialog(view.context, "确定要删除该动态吗？", "", "确定", "取消", DialogInterface.OnClickListener { dialog, which ->
                        if (PatchProxy.proxy(arrayOf(dialog, which), this, changeQuickRedirect, false, 13057, arrayOf(DialogInterface::class.java, Integer.TYPE), Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            return@OnClickListener
                        }
                        // Same request as the work branch above; only the dialog text and the
                        // toast text differ.
                        view.mSubscriptions.add(ClawApi.deleteWork(view.data!!.feedWorkInfo!!.workInfo!!.workid)
                                .subscribe(object : ToastingSubscriber<Any?>(true) {
                                    override fun onNext(o: Any?) {
                                        if (PatchProxy.proxy(arrayOf(o), this, changeQuickRedirect, false, 13058, arrayOf(Any::class.java), Void.TYPE).isSupported) return
                                        ToastUtils.showToast(ArmsUtils.getContext(), "动态删除成功")
                                        view.baseRecyclerAdapter?.mPresenter?.removeItem(view.data)
                                    }
                                }))
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                }
            }
        } else if (CommonUtils.isEqual(option, ResourceUtils.getString(R.string.claw_work_jb))) {
            if (itemView.data?.feedWorkInfo?.workInfo?.userMoment == null) {
                // The last argument is 2 when no userMoment exists and 9 otherwise, and the workid
                // is sent either way. The data chain must be non-null, or the !! operators throw.
                ReportDialogHelper.getInstance().showReportDialog(itemView.context, user.userid, itemView.data!!.feedWorkInfo!!.workInfo!!.workid, "0", "0", 2)
            } else {
                ReportDialogHelper.getInstance().showReportDialog(itemView.context, user.userid, itemView.data!!.feedWorkInfo!!.workInfo!!.workid, "0", "0", 9)
            }
        } else if (CommonUtils.isEqual(option, "仅自己可见")) {
            // Shows the lock icon and sets isPrivate to 1 before the request is sent, so the item
            // changes at once. The branch does nothing if workInfo is missing. The request runs on
            // the io scheduler and its result is delivered on the main thread.
            itemView.let { view ->
                view.data?.feedWorkInfo?.workInfo?.let { workInfo ->
                    view.findViewById<ImageView>(R.id.claw_item_lock)!!.visibility = View.VISIBLE
                    workInfo.isPrivate = 1
                    view.mSubscriptions.add(ServiceLocator.getInstance().getService(ClawApi::class.java).setWorkPrivate(workInfo.workid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PrivateWorkSubscriber()))
                }
            }
        } else if (CommonUtils.isEqual(option, "公开")) {
            // Mirror of the private branch: it hides the lock, sets isPrivate to 0 and calls
            // setWorkPublic, with the same scheduling.
            itemView.let { view ->
                view.data?.feedWorkInfo?.workInfo?.let { workInfo ->
                    view.findViewById<ImageView>(R.id.claw_item_lock)!!.visibility = View.GONE
                    workInfo.isPrivate = 0
                    view.mSubscriptions.add(ServiceLocator.getInstance().getService(ClawApi::class.java).setWorkPublic(workInfo.workid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PublicWorkSubscriber()))
                }
            }
        }
    }
}
