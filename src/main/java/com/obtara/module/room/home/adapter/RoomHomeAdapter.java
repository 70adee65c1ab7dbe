/*
 * Feeds the room home staggered grid from a paging presenter of RoomItemWrapper entries, mapping
 * each wrapper type to its holder: the followed-users strip, a room card or the banner. Strip and
 * banner rows are stretched across all columns. Room cards take one cell and send an exposure
 * report on each bind. Any unknown type gets an empty placeholder view.
 */
package com.obtara.module.room.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jess.arms.base.page.PageNames;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.room.home.RoomHomeFragment;
import com.obtara.module.room.statistics.SensorStatisUtil;

public class RoomHomeAdapter extends BaseRecyclerAdapter<RoomItemWrapper<?>> {

    private static final String CARD_TYPE = "room";
    private static final int TAB_POSITION = 1;
    private static final String ROOM_B_NAME = "卡片展示";

    /**
     * Created with the fragment's page path as its source; every room card bind reports through
     * it.
     */
    private SensorStatisUtil mClawSensorStatisUtil;
    private RoomHomeFragment mRoomHomeFragment;
    /**
     * Passed to each exposure report; set from outside through setmIsFresh.
     */
    private boolean mIsFresh;

    public RoomHomeAdapter(PagingPresenter<RoomItemWrapper<?>> pagingDataSource, RoomHomeFragment roomHomeFragment) {
        super(pagingDataSource);
        mClawSensorStatisUtil = new SensorStatisUtil();
        mRoomHomeFragment = roomHomeFragment;
        mClawSensorStatisUtil.setPageSource(PageNames.getFragmentPagePath(roomHomeFragment));
    }

    /**
     * Subtracts one when the first item is the followers strip, so room cards are numbered from 0
     * after it. For example, with the strip at position 0, the card at adapter position 3 gets 2.
     */
    private int getRealPos(int position) {
        boolean addHeader = getItemAt(0).getItemType() == RoomItemWrapper.TYPE_ROOM_FOLLOWER_LIST;
        return addHeader ? position - 1 : position;
    }

    /**
     * Only staggered grid layout params can be stretched; any other params type is left unchanged.
     */
    private void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            lp.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case RoomItemWrapper.TYPE_ROOM_FOLLOWER_LIST:
                setFullSpan(holder);
                FollowerViewHolder followerViewHolder = (FollowerViewHolder) holder;
                // The strip is bound with the raw adapter position, and its real item is the
                // followed-users list.
                followerViewHolder.onBindViewHolder(getItemAt(position).getRealItem(), position);
                break;
            case RoomItemWrapper.TYPE_ROOM_ITEM:
                RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
                // The card gets the position after getRealPos, which also picks its background
                // color, while the exposure report below uses the raw adapter position.
                roomViewHolder.onBindViewHolder(getItemAt(position).getRealItem(), getRealPos(position));
                mClawSensorStatisUtil.reportCardExposure(position, mIsFresh, PageNames.getFragmentPagePath(mRoomHomeFragment), ROOM_B_NAME,
                        TAB_POSITION, CARD_TYPE);
                break;
            case RoomItemWrapper.TYPE_ROOM_BANNER_ITEM:
                setFullSpan(holder);
                RoomBannerViewHolder roomBannerViewHolder = (RoomBannerViewHolder) holder;
                roomBannerViewHolder.onBindViewHolder(getItemAt(position).getRealItem(), position, mRoomHomeFragment);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case RoomItemWrapper.TYPE_ROOM_FOLLOWER_LIST:
                return FollowerViewHolder.create(parent);
            case RoomItemWrapper.TYPE_ROOM_ITEM:
                return RoomViewHolder.create(parent);
            case RoomItemWrapper.TYPE_ROOM_BANNER_ITEM:
                return RoomBannerViewHolder.create(parent);
            default:
                // Any unknown view type gets an empty View, so creation always returns a holder;
                // binding then skips it through the default branch.
                return new BaseViewHolder<Void>(new View(parent.getContext())) {
                };
        }
    }

    public void setmIsFresh(boolean isFresh) {
        this.mIsFresh = isFresh;
    }

}
