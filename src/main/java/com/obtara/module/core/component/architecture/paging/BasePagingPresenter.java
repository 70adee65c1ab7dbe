/*
 * Keeps an in-memory list that is filled page by page. load fetches from offset 0 and replaces the
 * list, while loadMore fetches from nextOffset and appends. Each page arrives through a Subscriber
 * from createSubscriber, which updates items, ended and nextOffset and then notifies the attached
 * PagingView. Every fetch's Subscription goes into one CompositeSubscription, which detachView
 * unsubscribes.
 */
package com.obtara.module.core.component.architecture.paging;

import com.android.volley.error.VolleyError;
import com.obtara.common.sdk.utils.ProxyStubs;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePagingPresenter<T> implements PagingPresenter<T> {

    /**
     * Offset for the next loadMore request. After each page it advances by computeNextOffset,
     * which is 20 per page by default.
     */
    protected int nextOffset = 0;
    protected List<T> items = new ArrayList<>();
    protected boolean ended;
    /**
     * Starts as a stub, and detachView puts a stub back instead of null, so the subscriber
     * callbacks call it without null checks.
     */
    protected PagingView view = ProxyStubs.createStub(PagingView.class);
    /**
     * Selects the branch taken in createRequest; the default value 1 falls into its default case.
     */
    protected int loadMode = PagingProtocol.HAS_MORE;
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(PagingView view) {
        this.view = ProxyStubs.nonNullOrStub(view, PagingView.class);
    }

    @Override
    public void detachView(PagingView view) {
        this.view = ProxyStubs.createStub(PagingView.class);
        // An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so
        // fetches started after detaching are cancelled at once.
        subscriptions.unsubscribe();
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        nextOffset = 0;
        view.onDataSetChanged(true);
    }

    public boolean isEnded() {
        return ended;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return ValidationUtils.isEmptyCollection(items) ? 0 : items.size();
    }

    @Override
    public void reload() {
        load(false);
    }

    /**
     * remove已经渲染的元素并刷新
     */
    @Override
    public int removeItem(T item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return index;
        }
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
        // Keeps the next request's offset in step with the shorter list: for example, nextOffset
        // 40 becomes 39 after one removal.
        nextOffset--;
        // Removing the last item is reported as a full data-set change, so the view can show its
        // empty state.
        if (getItemCount() > 0) {
            view.onItemRemoved(isEnded(), index);
        } else {
            view.onDataSetChanged(isEnded());
        }
        return index;
    }

    public void load(boolean showError) {
        // The true flag makes onNext clear the list and restart the offset before it adds this
        // page.
        subscriptions.add(fetchPage(0, pageSize(), createSubscriber(true, showError)));
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void loadMore() {
        subscriptions.add(fetchPage(nextOffset, pageSize(), createSubscriber(false)));
    }

    /**
     * 每次加载一页数据
     *
     * @param offset   当前后台请求的参数偏移量
     * @param pageSize 一次加载多少条数据
     */
    protected abstract Subscription fetchPage(int offset, int pageSize, Subscriber<List<T>> subscriber);

    /**
     * 在此处确定下次分页请求参数，默认为追加一页数据，子类可修改，一页数据的偏移量
     */
    protected int computeNextOffset(int nextOffset, List<T> items) {
        return nextOffset + pageSize();
    }

    /**
     * 通过判断item是否为空来确定是否继续请求后续数据，子类可以重新，以自定义是否读取下页数据
     */
    protected boolean createRequest(int nextOffset, int pageSize, List<T> pageItems) {
        // The result is stored as ended. In mode 2 a page of 11 or more items keeps paging, and 10
        // or fewer ends it. Mode 3 ends after any page. Otherwise only an empty or null page ends
        // paging, so the end is found by a request that returns nothing.
        switch (loadMode) {
            case 2:
                return !(!ValidationUtils.isEmptyCollection(pageItems) && pageItems.size() > 10);
            case 3:
                return true;
            default:
                return ValidationUtils.isEmptyCollection(pageItems);
        }
    }

    protected void onPageLoaded(List<T> pageItems, boolean isRefresh) {

    }

    protected int initialOffset() {
        return 0;
    }

    protected int pageSize() {
        return 20;
    }

    protected Subscriber<List<T>> createSubscriber(boolean isRefresh, boolean showError) {
        return new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onLoadError();
                if (showError && e instanceof VolleyError) {
                    ((VolleyError) e).toastError();
                }
            }

            @Override
            public void onNext(List<T> pageItems) {
                if (isRefresh) {
                    // A refresh drops the previous list and restarts from initialOffset: with the
                    // default 0, nextOffset becomes 20 after this page.
                    nextOffset = initialOffset();
                    items.clear();
                }
                // size is taken before the page is added and becomes the insert position of the
                // appended range.
                int size = getItemCount();
                if (!ValidationUtils.isEmptyCollection(pageItems)) {
                    items.addAll(pageItems);
                }
                // ended is computed from nextOffset before it advances.
                ended = createRequest(nextOffset, pageSize(), pageItems);
                nextOffset = computeNextOffset(nextOffset, pageItems);
                if (isRefresh) {
                    view.onDataSetChanged(isEnded());
                } else {
                    // A null page is reported as an insertion of zero items.
                    view.onItemRangeInserted(isEnded(), size, pageItems == null ? 0 : pageItems.size());
                }
                onPageLoaded(items, isRefresh);
            }
        };
    }

    protected Subscriber<List<T>> createSubscriber(boolean isRefresh) {
        return createSubscriber(isRefresh, false);
    }
}
