/*
 * Extends BasePageListPresenter with a tracked reload of the first page and with saving and
 * restoring the loaded list through a map the caller supplies. attachView creates the subscription
 * set that reload and isLoading use. reload flags itself as running until its subscriber is
 * unsubscribed. saveState stores the items behind a SoftReference under a fixed key, and
 * restoreState takes them out once and feeds them to a new subscriber.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.paging.PagingView;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * 分页列表：重新加载，以及列表数据的保存和恢复
 *
 */
public abstract class PageListPresenter<T extends Serializable> extends BasePageListPresenter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String saveListKey = "save_list_key";
    protected boolean reloading;

    @Override
    public void attachView(PagingView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15147,
            new Class[]{PagingView.class}, void.class).isSupported) {
            return;
        }
        super.attachView(view);
        // Must run before reload or isLoading, since both dereference subscriptions.
        subscriptions = new CompositeSubscription();
    }

    /**
     * 保存页面的状态
     *
     * @param outState outState
     */
    void saveState(@Nullable Map<String, ? super Object> outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 15152,
            new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        if (outState == null) {
            return;
        }
        List<T> items = getItems();
        // Copies only when the list is not already an ArrayList.
        ArrayList<T> dishItems = items instanceof ArrayList ? (ArrayList) items : new ArrayList<>(items);
        // The soft reference lets the garbage collector drop the list under memory pressure, and
        // restoreState then finds null.
        outState.put(saveListKey, new SoftReference<>(dishItems));
    }

    public boolean isLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15150,
            new Class[]{}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both checks must hold: a pending subscription alone, without an active reload, is not
        // reported as loading.
        return subscriptions.hasSubscriptions() && reloading;
    }

    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15149,
            new Class[]{}, void.class).isSupported) {
            return;
        }
        loadData(false);
        // Stamp taken after loadData, when the request starts.
        lastReloadTime = System.currentTimeMillis();
        Subscriber<List<T>> emitter = createSubscriber(true);
        reloading = true;
        // The action runs when the emitter is unsubscribed, clearing reloading whether the request
        // ends or is cancelled.
        emitter.add(Subscriptions.create(() -> reloading = false));
        // Fetches page 0 with the standard page size.
        subscriptions.add(fetchPage(0, pageSize(), emitter));
    }

    /**
     * 恢复之前保存的页面列表数据
     *
     * @param savedInstanceState savedInstanceState
     */
    void restoreState(@Nullable Map<String, ? super Object> savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15151,
            new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        if (savedInstanceState == null || !savedInstanceState.containsKey(saveListKey)) {
            return;
        }
        @SuppressWarnings("unchecked")
        SoftReference<List<T>> reference = (SoftReference<List<T>>) savedInstanceState.remove(saveListKey);
        if (reference == null) {
            return;
        }
        List<T> items = reference.get();
        if (items == null) {
            CLog.d("BasePageListPresenter", "SoftReference 数据被回收了");
            return;
        }
        Subscriber<List<T>> emitter = createSubscriber(true);
        // Uses the same subscriber kind as reload, so restored items go through the same path as a
        // freshly loaded first page.
        emitter.onNext(items);
    }
}
