/*
 * Shows room gifts in a grid and keeps the selection in the PageGridController singleton rather
 * than in the adapter. Tapping an unselected cell selects it, sets ring state 0 and reports it
 * through OnGiftClickListener. Tapping the selected cell, or its send button, instead posts a
 * PositionEvent with the cell's screen location on FlowableEventBus. Each bind reads the selected
 * position and ring state back from PageGridController, so the rings update when those values are
 * set and notifyDataSetChanged is then called.
 */
package com.obtara.module.room.gift;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.room.R;
import com.obtara.module.room.gift.model.RoomGift;
import com.obtara.module.room.widget.pagegridlayoutmanager.PageGridController;
import com.obtara.module.room.widget.pagegridlayoutmanager.PositionEvent;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftAdapter extends RecyclerView.Adapter<RoomGiftAdapter.GiftViewHolder> {
    /**
     * Entries that ObjectUtils.isEmpty reports as empty render as blank cells and ignore taps.
     */
    List<RoomGift> mDatas = new ArrayList<>();

    private OnGiftClickListener mListener;

    /**
     * Held by the adapter, not the holder, so starting the ring on one cell cancels a ring
     * animation still running on another.
     */
    private ValueAnimator mGiftRingViewScaleAnimator;

    public RoomGiftAdapter(OnGiftClickListener listener) {
        mListener = listener;
    }

    public interface OnGiftClickListener {
        void onGiftClick(RoomGift giftModel, int position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Copies the entries into mDatas, so later changes to the caller's list are not seen until
     * setData runs again.
     */
    public void setData(List<RoomGift> giftModels) {
        mDatas.clear();
        mDatas.addAll(giftModels);
        notifyDataSetChanged();
    }

    /**
     * Takes no position: it only rebinds every cell, so each reads the current selection from
     * PageGridController.
     */
    public void setSelectPosition() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final GiftViewHolder holder, final int position) {
        holder.bind(mDatas.get(position), position);
        // position is the value captured at bind time. It stays current because every data or
        // selection change made through this adapter rebinds all cells.
        holder.itemView.setOnClickListener(v -> {
            RoomGift gift = mDatas.get(position);
            if (ObjectUtils.isEmpty(gift)) {
                return;
            }
            // A second tap on the already selected cell publishes its screen position instead of
            // selecting it again.
            if (PageGridController.getInstance().getSelectPosition() == position) {
                int[] location = new int[2];
                holder.itemView.getLocationOnScreen(location);
                FlowableEventBus bus = FlowableEventBus.getInstance();
                PositionEvent positionEvent = new PositionEvent(location);
                bus.post(positionEvent);
            } else {
                PageGridController.getInstance().setSelectPosition(position);
                // Ring state 0 makes the next bind of this cell show the ring without animation.
                PageGridController.getInstance().setRingState(0);
                mListener.onGiftClick(gift, position);
            }
        });

        // The send button acts only on the selected cell, and then does the same as a second tap
        // on it.
        holder.itemView.findViewById(R.id.room_gift_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PageGridController.getInstance().getSelectPosition() == position) {
                    int[] location = new int[2];
                    holder.itemView.getLocationOnScreen(location);
                    FlowableEventBus bus = FlowableEventBus.getInstance();
                    PositionEvent positionEvent = new PositionEvent(location);
                    bus.post(positionEvent);
                }
            }
        });

    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View parentView = LayoutInflater.from(context).inflate(R.layout.room_gift_item, parent, false);
        return new GiftViewHolder(parentView);
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public ImageView iconIv;
        public TextView coinTv;
        public ImageView comboFlagIv;
        public FrameLayout selectedRingLayout;
        public ImageView selectedRingIv;
        public TextView sendBtn;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.room_gift_name_tv);
            iconIv = itemView.findViewById(R.id.room_gift_icon_iv);
            coinTv = itemView.findViewById(R.id.room_gift_coin_tv);
            comboFlagIv = itemView.findViewById(R.id.room_gift_combo_flag_iv);
            selectedRingLayout = itemView.findViewById(R.id.room_gift_selected_ring_rl);
            selectedRingIv = itemView.findViewById(R.id.room_gift_selected_ring_iv);
            sendBtn = itemView.findViewById(R.id.room_gift_send_btn);
        }

        public void bind(RoomGift giftModel, int position) {
            // Empty cells hide the name, price and icon. The combo flag uses GONE, while the rest
            // keep their space with INVISIBLE.
            if (ObjectUtils.isEmpty(giftModel)) {
                nameTv.setVisibility(View.INVISIBLE);
                coinTv.setVisibility(View.INVISIBLE);
                iconIv.setVisibility(View.INVISIBLE);
                comboFlagIv.setVisibility(View.GONE);
            } else {
                nameTv.setVisibility(View.VISIBLE);
                coinTv.setVisibility(View.VISIBLE);
                iconIv.setVisibility(View.VISIBLE);
                nameTv.setText(giftModel.getName());
                // Free gifts show getNum and other gifts show getPrice, each through its own
                // format string resource.
                if (giftModel.isFreeGift()) {
                    coinTv.setText(String.format(coinTv.getContext().getResources().getString(R.string.room_gift_free_count), giftModel.getNum()));
                } else {
                    coinTv.setText(String.format(coinTv.getContext().getResources().getString(R.string.room_gift_normal_coins), giftModel.getPrice()));
                }
                ImageManager.loadImage(iconIv.getContext(), giftModel.getImage(), iconIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                comboFlagIv.setVisibility(giftModel.isCombo() ? View.VISIBLE : View.GONE);
            }

            // Ring states: 0 shows the ring, 1 hides it, and 2 plays the pop-in once, then falls
            // back to 0 so a later rebind does not replay it. setRingHidden mirrors the result
            // into PageGridController.
            if (PageGridController.getInstance().getSelectPosition() == position) {
                if (PageGridController.getInstance().getRingState() == 0) {
                    selectedRingLayout.setVisibility(View.VISIBLE);
                    PageGridController.getInstance().setRingHidden(false);
                } else if (PageGridController.getInstance().getRingState() == 1) {
                    selectedRingLayout.setVisibility(View.INVISIBLE);
                    PageGridController.getInstance().setRingHidden(true);
                } else if (PageGridController.getInstance().getRingState() == 2) {
                    startRingAnimation();
                    PageGridController.getInstance().setRingHidden(false);
                    PageGridController.getInstance().setRingState(0);
                }
            } else {
                // Cells that are not selected always hide the ring, which also clears it from
                // recycled views.
                selectedRingLayout.setVisibility(View.INVISIBLE);
            }
        }

        public void startRingAnimation() {
            // Listeners are removed before cancel so the old run's onAnimationCancel does not fire
            // and cancel again.
            if (mGiftRingViewScaleAnimator != null && (mGiftRingViewScaleAnimator.isStarted() || mGiftRingViewScaleAnimator.isRunning())) {
                mGiftRingViewScaleAnimator.removeAllListeners();
                mGiftRingViewScaleAnimator.cancel();
            }
            // Start from zero scale so the ring does not flash at full size before the first
            // frame.
            selectedRingLayout.setScaleX(0);
            selectedRingLayout.setScaleY(0);
            // Scale moves from 0.82 to 1.06 to 1 over 250 ms, giving a small overshoot before it
            // settles.
            mGiftRingViewScaleAnimator = ValueAnimator.ofFloat(0.82f, 1.06F, 1F);
            mGiftRingViewScaleAnimator.setDuration(250);
            mGiftRingViewScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    selectedRingLayout.setScaleX(scale);
                    selectedRingLayout.setScaleY(scale);
                }
            });
            selectedRingLayout.setVisibility(View.VISIBLE);
            mGiftRingViewScaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detach and stop once finished, so the shared animator keeps no listener tied
                    // to this holder.
                    mGiftRingViewScaleAnimator.removeAllListeners();
                    mGiftRingViewScaleAnimator.cancel();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mGiftRingViewScaleAnimator.removeAllListeners();
                    mGiftRingViewScaleAnimator.cancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mGiftRingViewScaleAnimator.start();
        }

    }
}
