package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.R;

/**
 * 将一些{@link RecyclerView.ViewHolder}作为元素存于{@link RecyclerView.Adapter}，当{@link ViewGroup}处理点击时，
 * 触发事件的{@link View}不会向上传递，这样可以修改点击View，以达到可以向上传递，下层{@link View}需要实现{@link ClickListenerTransferable}接口
 * 传递事件
 */
public class BaseBubblingClickEventViewHolder extends RecyclerView.ViewHolder implements ClickListenerTransferable {

    /**
     * Tag key under which setOnTransferClickListener stores the listener: a keyed tag takes only an
     * id of the app's resources.
     */
    @IdRes
    public static final int tag_view_click_listener = R.id.tag_view_click_listener;

    public BaseBubblingClickEventViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void setOnTransferClickListener(View view, View.OnClickListener listener) {
        // The listener is only stored as a tag, so any click listener the view already has stays
        // in place.
        view.setTag(tag_view_click_listener, listener);
    }

}
