/*
 * Shows six KTV mic seats in a single six-column grid row and keeps them in step with seat data,
 * clicks and speaking volume. A seat list from the socket layer goes through updateMicSeats to the
 * inner adapter, which rebuilds a fixed list of six seats and hands each seat to a
 * KtvRoomMicSeatItem through the view holder. Audio volume reports take a lighter path:
 * updateVolumeWave sends them as change payloads, so visible items redraw only their volume wave.
 * The seat presenter reports back through MicUserUpdateView, and onMicUserUpdated forwards the
 * user to the fragment presenter, which must have been set with setPresenter first.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;
import com.obtara.module.room.view.MicUserUpdateView;
import com.obtara.module.room.mvp.presenter.RoomFragmentBasePresenter;
import com.obtara.module.room.mvp.presenter.RoomMainSeatPresenter;
import com.obtara.module.room.websocket.WebSocketMessageController;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class KtvRoomMicSeatsView extends RelativeLayout implements MicUserUpdateView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = KtvRoomMicSeatsView.class.getSimpleName();
    /**
     * Set once in initView and used by updateVolumeWave to find which seats are on screen.
     */
    private RecyclerView recyclerView;
    private RoomSeatsRecyclerAdapter seatsAdapter;
    private RoomMainSeatPresenter seatPresenter;
    /**
     * Stays null until setPresenter is called, and onMicUserUpdated uses it without a null check.
     */
    private RoomFragmentBasePresenter fragmentPresenter;
    /**
     * Read only when the adapter creates a seat item, so it must be set before the grid first lays
     * out its items to reach them.
     */
    private boolean isGroupRoom;

    public KtvRoomMicSeatsView(Context context) {
        this(context, null);
    }

    public KtvRoomMicSeatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvRoomMicSeatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When the Robust redirect reports isSupported, the redirected code has already run and
        // this body is skipped; every method here that calls PatchProxy starts with this same
        // guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates the layout into this view, so findViewById below searches the inflated
        // children.
        RelativeLayout.inflate(getContext(), R.layout.room_ktv_mic_seats, this);
        recyclerView = findViewById(R.id.room_seats_recycler_view);
        seatsAdapter = new RoomSeatsRecyclerAdapter();
        // Six columns match the adapter's fixed count of six, so all seats share one row.
        recyclerView.setLayoutManager(new GridLayoutManager(ArmsUtils.getContext(), 6, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(seatsAdapter);
        recyclerView.setHasFixedSize(true);
        // The seat presenter reports back to this view through MicUserUpdateView. It is handed to the
        // adapter, which passes it to each seat item.
        seatPresenter = new RoomMainSeatPresenter(this);
        seatsAdapter.bind(seatPresenter);
    }

    public void setPresenter(RoomFragmentBasePresenter presenter) {
        this.fragmentPresenter = presenter;
    }

    public void setGroupRoom(boolean groupRoom) {
        isGroupRoom = groupRoom;
    }

    /**
     * The adapter gives the listener to items as it creates them in onCreateViewHolder.
     */
    public void setOnAnchorClickListeners(OnAnchorClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 27008, new Class[]{OnAnchorClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        seatsAdapter.setOnAnchorClickListeners(listener);
    }

    public interface OnAnchorClickListener {
        /**
         *
         * @param micUserModel 被点击的用户
         * @param micUserList 麦位用户列表
         */
        void onAnchorHeadClick(MicUserModel micUserModel, List<MicUserModel> micUserList);
    }

    /**
     * 更新麦位信息，刷新全部麦位列表
     *
     * @param newMicSeatList 麦位信息
     */
    public void updateMicSeats(WebSocketMessageController.MicSeatList newMicSeatList) {
        if (PatchProxy.proxy(new Object[]{newMicSeatList}, this, changeQuickRedirect, false, 27009, new Class[]{WebSocketMessageController.MicSeatList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null seat list still rebuilds six empty seats and clears the owner id to "".
        if (newMicSeatList == null) {
            seatsAdapter.resetMicList(null, "");
            return;
        }
        // With no owner the owner id becomes "", which seat items receive as roomOwnerId during
        // binding.
        seatsAdapter.resetMicList(newMicSeatList.list, CommonUtils.isNull(newMicSeatList.owner) ? "" : newMicSeatList.owner.getUserInfo().getUserid());
    }

    public void clearUserSeat(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 27010, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null id matches no seat, so nothing changes.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Finds the first seat whose user id matches, turns it into an empty guest seat at the
        // same index and redraws only that item.
        for (int i = 0; i < seatsAdapter.getRealList().size(); i++) {
            if (seatsAdapter.getRealList().get(i).getUserInfo().getUserid().equals(userId)) {
                seatsAdapter.getRealList().get(i).resetToEmptyAudioGuest(i);
                seatsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Messages from the seat presenter are not shown here.
     */
    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Uses the default behavior defined in MicUserUpdateView.
        MicUserUpdateView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        MicUserUpdateView.super.killMyself();
    }

    /**
     * Called by the seat presenter once it has an updated mic user; it opens that user's card
     * through the fragment presenter, using only the user id.
     */
    @Override
    public void onMicUserUpdated(MicUserModel userModel) {
        if (PatchProxy.proxy(new Object[]{userModel}, this, changeQuickRedirect, false, 27011, new Class[]{MicUserModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userModel != null) {
            UserBase userInfo = userModel.userInfo;
            if (userInfo != null) {
                fragmentPresenter.onClickUserCard(userInfo.getUserid());
            }
        }
    }

    @Override
    public void showLoading() {
        MicUserUpdateView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        MicUserUpdateView.super.hideLoading();
    }

    public void updateVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfosArray) {
        if (PatchProxy.proxy(new Object[]{audioVolumeInfosArray}, this, changeQuickRedirect, false, 27012, new Class[]{IRtcEngineEventHandler.AudioVolumeInfo[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty volume report leaves the seats unchanged.
        if (audioVolumeInfosArray == null || audioVolumeInfosArray.length == 0) return;
        // The cast works because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (firstItemPosition < -1 || lastItemPosition < firstItemPosition) {
            return;
        }
        // Passing the volume array as a payload makes the adapter take its payload bind path, so
        // only the volume wave is redrawn, not the whole seat.
        if (lastItemPosition == firstItemPosition) {
            seatsAdapter.notifyItemChanged(lastItemPosition, audioVolumeInfosArray);
        } else {
            // For example, with seats 0 to 5 visible this sends six payload changes, one per seat,
            // each with the full array.
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                seatsAdapter.notifyItemChanged(i, audioVolumeInfosArray);
            }
        }
    }

    public boolean isGroupRoom() {
        return isGroupRoom;
    }

    /**
     * Holds exactly six seats; seat data always goes through resetMicList so the list is rebuilt
     * before the redraw.
     */
    public class RoomSeatsRecyclerAdapter extends RecyclerView.Adapter<RoomSeatsBaseViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Given by bind and passed on to each item at creation, so bind must run before the first
         * items are created.
         */
        private RoomMainSeatPresenter seatPresenter;
        private String roomOwnerId;
        /**
         * Always holds six seats after the first resetMicList, indexed from zero, while seat
         * numbers from the server start at one.
         */
        private final List<MicUserModel> realList = new ArrayList<>();
        private OnAnchorClickListener mOnAnchorClickListeners;

        private RoomSeatsRecyclerAdapter() {
        }

        void bind(RoomMainSeatPresenter seatPresenter) {
            this.seatPresenter = seatPresenter;
        }


        public List<MicUserModel> getRealList() {
            return realList;
        }

        /**
         * 先用6个空麦位占位，再按麦位序号填入麦位用户；遇到序号越界的数据即停止
         */
        private void buildRealList(List<MicUserModel> newMicList) {
            if (PatchProxy.proxy(new Object[]{newMicList}, this, changeQuickRedirect, false, 27020, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Locks realList so the clear-and-fill steps are not interleaved with another call
            // that locks the same list.
            synchronized (realList) {

                realList.clear();

                // Filling all six slots first ensures every position from 0 to 5 has a model even
                // when the server sends fewer seats.
                for (int i = 0; i < 6; i++) {
                    realList.add(MicUserModel.newAudioGuest(i));
                }

                if (CommonUtils.isEmptyCollection(newMicList)) {
                    return;
                }
                for (MicUserModel item : newMicList) {
                    // Seat numbers 1 to 6 map to positions 0 to 5: a seat with index 3 replaces
                    // realList[2], while an index of 0 or 7 ends the loop and leaves that entry
                    // and all later ones as empty seats.
                    if (item.getIndex() > 0 && item.getIndex() <= 6) {
                        realList.set(item.getIndex() - 1, item);
                        notifyItemChanged(item.getIndex() - 1);
                    } else {
                        break;
                    }
                }
            }

        }

        /**
         * 刷新麦位信息
         *
         * @param newList 初始化麦位信息
         */
        void resetMicList(List<MicUserModel> newList, String roomOwnerId) {
            if (PatchProxy.proxy(new Object[]{newList, roomOwnerId}, this, changeQuickRedirect, false, 27019, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.roomOwnerId = roomOwnerId;
            buildRealList(newList);
            // Redraws all six seats after the rebuild, including those left empty.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RoomSeatsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 27016, new Class[]{ViewGroup.class, int.class}, RoomSeatsBaseViewHolder.class);
            if (proxyResult.isSupported) {
                return (RoomSeatsBaseViewHolder) proxyResult.result;
            }
            // Each new item gets the presenter, the group-room flag and the click listener only
            // here, so later changes reach new items only.
            KtvRoomMicSeatItem item = new KtvRoomMicSeatItem(parent.getContext());
            item.bind(seatPresenter);
            item.setGroupRoom(isGroupRoom());
            item.setOnAnchorClickListeners(mOnAnchorClickListeners);
            return new RoomSeatsBaseViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RoomSeatsBaseViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 27017, new Class[]{RoomSeatsBaseViewHolder.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Positions past the list end are skipped, which happens before the first resetMicList
            // when realList is still empty.
            if (position >= CommonUtils.sizeOf(realList)) {
                return;
            }
            holder.bind(realList.get(position), position, realList, roomOwnerId);
        }

        @Override
        public void onBindViewHolder(@NonNull RoomSeatsBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (PatchProxy.proxy(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 27018, new Class[]{RoomSeatsBaseViewHolder.class, int.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (position >= CommonUtils.sizeOf(realList)) {
                return;
            }
            // The payload form handles volume updates; an empty payload list falls back to a full
            // bind inside the holder.
            holder.bind(realList.get(position), payloads, position, realList, roomOwnerId);
        }

        @Override
        public int getItemCount() {
            // Fixed at six, so the grid always shows six cells whatever the list holds.
            return 6;
        }

        public void setOnAnchorClickListeners(OnAnchorClickListener onAnchorClickListeners) {
            if (PatchProxy.proxy(new Object[]{onAnchorClickListeners}, this, changeQuickRedirect, false, 27015, new Class[]{OnAnchorClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            this.mOnAnchorClickListeners = onAnchorClickListeners;
            // Redraws existing items; the listener itself reaches items as they are created.
            notifyDataSetChanged();
        }
    }


    /**
     * 麦位列表项
     */
    public static class RoomSeatsBaseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        RoomSeatsBaseViewHolder(@NonNull KtvRoomMicSeatItem itemView) {
            super(itemView);
        }

        public void bind(MicUserModel data, int position, List<MicUserModel> realList, String roomOwnerId) {
            if (PatchProxy.proxy(new Object[]{data, new Integer(position), realList, roomOwnerId}, this, changeQuickRedirect, false, 27013, new Class[]{MicUserModel.class, Integer.TYPE, List.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            ((KtvRoomMicSeatItem) itemView).update(data, position, realList, roomOwnerId);
        }

        public void bind(MicUserModel data, List<Object> payloads, int position, List<MicUserModel> realList, String roomOwnerId) {
            if (PatchProxy.proxy(new Object[]{data, payloads, new Integer(position), realList, roomOwnerId}, this, changeQuickRedirect, false, 27014, new Class[]{MicUserModel.class, List.class, Integer.TYPE, List.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the first payload is read, so when several volume updates for one item are
            // delivered together, only the first array is applied.
            if (payloads != null && payloads.size() > 0) {
                Object payload = payloads.get(0);
                // A payload that is not a volume array fails the cast; the exception is printed
                // and the item keeps its current state.
                try {
                    IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfosArray = (IRtcEngineEventHandler.AudioVolumeInfo[]) payload;
                    ((KtvRoomMicSeatItem) itemView).updateVolumeWave(audioVolumeInfosArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no payload the whole seat is redrawn through the full bind.
                bind(data, position, realList, roomOwnerId);
            }
        }
    }

    /**
     * Mute events for a seat are accepted here but cause no change.
     */
    public void onMuteMicSeat(WebSocketMessageController.MuteMicSeat data){

    }
}
