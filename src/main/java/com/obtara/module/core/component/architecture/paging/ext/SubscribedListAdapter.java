/*
 * Paging presenter that puts a separately loaded local list ahead of its parent's paged items.
 * loadData first calls loadItems, which subscribes through createLoadSubscription and hands each
 * result to replaceItems. Item counts and getItem resolve positions in the order items2,
 * trailingItems, then the parent's data. insertItem and removeItem notify the view at positions
 * shifted by that local count.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * 列表数据依次为：items2（通过 {@link #createLoadSubscription} 加载）、trailingItems、父类分页数据
 */
public abstract class SubscribedListAdapter<T> extends BasePagingPresenter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guards loadItems against starting a second load while one is in flight.
     */
    protected boolean loading;
    protected List<T> items2 = new ArrayList<>();
    private List<T> trailingItems = new ArrayList<>();

    public void replaceItems(List<T> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 15222, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Emptiness is read before clearing, since after clear() it would always be empty.
        boolean localEmpty = CommonUtils.isEmptyCollection(items2);
        items2.clear();
        items2.addAll(items);
        // With no paged data yet, the view gets no notice here.
        if (getBaseItemCount() > 0) {
            if (localEmpty && !CommonUtils.isEmptyCollection(items)) {
                // Going from empty to non-empty inserts the whole local range, e.g. 3 new items
                // become range 0 to 3.
                view.updateLoadState(isHasMoreData(), 0, items2.size());
            } else {
                view.setRefreshing(isHasMoreData());
            }
        }
    }

    @Override
    public void loadData(boolean byPullUp) {
        if (PatchProxy.proxy(new Object[]{new Byte(byPullUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15228, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Local items are requested before the paged load, and only when they are empty.
        loadItems(false);
        super.loadData(byPullUp);
    }

    public void loadItems(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15229, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CommonUtils.isEmptyCollection(items2) && !force) {
            // 列表不为空且未要求强制刷新时，不重复加载
            return;
        }
        if (loading) return;
        // Cleared by the unsubscribe action, or at once when no subscription is returned;
        // otherwise it would stay true and block every later load.
        loading = true;
        Subscriber<List<T>> subscriber = new ToastingSubscriber<List<T>>() {
            @Override
            public void onNext(List<T> items) {
                // A supporting Robust patch replaces the body, as in the other methods.
                if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 15233, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                onItems(items);
            }

            public void onItems(List<T> referItems) {
                if (PatchProxy.proxy(new Object[]{referItems}, this, changeQuickRedirect, false, 15232, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                replaceItems(referItems);
            }
        };
        // 取消订阅时重置加载状态
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                loading = false;
            }
        }));
        // Subclasses supply the real source; the default returns null, so nothing loads.
        Subscription subscription = createLoadSubscription(subscriber);
        if (subscription != null) {
            // Kept in compositeSubscription so it is cancelled together with the presenter's other
            // work.
            compositeSubscription.add(subscription);
        } else {
            loading = false;
        }
    }

    @Nullable
    public Subscription createLoadSubscription(Subscriber<List<T>> subscriber) {
        return null;
    }

    public int getLocalItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15227, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Local count is items2 plus trailingItems; sizeOf is used for both lists.
        return CommonUtils.sizeOf(items2) + CommonUtils.sizeOf(trailingItems);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15225, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return super.getItemCount() + getLocalItemCount();
    }

    /**
     * 父类分页数据的条数
     */
    public int getBaseItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15226, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Bypasses this class's override to get only the parent's paged count.
        return super.getItemCount();
    }

    @Override
    public T getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15224, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Example: with 2 items in items2 and 1 in trailingItems, positions 0-1 read items2, 2
        // reads trailingItems[0], and 5 reads the parent's item 2.
        int i0 = CommonUtils.sizeOf(items2);
        int i1 = CommonUtils.sizeOf(trailingItems);
        if (position < i0) {
            return items2.get(position);
        } else if (position < (i0 + i1)) {
            return trailingItems.get(position - i0);
        }
        return super.getItem(position - i0 - i1);
    }

    /**
     * position indexes the parent's items list, not the adapter position.
     */
    public void insertItem(int position, T t) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), t}, this, changeQuickRedirect, false, 15230, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            items.add(position, t);
            // Keeps the paging offset in step with the extra item so the next page does not repeat
            // one.
            offset++;
            // Adapter position is shifted past the local items.
            view.updateLoadState(isHasMoreData(), position + getLocalItemCount(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int removeItem(T t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 15231, new Class[]{Object.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A missing item returns -1 with no change to state.
        int position = items.indexOf(t);
        if (position < 0) return position;
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        // The offset shrinks with the list so the next page request does not skip an item.
        offset--;
        if (getBaseItemCount() > 0) {
            // The position passed is shifted past the local items, as in insertItem.
            view.setHasMore(isHasMoreData(), getLocalItemCount() + position);
        } else {
            view.setRefreshing(isHasMoreData());
        }
        return position;
    }

}
