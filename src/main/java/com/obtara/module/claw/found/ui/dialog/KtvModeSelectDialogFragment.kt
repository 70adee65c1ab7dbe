/*
 * Bottom sheet that lets the user choose between chorus and solo singing for one feed item. It
 * reads the item from its arguments and sets up both option buttons when the view is created. A
 * tap on either option opens the matching page through FeedBtnHelper, then closes the dialog. Each
 * time the dialog starts, it restyles its window into a full-width panel at the bottom and reports
 * a show event.
 */
package com.obtara.module.claw.found.ui.dialog

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jess.arms.base.BaseDialogFragment
import com.jess.arms.base.statistics.model.ActionNodeReport
import com.jess.arms.mvp.IPresenter
import com.obtara.common.sdk.utils.ResourceUtils
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.found.util.FeedBtnHelper

class KtvModeSelectDialogFragment : BaseDialogFragment<IPresenter>(),
        View.OnClickListener {

    /**
     * Null until initData finds arguments. Both navigation calls receive it as is.
     */
    private var feed: FeedWorkInfo? = null
    /**
     * Page name passed to both navigation calls and used for the show report.
     */
    private var pname = "一起唱浮层"

    override fun initData(savedInstanceState: Bundle?) {
        val args = this.arguments
        if (args != null) {
            // When arguments exist they must hold a FeedWorkInfo under this key. A missing value
            // makes the non-null cast throw.
            feed = args.getSerializable("feed_info_key") as FeedWorkInfo
        }
    }

    fun initView(view: View) {
        view.findViewById<FrameLayout>(R.id.ktv_mode_chorus)!!.setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.ktv_mode_solo)!!.setOnClickListener(this)
    }

    /**
     * Any click, including an unknown id or a null view, ends by dismissing the dialog.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.ktv_mode_chorus -> {
                    FeedBtnHelper.instance.gotoKtvChorusPage(feed, context, pname)
                }
                R.id.ktv_mode_solo -> {
                    FeedBtnHelper.instance.gotoKtvSoloPage(feed, context, pname)
                }
                else -> {
                }
            }
        }
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, and the sheet style is applied before any view or dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.claw_dialog_select_ktv_mode, container, true)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Status bar colour can only be set from Lollipop on, hence the version check.
                window.statusBarColor =
                        ResourceUtils.getColor3(R.color.public_color_transparent)
            }
            val wl = window.attributes
            wl.x = 0
            wl.y = -1000
            wl.gravity = Gravity.BOTTOM
            // Full screen width and a fixed height of 148 dp, converted to pixels for the current
            // display.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(context, 148f))
        }
        // Tapping outside the sheet closes it without opening either page.
        dialog?.setCanceledOnTouchOutside(true)

        // Runs on every onStart, so the show event is reported again whenever the dialog restarts.
        ActionNodeReport.reportShow(pname)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
