package com.obtara.module.core.component.architecture.paging;

import com.android.volley.error.VolleyError;
import com.obtara.common.sdk.utils.ObjectFactory;
import com.obtara.common.sdk.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * subclass should override {@code requestPage()} function
 * Options:
 * 1.override {@code hasMoreData} function to decide when the list has ended
 * 2.override {@code onDataLoaded} function to handle loaded data
 * 3.override {@code getPageSize} to customer pageSize
 * 4.use {@code setLoadMode} to set the behavior after load data (load more)
 *
 */
public abstract class BaseListPresenter<T> implements ListPresenter<T> {

    protected int offset = 0;
    protected boolean hasMore;

    protected List<T> items = new ArrayList<>();
    /**
     * Replaced by attachView and again by detachView, so it refers to the real view only while
     * attached.
     */
    protected ListView view = ObjectFactory.create(ListView.class);
    // 1: ends on an empty page, 2: ends on a page of at most 10 items, 3: always ends
    protected int loadMode = 1;

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getCount() {
        // 0 when the list is empty.
        return ObjectUtils.isEmptyCollection(items) ? 0 : items.size();
    }

    protected int nextOffset(int offset, List<T> data) {
        // Advances by the page size no matter how many items arrived. With a page size of 20 and
        // offset 0, the offset goes 20, then 40, even if a page is short.
        return offset + getPageSize();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return items.get(position);
    }

    protected Subscriber<List<T>> createSubscriber(final boolean refresh) {
        return createSubscriber(refresh, false);
    }

    protected Subscriber<List<T>> createSubscriber(final boolean refresh, final boolean showToastForError) {
        return new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every error reaches the view. The toast only appears for VolleyError when
                // showToastForError is set.
                e.printStackTrace();
                view.showError();
                if (showToastForError) {
                    if (e instanceof VolleyError) {
                        ((VolleyError) e).toastError();
                    }
                }
            }

            @Override
            public void onNext(List<T> data) {

                if (refresh) {
                    // On refresh, old items are dropped before the new page is added, so oldSize
                    // is 0 and the view gets a full reset.
                    offset = getInitialOffset();
                    items.clear();
                }

                // Taken before adding, so it becomes the insert position. With 20 items and a page
                // of 5, the call is onItemsInserted(..., 20, 5).
                int oldSize = getCount();
                if (!ObjectUtils.isEmptyCollection(data)) {
                    items.addAll(data);
                }

                // Computed with the offset this page was requested at, before it is advanced.
                hasMore = hasMoreData(offset, getPageSize(), data);
                offset = nextOffset(offset, data);

                if (refresh) {
                    view.onDataReset(hasMore());
                } else {
                    // A null page reports 0 inserted items.
                    view.onItemsInserted(hasMore(), oldSize, data == null ? 0 : data.size());
                }

                onDataLoaded(items, refresh);
            }
        };
    }


    @Override
    public void attachView(ListView view) {
        this.view = ObjectFactory.create(view, ListView.class);
    }

    /**
     * 请求页数据
     *
     * @param offset     offset
     * @param pageSize   pageSize
     * @param subscriber 回调监听对象
     */
    protected abstract Subscription requestPage(int offset, int pageSize, Subscriber<List<T>> subscriber);

    protected void onDataLoaded(List<T> items, boolean triggeredByReset) {

    }

    // true makes the view show the end footer
    protected boolean hasMoreData(int offset, int pageSize, List<T> data) {
        // Mode 3 always ends. Mode 2 ends on a page of 0 to 10 items, so with the default size of
        // 20, a page of 11 keeps paging. Mode 1 and unknown modes end only on an empty page.
        switch (loadMode) {
            case 3:
                return true;
            case 2:
                return ObjectUtils.isEmptyCollection(data) || data.size() <= 10;
            case 1:
                return ObjectUtils.isEmptyCollection(data);
            default:
                return ObjectUtils.isEmptyCollection(data);
        }
    }

    @Override
    public void loadMore() {
        // Uses the offset left by the last page. After detachView this subscription is cancelled
        // as soon as it is added, because the composite is already unsubscribed.
        subscriptions.add(requestPage(offset, getPageSize(), createSubscriber(false)));
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public void detachView(ListView view) {
        this.view = ObjectFactory.create(ListView.class);
        // The composite cannot be reused after this, so later requests on this presenter are
        // cancelled right away.
        subscriptions.unsubscribe();
    }

    protected int getPageSize() {
        return 20;
    }

    /**
     * 重置所有数据状态
     */
    public void reset() {
        if (items != null) {
            items.clear();
        }
        // Resets to 0 directly rather than to getInitialOffset().
        offset = 0;
        // Passing false (no more data) shows the end state, which on zero items sets an empty end text.
        view.onDataReset(false);
    }

    /**
     * 返回偏移量初始值
     *
     * @return 偏移量初始值
     */
    protected int getInitialOffset() {
        return 0;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Get the indication with the adapter which can instantly identify multiple
     * random types of viewHolder.Default is 0,which means only use one type layout.
     * <p>
     * You can override and return an indication which stands for a differnt type viewHolder,
     * and then use switch statement in {@code onCreateViewHolder} to render different views,
     * so it is a convenient "MultipleItemRenderer".
     * <p>
     * <pre>
     * @Override
     * public VH onCreateViewHolder(ViewGroup parent, int viewType) {
     *      switch (viewType) {
     *          case TYPE_A:
     *              return viewHolderA;
     *          case TYPE_B:
     *              return viewHolderB;
     *          default:
     *              return super.onCreateViewHolder(parent, viewType);
     *      }
     * }
     * </pre>
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return int int
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public List<T> getItems() {
        return items;
    }
}
