package com.obtara.module.core.component.architecture.paging;

/**
 * The adapter reads count, items and view types from this, so getItem must accept every position
 * from 0 to getCount() - 1.
 */
public interface ListPresenter<T> {

    int getCount();

    T getItem(int position);

    /**
     * attachView and detachView are called in pairs around the fragment's view lifetime.
     */
    void attachView(ListView view);

    void detachView(ListView view);

    void loadMore();

    void reload();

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
     * @return int
     */
    int getItemViewType(int position);

    int indexOf(T item);
}
