/*
 * Shows the room owner's seat next to a horizontal strip of user avatars, plus an audience counter
 * that can be clicked. Socket updates arrive through updateSeats, updateAudience and
 * updateMuteSeat, which feed the owner seat and the private adapter. Agora volume callbacks are
 * pushed to the visible items as partial-bind payloads, so only the voice wave is redrawn.
 * RoomMainSeatPresenter is shared by the owner seat and every list item; when the presenter
 * reports a user, the view asks the SeatClickListener to open that user's card.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;
import com.obtara.module.room.view.MicUserUpdateView;
import com.obtara.module.room.mvp.presenter.RoomMainSeatPresenter;
import com.obtara.module.room.websocket.WebSocketMessageController;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间内所有用户头像
 */
public class RoomSeatsView extends RelativeLayout implements MicUserUpdateView {
    private static final String TAG = RoomSeatsView.class.getSimpleName();
    /**
     * Formats the audience count scaled down by 10000, with at most one decimal place.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private RecyclerView seatsRecyclerView;
    private SeatsAdapter seatsAdapter;
    private TextView usersInfoTv;
    private RoomMainSeatPresenter presenter;
    private SeatClickListener clickListener;
    /**
     * Fixed owner slot from the layout, kept outside the RecyclerView and updated separately.
     */
    private RoomUserSeatItem ownerSeat;

    public RoomSeatsView(Context context) {
        this(context, null);
    }

