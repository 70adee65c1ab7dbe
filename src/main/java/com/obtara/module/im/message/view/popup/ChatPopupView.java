/*
 * A closable popup frame that hosts one swappable content view supplied by a PopupContentHolder.
 * setViewHolder replaces whatever the container shows, asking the holder first to create its view
 * and then to bind its data to it. Dismissing removes the popup from its parent and then tells the
 * listener.
 */
package com.obtara.module.im.message.view.popup;

import com.obtara.module.im.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * <p>Description:自定义PopupView</p>
 */
public class ChatPopupView extends FrameLayout {

    private FrameLayout container;

    /**
     * The holder whose view is in the container; it stays null until a non-null holder is set.
     */
    private PopupContentHolder contentHolder;

    private OnDismissListener dismissListener;

    public ChatPopupView(@NonNull Context context) {
        this(context, null);
    }

    public ChatPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.im_chat_popup_view, this, true);
        initViews();
    }

    private void initViews() {
        setBackground(ResourceUtils.getDrawable3(R.drawable.im_chat_popup_bg));
        container = findViewById(R.id.container);
        findViewById(R.id.close_btn).setOnClickListener(view -> dismiss());
    }


    /**
     * 获取内容ViewHolder的方法
     */
    public PopupContentHolder getViewHolder() {
        return contentHolder;
    }

    /**
     * 设置消失监听器
     */
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 设置ViewHondler
     */
    public void setViewHolder(PopupContentHolder viewHolder) {
        // A null holder is ignored, leaving the current content and holder in place.
        if (viewHolder == null) {
            return;
        }
        contentHolder = viewHolder;
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(viewHolder.createView(getContext()));
        // bind comes after createView because the holders look up their views in createView and
        // fill them in bind.
        contentHolder.bind();
    }

    /**
     * 消失方法
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        // The listener is told only after the popup has left its parent.
        if (ValidationUtils.isNotNull(dismissListener)) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 消失监听器
     */
    public interface OnDismissListener {
        /**
         * 消失监听器回调响应方法
         */
        void onDismiss();
    }


    /**
     * Pairs data of type T with a view: createView builds and returns the view, then bind fills it
     * from data, and ChatPopupView calls them in that order once per setViewHolder.
     */
    public static abstract class PopupContentHolder<T> {
        protected T data;

        public PopupContentHolder(T data) {
            this.data = data;
        }

        public abstract View createView(Context context);

        public abstract void bind();
    }


}
