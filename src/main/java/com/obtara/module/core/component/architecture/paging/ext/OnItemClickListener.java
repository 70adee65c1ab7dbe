package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表点击事件接口
 * @param <T>
 */
public interface OnItemClickListener<T extends RecyclerView.Adapter> {

    /**
     * 当列表元素被被点击了
     * @param adapter 适配器
     * @param view 点击的视图
     * @param position 被点击的位置
     */
    void onItemClick(T adapter, View view, int position);
}
