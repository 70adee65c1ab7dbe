/*
 * Shows a wrap-content PopupWindow of message actions inflated from pomenu_item and sends every
 * tap on them to one MenuItemClickListener. Constructors inflate and wire the views, then hide
 * items according to their flags; other setters adjust single items afterwards. Undo visibility
 * depends on the message's type, sender, send status and age. The show methods place the popup
 * relative to an anchor view and then make it focusable and outside-touchable. setListener must be
 * called before any item can be tapped.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.service.im.bean.TopicMessage;

public class MessageMenuPopup implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView copyItem, forwardItem, deleteItem, reportItem, undoItem, customItem, addEmotionItem;
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private MenuItemClickListener listener;

    /**
     * initViews must run before bindClickListeners and the visibility changes, because the item
     * fields stay null until the layout is inflated. Hidden items use GONE, so they take no space
     * in the menu.
     */
    public MessageMenuPopup(Context context, boolean copyVisible, boolean forwardVisible) {
        this.context = context;
        initViews();
        bindClickListeners();

        if (!copyVisible) {
            copyItem.setVisibility(View.GONE);
        }
        if (!forwardVisible) {
            forwardItem.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the two-flag form, with deleteVisible also hiding the delete item when false.
     */
    public MessageMenuPopup(Context context, boolean copyVisible, boolean forwardVisible, boolean deleteVisible) {
        this.context = context;
        initViews();
        bindClickListeners();

        if (!copyVisible) {
            copyItem.setVisibility(View.GONE);
        }
        if (!forwardVisible) {
            forwardItem.setVisibility(View.GONE);
        }
        if (!deleteVisible) {
            deleteItem.setVisibility(View.GONE);
        }
    }

    /**
     * reportVisible can only make the report item VISIBLE; false leaves whatever visibility the
     * layout gives it.
     */
    public MessageMenuPopup(Context context, boolean copyVisible, boolean forwardVisible, boolean reportVisible, boolean deleteVisible) {
        this.context = context;
        initViews();
        bindClickListeners();

        if (!copyVisible) {
            copyItem.setVisibility(View.GONE);
        }
        if (!forwardVisible) {
            forwardItem.setVisibility(View.GONE);
        }
        if (reportVisible) {
            reportItem.setVisibility(View.VISIBLE);
        }
        if (!deleteVisible) {
            deleteItem.setVisibility(View.GONE);
        }
    }

    /**
     * All seven items share this object as their listener; onClick passes the tapped view on
     * unchanged, so the listener tells items apart by the view's id.
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8435, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        addEmotionItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        forwardItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        undoItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        customItem.setOnClickListener(this);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8434, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
        addEmotionItem = contentView.findViewById(R.id.item_add_emotion);
        copyItem = contentView.findViewById(R.id.item_copy);
        forwardItem = contentView.findViewById(R.id.item_forward);
        deleteItem = contentView.findViewById(R.id.item_del);
        reportItem = contentView.findViewById(R.id.item_report);
        undoItem = contentView.findViewById(R.id.item_undo);
        customItem = contentView.findViewById(R.id.item_custom);

        // Both dimensions wrap content, so the popup's size follows whichever items are visible.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    public void setAddEmotionVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8437, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (visible) {
            addEmotionItem.setVisibility(View.VISIBLE);
        } else {
            addEmotionItem.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the item; passing false changes nothing.
     */
    public void setReportVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8436, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (visible) {
            reportItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showAsDropDown places the popup under the anchor, 10 px to the right and popmenu_yoff down.
     * Focus and outside-touch flags are set after showing, and update() applies them to the
     * visible popup.
     */
    public void showBelow(View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 8438, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        int yOff = context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);
        popupWindow.showAsDropDown(itemView, 10, yOff);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }


    /**
     * measure(0, 0) passes UNSPECIFIED for both axes, so contentView reports its natural size
     * before it is shown. Example: an anchor at (100, 500) with width 300 and a 120×80 popup gives
     * x 280 and y 420, aligning the right edges with the popup's bottom on the anchor's top.
     */
    public void showAboveRight(View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 8439, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        contentView.measure(0, 0);
        int x = location[0] + itemView.getWidth() - contentView.getMeasuredWidth();
        int y = location[1] - contentView.getMeasuredHeight();
        showAtLocation(itemView, x, y);
    }


    /**
     * With the same numbers, x = 100 + (300 - 120) / 2 = 190. Integer division drops an odd
     * leftover pixel.
     */
    public void showAboveCenter(View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 8441, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        contentView.measure(0, 0);
        int x = location[0] + (itemView.getWidth() - contentView.getMeasuredWidth()) / 2;
        int y = location[1] - contentView.getMeasuredHeight();
        showAtLocation(itemView, x, y);
    }

    /**
     * Aligns the left edges. With the same numbers, x = 100 and y = 420.
     */
    public void showAboveLeft(View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 8440, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        contentView.measure(0, 0);
        int x = location[0];
        int y = location[1] - contentView.getMeasuredHeight();
        showAtLocation(itemView, x, y);
    }

    /**
     * The anchor view only supplies the window; x and y are offsets from that window's top-left
     * corner because of the TOP|LEFT gravity.
     */
    public void showAtLocation(View itemView, int x, int y) {
        if (PatchProxy.proxy(new Object[]{itemView, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 8442, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        popupWindow.showAtLocation(itemView, Gravity.TOP | Gravity.LEFT, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8444, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        popupWindow.dismiss();
    }

    /**
     * The listener is used without a null check, so a tap before setListener throws.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8445, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        listener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Undo is shown only when all four hold: type 0, sent by the current user or the viewer is
     * owner or admin, send status 200, and less than 3600000 ms (one hour) old. Example: timestamp
     * 10,000,000 and now 12,000,000 give 2,000,000 ms, which passes the age check. The timestamp
     * is parsed as epoch milliseconds; a non-numeric value throws NumberFormatException.
     */
    public void setUndoVisible(TopicMessage message, boolean isOwnerOrAdmin) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(isOwnerOrAdmin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8443, new Class[]{TopicMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        long duration = System.currentTimeMillis() - Long.parseLong(message.getTimestamp());
        if (message.getType() == NumberParser.parseInt("0") && (message.isMeSend() || isOwnerOrAdmin) && message.getSendStatus() == 200
                && duration < 3600000) {
            undoItem.setVisibility(View.VISIBLE);
        } else {
            undoItem.setVisibility(View.GONE);
        }
    }

    public void setListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped item view itself; its id identifies the action.
     */
    public interface MenuItemClickListener {
        void onClick(View view);
    }
}
