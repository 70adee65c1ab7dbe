/*
 * Builds a popup menu of three text items from a layout, shows it below an anchor view and passes
 * taps on the second or third item to an ItemClickListener, together with the UserTopic given at
 * construction. The constructor inflates the views and binds their clicks. show measures and
 * positions the window, and onClick reports the tap and then closes the menu. setItem3Text makes
 * the third item visible with new text and returns the menu for chaining. Most methods first ask
 * the Robust PatchProxy whether a patch handles the call, and if so they skip their own body.
 */
package com.obtara.module.im.message.maintab;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.module.im.R;
import com.obtara.module.im.message.models.UserTopic;

/**
 * 浮动菜单
 *
 */
public class UserTopicPopMenu implements View.OnClickListener {
    /**
     * Passed to each PatchProxy.proxy call in this class so that a loaded patch can take over that
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private PopupWindow popupWindow;
    /**
     * Must be set through setOnItemClickListener before item 2 or 3 is tapped, because onClick
     * calls it directly.
     */
    private ItemClickListener listener;
    private UserTopic  topic;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    /**
     * Views are inflated before listeners are bound because binding needs item1 to item3. The
     * topic is only read on click, so assigning it last is enough.
     */
    public UserTopicPopMenu(Context context, UserTopic topic) {
        this.context = context;
        initViews();
        bindClickListeners();
        this.topic = topic;
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.im_message_pop_menu_layout, null);
        this.item1 = (TextView) inflate.findViewById(R.id.item_1);
        this.item2 = (TextView) inflate.findViewById(R.id.item_2);
        this.item3 = (TextView) inflate.findViewById(R.id.item_3);
        // The popup sizes itself to the inflated layout in both directions.
        this.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets PopupWindow handle outside touches and the back key on older
        // platform versions, and the outside-touch setting in show relies on that.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17832, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Item 1 has a listener bound but no branch here, so tapping it only closes the menu and
        // records the click.
        if (view.getId() == R.id.item_2) {
            this.listener.onItem2Click(view, topic);
        } else if (view.getId() == R.id.item_3) {
            this.listener.onItem3Click(view, topic);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17826, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A MeasureSpec value of 0 means UNSPECIFIED, so the content reports its natural width
        // before it has ever been laid out. The centring offset below needs that width.
        this.popupWindow.getContentView().measure(0, 0);
        // The x offset centres the menu under the anchor: a 300 px anchor and a 200 px menu give
        // (300 - 200) / 2 = 50. A menu wider than its anchor gets a negative offset and extends
        // past both edges. The y offset comes from the popmenu_yoff dimension.
        this.popupWindow.showAsDropDown(view, (view.getWidth() - this.popupWindow.getContentView().getMeasuredWidth()) / 2, this.context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside touch are set after showing, and update() applies them to the window
        // that is already visible.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    public UserTopicPopMenu setItem3Text(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 17830, new Class[]{String.class}, UserTopicPopMenu.class);
        if (proxy.isSupported) {
            return (UserTopicPopMenu) proxy.result;
        }
        // Shows item 3 with the given text. The method returns this so the call can be chained
        // after the constructor.
        this.item3.setText(text);
        this.item3.setVisibility(View.VISIBLE);
        this.item3.setOnClickListener(this);
        return this;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.popupWindow.dismiss();
    }

    /**
     * Receives taps on items 2 and 3 with the UserTopic the menu was built for. Item 1 has no
     * callback.
     */
    public interface ItemClickListener {
        void onItem2Click(View view, UserTopic userTopic);

        void onItem3Click(View view, UserTopic userTopic);
    }
}
