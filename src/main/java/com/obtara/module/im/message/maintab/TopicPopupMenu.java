/*
 * Wraps a PopupWindow with three text items for one topic. The second item sends a pin toggle and
 * the third a delete to the registered TopicMenuListener, and every click closes the menu. The
 * constructor inflates and wires the views, setDeleteText fills in the delete item, and showAt
 * centres the window below an anchor view.
 */
package com.obtara.module.im.message.maintab;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtara.module.im.R;
import com.obtara.module.im.message.models.UserTopic;

/**
 * 消息列表弹出菜单
 * 1.置顶
 * 2.移除
 */
public class TopicPopupMenu implements View.OnClickListener {

    private Context context;
    private UserTopic topic;
    private PopupWindow popupWindow;
    private TopicMenuListener listener;
    private TextView firstItem;
    private TextView toppingItem;
    private TextView deleteItem;


    /**
     * The views are inflated and wired before the topic is stored; the topic stays fixed for the
     * life of the menu.
     */
    public TopicPopupMenu(Context context, UserTopic topic) {
        this.context = context;
        inflateView();
        bindClicks();
        this.topic = topic;
    }

    private void bindClicks() {
        firstItem.setOnClickListener(this);
        toppingItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);

    }

    private void inflateView() {

        View view = LayoutInflater.from(context).inflate(R.layout.im_message_pop_menu_layout, null);

        firstItem = (TextView) view.findViewById(R.id.item_1);
        toppingItem = (TextView) view.findViewById(R.id.item_2);
        deleteItem = (TextView) view.findViewById(R.id.item_3);


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Implemented by TopicListPager, which turns these callbacks into stats events and
     * TopicManager calls.
     */
    public interface TopicMenuListener {
        void onTopToggle(View v, UserTopic topic);

        void onDelete(View v, UserTopic topic);
    }

    public void setListener(TopicMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // setListener must be called before the second or third item is clicked; the first item
        // has no action and only closes the menu.
        if (v.getId() == R.id.item_2) {
            listener.onTopToggle(v, topic);
        } else if (v.getId() == R.id.item_3) {
            listener.onDelete(v, topic);
        }
        dismissMenu();

    }

    public void showAt(View anchro) {

        //需要先测量PopupWindow的View 的宽高，因为要设置显示再 anchro 的中心,
        // 为了计算x 需要宽度所以要测量。
        popupWindow.getContentView().measure(0, 0);

        // measure(0, 0) above gives the content's natural size, which is used to centre the menu
        // on the anchor; e.g. an anchor 300 px wide with content 120 px wide gives an x offset of
        // 90, and wider content gives a negative offset.
        int offx = (anchro.getWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2;

        popupWindow.showAsDropDown(anchro, offx, context.getResources()
                .getDimensionPixelSize(R.dimen.popmenu_yoff));

        //设置外部可点击
        popupWindow.setFocusable(true);
        // Focus and outside touch are set after the window is shown, so the update() call below
        // applies them to the visible window.
        popupWindow.setOutsideTouchable(true);
        //更新弹窗状态
        popupWindow.update();

    }

    /**
     * Also makes the delete item visible and returns this menu for chaining.
     */
    public TopicPopupMenu setDeleteText(String text) {
        deleteItem.setText(text);

        deleteItem.setVisibility(View.VISIBLE);
        deleteItem.setOnClickListener(this);
        return this;
    }

    public void dismissMenu() {
        popupWindow.dismiss();
    }
}
