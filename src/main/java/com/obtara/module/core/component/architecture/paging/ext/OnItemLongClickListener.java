package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表长按事件接口
 * @param <T>
 */
public interface OnItemLongClickListener<T extends RecyclerView.Adapter> {

    /**
     * 当列表元素长被点击了
     * @param adapter 适配器
     * @param view 点击的视图
     * @param position 被点击的位置
     */
    boolean onItemLongClick(T adapter, View view, int position);
}
