/*
 * Wraps a PopupWindow holding one inflated layout of message actions: add emotion, copy, forward,
 * delete, report and custom. Every constructor inflates the views and then binds each item to this
 * object, so a click on any item reaches the single onClick and is passed to the listener given to
 * setMenuListener. That listener has to be set before the menu is shown. Constructor flags and the
 * visibility setters hide or show items before display. The show methods place the window either
 * above an anchor at a computed window position or as a drop-down below it, and dismiss closes it.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtara.common.res.R;

public class MessagePopupMenu implements View.OnClickListener{

    private Context context;


    private View contentView;
    private TextView addEmotionView, copyView, forwardView, deleteView, reportView, customView;
    /**
     * Created once in initViews and reused by every show call; its content is contentView.
     */
    private PopupWindow popupWindow;

    private OnMenuClickListener menuListener;
    public MessagePopupMenu(Context context){
        this.context = context;
        initViews();
        bindClicks();
    }

    private void bindClicks(){
        addEmotionView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        customView.setOnClickListener(this);
    }


    private void initViews(){
        // Inflated with no parent, so the popup's own wrap-content size decides the layout size.
        contentView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);

        addEmotionView = (TextView) contentView.findViewById(R.id.item_add_emotion);
        copyView = (TextView) contentView.findViewById(R.id.item_copy);
        forwardView = (TextView) contentView.findViewById(R.id.item_forward);
        deleteView = (TextView) contentView.findViewById(R.id.item_del);
        reportView = (TextView) contentView.findViewById(R.id.item_report);
        customView = (TextView) contentView.findViewById(R.id.item_custom);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the window a non-null background, which PopupWindow relies on in some platform
        // levels to react to outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void setAddEmotionVisible(boolean visible){
        if(visible){
            addEmotionView.setVisibility(View.VISIBLE);
        }else{
            addEmotionView.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the content with no size limit to get its natural size. It then aligns the menu's
     * right edge with the anchor's right edge and puts its bottom at the anchor's top. Example: an
     * anchor at x 100 that is 200 wide, with a menu 120 wide, gives x = 100 + 200 - 120 = 180.
     */
    public void showAboveRight(View anchor){
        int[] loc = new int[2];

        anchor.getLocationInWindow(loc);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAtLocation(anchor, loc[0] + anchor.getWidth()-contentView.getMeasuredWidth(),
                loc[1]-contentView.getMeasuredHeight());
    }


    /**
     * Measures like showAboveRight but centres the menu horizontally. Example: an anchor at x 100
     * that is 200 wide, with a menu 120 wide, gives x = 100 + (200 - 120) / 2 = 140.
     */
    public void showAboveCenter(View anchor){
        int[] loc = new int[2];

        anchor.getLocationInWindow(loc);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAtLocation(anchor, loc[0] + (anchor.getWidth()-contentView.getMeasuredWidth())/2,
                loc[1]-contentView.getMeasuredHeight());
    }


    /**
     * The left edges line up at the anchor's window x, and the menu sits directly above the
     * anchor.
     */
    public void showAboveLeft(View anchor){
        int[] loc = new int[2];

        anchor.getLocationInWindow(loc);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAtLocation(anchor, loc[0],
                loc[1]-contentView.getMeasuredHeight());
    }

    @Override
    public void onClick(View v) {
        // Passes on the clicked item view, so the listener can tell the items apart by the view's
        // id.
        menuListener.onClick(v);
    }

    public interface  OnMenuClickListener {
        void onClick(View view);
    }

    public void setMenuListener(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void showBelow(View anchor){

        // Offsets the drop-down 10 pixels to the right and down by a dimension resource, measured
        // from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside touch are set after showing, so update() is what applies them to the
        // window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

    }

    public void showAtLocation(View anchor, int x, int y){

        // x and y count from the window's top-left corner, the same frame as getLocationInWindow
        // in the showAbove methods.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

    }

    public MessagePopupMenu(Context context, boolean showCopy, boolean showForward){
        this.context = context;

        initViews();
        bindClicks();

        if(!showCopy){
            copyView.setVisibility(View.GONE);
        }
        if(!showForward){
            forwardView.setVisibility(View.GONE);
        }
    }

    public MessagePopupMenu(Context context, boolean showCopy, boolean showForward, boolean showDel){
        this.context = context;

        initViews();
        bindClicks();

        if(!showCopy){
            copyView.setVisibility(View.GONE);
        }
        if(!showForward){
            forwardView.setVisibility(View.GONE);
       }
        if(!showDel){
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Only makes the report item visible; passing false leaves its visibility as it was.
     */
    public void setReportVisible(boolean visible){
        if(visible){
            reportView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

}
