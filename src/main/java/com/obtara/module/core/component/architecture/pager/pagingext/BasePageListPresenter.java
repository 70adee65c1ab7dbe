/*
 * Extends the loadable adapter with reload tracking and with saving its item list into a
 * caller-supplied map across recreation. reload stamps lastReloadTime and raises reloading until
 * its subscriber is unsubscribed, and isLoading relies on this so that the fragment's
 * onPageSelected does not start overlapping reloads. saveState and restoreState pair up through
 * one map entry holding a soft reference to the list.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.LoadableRecyclerAdapter;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePageListPresenter<T extends Serializable> extends LoadableRecyclerAdapter<T> {

    private final String saveListKey = "save_list_key";

    /**
     * Starts at construction time, so with a finite reload timeout the age is measured from
     * creation until the first reload.
     */
    public long lastReloadTime = System.currentTimeMillis();

    protected boolean reloading;

    @Override
    public void attachView(PagingView pagingView) {
        super.attachView(pagingView);
        // Each attach replaces subscriptions with a new CompositeSubscription, so requests added earlier are no longer
        // held by this field.
        subscriptions = new CompositeSubscription();
    }

    /**
     * 保存当前的列表状态
     *
     * @param map 用于保存当前列表状态的map
     */
    @SuppressWarnings("unchecked")
    void saveState(@Nullable Map<String, ? super Object> map) {
        if (map == null) {
            return;
        }
        List<T> items = getItems();
        // An ArrayList is stored as it is; any other list is copied into one.
        items = (items instanceof ArrayList) ? (ArrayList<T>) items : new ArrayList<>(items);
        // The soft reference lets memory pressure clear the list, and in that case restoreState
        // only logs.
        SoftReference<List<T>> listSoftReference = new SoftReference<List<T>>(items);
        map.put(saveListKey, listSoftReference);
    }

    public boolean isLoading() {
        // True only while a reload started by reload() still has its subscriber in the set; paging
        // requests alone leave reloading false.
        return subscriptions.hasSubscriptions() && reloading;
    }

    @Override
    public void reload() {
        loadData(false);
        lastReloadTime = System.currentTimeMillis();
        Subscriber<List<T>> subscriber = createSubscriber(true);
        // Set before fetchPage, so that if the subscriber is unsubscribed during that call, the
        // reset action runs after this assignment and not before it.
        reloading = true;
        // The action added here sets reloading back to false.
        subscriber.add(rx.subscriptions.Subscriptions.create(() -> reloading = false));
        subscriptions.add(fetchPage(0, pageSize(), subscriber));
    }

    /**
     * 从map中恢复当前的列表状态
     *
     * @param map 对应的map
     */
    @SuppressWarnings("unchecked")
    void restoreState(@Nullable Map<String, ? super Object> map) {
        if (map != null && map.containsKey(saveListKey)) {
            // Removing the entry means a saved list is replayed at most once.
            SoftReference<List<T>> softReference = (SoftReference<List<T>>) map.remove(saveListKey);
            if (softReference != null) {
                List<T> result = softReference.get();
                if (result != null) {
                    Subscriber<List<T>> subscriber = createSubscriber(true);
                    // The saved items take the same subscriber path as a fetched first page.
                    subscriber.onNext(result);
                } else {
                    CLog.d("BasePageListPresenter", "SoftReference 数据被回收了");
                }
            }
        }
    }

}
