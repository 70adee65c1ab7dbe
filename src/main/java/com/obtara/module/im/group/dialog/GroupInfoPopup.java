/*
 * Shows a small dropdown popup under an anchor view with two entries. The first entry opens a
 * group introduction page through the in-app browser route. The second entry passes the click to a
 * listener the caller registers. The constructor builds the whole popup once through init, so show
 * only positions it and can be called again on the same instance. Each method first offers itself
 * to the hot-patch proxy and skips its own body when a patch handles it.
 */
package com.obtara.module.im.group.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.RouteNavigator;
import com.obtara.module.im.R;

public class GroupInfoPopup {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private View.OnClickListener clickListener;

    private PopupWindow popupWindow;

    public GroupInfoPopup(Context context) {
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // When a patch handles init, isSupported is true and nothing is built, which leaves
        // popupWindow null for show.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16076, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.im_group_info_pop, null);
        // WRAP_CONTENT sizes the window to the inflated layout, so its real width is known only
        // after the measure in show.
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView groupIntro = (TextView) contentView.findViewById(R.id.textView1);
        groupIntro.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16078,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The click is still reported to analytics when a patch replaces the handler.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Bundle bundle = new Bundle();
                // Passes the page address to the browser route under the "url" key.
                bundle.putString("url", "https://group.example/app/group-introduce");
                RouteNavigator.navigate(context, "/webview/Browser",bundle);
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView reportGroup = (TextView) contentView.findViewById(R.id.textView2);
        reportGroup.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16079,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The popup closes before the caller's listener runs, and that listener gets a
                // null view instead of the tapped text view.
                popupWindow.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示
     */
    public void show(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 16077,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Measuring with UNSPECIFIED makes the content report its natural width before the window
        // is on screen, and the offset below needs that width.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the popup under the anchor. For example, a 300 px anchor and 200 px content give
        // (300 - 200) / 2 = 50 px. Content wider than the anchor gives a negative offset that
        // shifts the popup left.
        int xOffset = (anchor.getWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2;
        // The negative offset lifts the popup 15 dp so that it overlaps the bottom edge of the
        // anchor.
        int yOffset = -DeviceUtils2.dpIntToPx(15);
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        // Focus and outside-touch flags are set after the popup is shown, so update must apply
        // them to the window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 点击回调
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