    public RoomSeatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSeatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_room_main_seats, this);
        this.seatsRecyclerView = findViewById(R.id.room_seats_recycler_view);
        this.seatsAdapter = new SeatsAdapter();
        this.seatsRecyclerView.setAdapter(seatsAdapter);
        this.seatsRecyclerView.setHasFixedSize(true);
        ownerSeat = findViewById(R.id.room_owner);

        // A single presenter instance is wired into the adapter before any items are created, so
        // each RoomUserSeatItem built in onCreateViewHolder is bound to it.
        presenter = new RoomMainSeatPresenter(this);
        seatsAdapter.setPresenter(presenter);
        ownerSeat.bind(presenter);
        usersInfoTv = (TextView) findViewById(R.id.room_users_info);
        // Clicks call the listener directly, so setClickListener must have been called before the
        // counter can be tapped.
        usersInfoTv.setOnClickListener((v) -> clickListener.onClickUsers());
    }

    public void setClickListener(SeatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null model only empties the list; the owner seat keeps whatever it showed last.
     */
    public void updateSeats(WebSocketMessageController.MicSeatList model) {
        if (model == null) {
            seatsAdapter.updateMicSeats(null);
            return;
        }

        ownerSeat.update(model.owner);
        seatsAdapter.updateMicSeats(model.list);
    }

    @Override
    public void onMicUserUpdated(MicUserModel model) {
        // Callback from the presenter: a user model with user info is turned into a request to
        // open that user's card.
        if (model != null && model.userInfo != null) {
            clickListener.onClickUserCard(model.userInfo.getUserid());
        }
    }

    public void updateMuteSeat(WebSocketMessageController.MuteMicSeat model) {
        ownerSeat.updateMicMute(model);
    }

    /**
     * The owner seat always receives the volume data, even when it is empty or null. The list
     * items are refreshed only when there are speakers.
     */
    public void updateVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        ownerSeat.updateVolumeWave(speakers);
        if (speakers == null || speakers.length == 0) {
            return;
        }

        // The layout manager is assumed to be a LinearLayoutManager, as the casts require. Only
        // visible rows are notified, each with the speakers array as the payload, so
        // bindWithPayloads updates the wave without a full rebind.
        int firstPosition = ((LinearLayoutManager) seatsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager) seatsRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (firstPosition < -1 || lastPosition < firstPosition) {
            return;
        }

        if (lastPosition == firstPosition) {
            seatsAdapter.notifyItemChanged(lastPosition, speakers);
            return;
        }

        while (firstPosition <= lastPosition) {
            seatsAdapter.notifyItemChanged(firstPosition, speakers);
            firstPosition++;
        }
    }

    /**
     * Updates the counter from msg.num and passes the audience list to the adapter, which
     * separates it from the seat users.
     */
    public void updateAudience(WebSocketMessageController.AudienceNumUpdateModel msg) {
        setAudienceNum(msg.num);
        seatsAdapter.updateAudience(msg.audienceList);
    }

    public void setAudienceNum(int audienceNum) {
        usersInfoTv.setText(formatAudienceCount(audienceNum));

    }

    /**
     * Below 10000 the count prints as-is. Otherwise it is divided by 10000 and suffixed with "w":
     * 12345 gives 1.2345, which prints as "1.2w", and 10000 gives "1w" because '#' drops a zero
     * decimal.
     */
    private String formatAudienceCount(int audienceNum) {
        if (audienceNum < 10000) {
            return String.valueOf(audienceNum);
        } else {
            double d = audienceNum / 10000.0;
            return decimalFormat.format(d) + "w";
        }
    }

    @Override
    public void showMessage(@NonNull String message) {}

    public interface SeatClickListener {
        void onClickUsers();

        void onClickUserCard(String userId);
    }

    private static class SeatViewHolder extends RecyclerView.ViewHolder {
        SeatViewHolder(@NonNull RoomUserSeatItem itemView) {
            super(itemView);
        }

        /**
         * The first item gets no left margin and later items get -17dp, so avatars overlap; this
         * overrides the -15dp set when the item was created.
         */
        public void bind(MicUserModel model) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();

            if (getAdapterPosition() == 0) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = -UiUtils.dpToPx(17);
            }

            ((RoomUserSeatItem) itemView).update(model);
        }

        /**
         * A non-empty payload is treated as a volume array and only updates the wave; a payload of
         * another type fails the cast and is logged instead of rebinding. With no payload, a full
         * bind runs.
         */
        public void bindWithPayloads(MicUserModel model, List<Object> payloads) {
            if(payloads != null && payloads.size() > 0) {
                Object infos = payloads.get(0);
                try {
                    IRtcEngineEventHandler.AudioVolumeInfo[] ins = (IRtcEngineEventHandler.AudioVolumeInfo[]) infos;
                    ((RoomUserSeatItem) itemView).updateVolumeWave(ins);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bind(model);
            }
        }
    }

    private static class SeatsAdapter extends RecyclerView.Adapter<SeatViewHolder> {
        private RoomMainSeatPresenter seatPresenter;
        /**
         * The first list holds the users from updateMicSeats and the second those from
         * updateAudience. Items shows the first list followed by the second, with each user id
         * kept out of both at once.
         */
        private List<MicUserModel> audienceUsers = new ArrayList<>();
        private List<MicUserModel> micUsers = new ArrayList<>();
        private final List<MicUserModel> items = new ArrayList<>();

        void setPresenter(RoomMainSeatPresenter presenter) {
            this.seatPresenter = presenter;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SeatViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull SeatViewHolder holder, int position, @NonNull List<Object> payloads) {
            holder.bindWithPayloads(items.get(position), payloads);
        }

        @NonNull
        @Override
        public SeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RoomUserSeatItem item = new RoomUserSeatItem(parent.getContext());

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiUtils.dpToPx(70), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = -UiUtils.dpToPx(15);
            item.setLayoutParams(lp);
            item.bind(seatPresenter);

            return new SeatViewHolder(item);
        }

        /**
         * Replaces the first list with the new models, then removes from the second list every
         * user whose id matches one of them, so a user who shows up here is listed only once.
         */
        void updateMicSeats(List<MicUserModel> models) {
            if (models == null) models = new ArrayList<>();

            this.audienceUsers.clear();
            this.audienceUsers.addAll(models);

            for (MicUserModel sel: audienceUsers) {
                for (int i = 0; i < micUsers.size(); ) {
                    if (micUsers.get(i).userInfo.getUserid().equals(sel.userInfo.getUserid())) {
                        micUsers.remove(i);
                    } else {
                        i++;
                    }
                }
            }

            refreshItems();
            notifyDataSetChanged();
        }

        private void refreshItems() {
            // Rebuilt as a whole on each update, and the full dataset change is signalled right
            // after, so bind positions always index this snapshot.
            synchronized (items) {
                items.clear();
                items.addAll(audienceUsers);
                items.addAll(micUsers);
            }
        }

        /**
         * Rebuilds the second list from the models, removing any same-id user from the first list
         * before each add. For example, a first list of [A,B] and models [B,C] give items [A,B,C].
         * Entries without user info are never matched and are simply appended.
         */
        void updateAudience(List<MicUserModel> models) {
            if (models == null) models = new ArrayList<>();

            this.micUsers.clear();

            for (MicUserModel sel: models) {
                for (int i = 0; i < audienceUsers.size(); ) {
                    if (ValidationUtils.isNotNull(audienceUsers.get(i).userInfo) &&
                            ValidationUtils.isNotNull(sel.userInfo) &&
                            audienceUsers.get(i).userInfo.getUserid().equals(sel.userInfo.getUserid())) {
                        audienceUsers.remove(i);
                    } else {
                        i++;
                    }
                }

                micUsers.add(sel);
            }

            refreshItems();
            notifyDataSetChanged();
        }
    }
}
