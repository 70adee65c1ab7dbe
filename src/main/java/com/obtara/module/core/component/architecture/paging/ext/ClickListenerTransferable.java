package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

/**
 * BaseClickableRecyclerAdapter calls this only when the child view already has its own click
 * listener.
 */
public interface ClickListenerTransferable {
    /**
     * 代替修改{@link View#setOnClickListener(View.OnClickListener)}, setOnClickListener会有消费上层事件问题，如果需要正常
     * 冒泡，则需要实现此接口
     *
     * @param view     列表child view
     * @param listener 要设置的clickListener
     */
    void setOnTransferClickListener(View view, View.OnClickListener listener);
}
