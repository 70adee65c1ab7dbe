/*
 * Base for the message list holders: it keeps the MessageActionPresenter given at construction for
 * subclasses and leaves binding one item of type T to onBind.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected MessageActionPresenter presenter;

    public BaseHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public abstract void onBind(T data, int position);
}
