/*
 * Paging presenter that places a separately loaded list, then a second private list, ahead of the
 * paged items, and maps positions and counts across all three. loadData fetches the leading list
 * through the Subscriber handed to createSubscription, and the result replaces that list via
 * replaceData. load triggers this fetch before the normal paging load. Insertions and removals on
 * the paged items are reported to the view shifted by the leading items' count.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * 带加载能力的{@link RecyclerView.Adapter}，{@link LoadableRecyclerAdapter#createSubscription(Subscriber)}用于创建加载订阅
 *
 */
public abstract class LoadableRecyclerAdapter<T> extends BasePagingPresenter<T> {

    /**
     * 正在加载中
     */
    protected boolean loading;

    /**
     * 位于分页数据之前的列表数据
     */
    protected List<T> dataList = new ArrayList<>();

    private List<T> extraList = new ArrayList<>();

    /**
     * 清空替换为最新数据
     */
    public void replaceData(List<T> data) {
        // Measured before clearing: only a change from empty to non-empty is reported as an insert
        // at 0, and any other replacement redraws everything. Nothing is reported while there are
        // no paged items. data must not be null, since it goes to addAll.
        boolean fillBefore = ValidationUtils.isEmptyCollection(dataList);
        dataList.clear();
        dataList.addAll(data);
        if (getBaseItemCount() > 0) {
            if (fillBefore && !ValidationUtils.isEmptyCollection(data)) {
                view.onItemRangeInserted(isEnded(), 0, dataList.size());
            } else {
                view.onDataSetChanged(isEnded());
            }
        }
    }

    @Override
    public void load(boolean refreshAddition) {
        loadData(false);
        super.load(refreshAddition);
    }

    /**
     * load与回调中统一处理
     */
    public void loadData(boolean isMust) {
        //仅在数据为空或强制加载，且当前未在加载时触发
        if ((ValidationUtils.isEmptyCollection(dataList) || isMust) && !loading) {
            loading = true;
            Subscriber<List<T>> subscriber = new ErrorToastSubscriber<List<T>>() {
                @Override
                public void onNext(List<T> temp) {
                    replaceData(temp);
                }
            };
            // Resets the flag once the subscriber is unsubscribed, which lets a later call load
            // again. The same reset is done directly when no subscription is created, as with the
            // default createSubscription.
            subscriber.add(Subscriptions.create(() -> loading = false));
            Subscription subscription = createSubscription(subscriber);
            if (subscription != null) {

                subscriptions.add(subscription);
            } else {
                loading = false;
            }
        }
    }


    public int getExtraItemCount() {
        return ValidationUtils.getSize(dataList) + ValidationUtils.getSize(extraList);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount() + getExtraItemCount();
    }

    public int getBaseItemCount() {
        return super.getItemCount();
    }

    @Override
    public T getItem(int position) {
        int dataListCount = ValidationUtils.getSize(dataList);
        int extraCount = ValidationUtils.getSize(extraList);
        // Example with two leading items and one extra item: positions 0 and 1 read dataList, 2
        // reads extraList, and 3 maps to paged item 0.
        if (position < dataListCount) {
            return dataList.get(position);
        } else if (position < dataListCount + extraCount) {
            return extraList.get(position - dataListCount);
        } else {
            return super.getItem(position - dataListCount - extraCount);
        }
    }

    /**
     * 在分页数据的指定位置插入元素，并通知列表插入
     */
    public void addItem(int position, T item) {
        try {
            items.add(position, item);
            // Keeps the next page's offset in step with the inserted item. An out-of-range
            // position throws before this line and is only logged, so nothing is notified.
            ++nextOffset;
            view.onItemRangeInserted(isEnded(), position + getExtraItemCount(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从分页数据中移除元素，并通知列表移除
     *
     * @return position
     */
    @Override
    public int removeItem(T item) {
        // Returns -1 when the item is absent. Otherwise the returned index is within the paged
        // items, not the adapter position, which is index plus getExtraItemCount.
        int index = items.indexOf(item);
        if (index < 0) {
            return index;
        }
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
        --nextOffset;
        if (getBaseItemCount() > 0) {
            view.onItemRemoved(isEnded(), index + getExtraItemCount());
        } else {
            view.onDataSetChanged(isEnded());
        }
        return index;
    }

    @Nullable
    protected Subscription createSubscription(Subscriber<List<T>> subscriber) {
        return null;
    }
}
