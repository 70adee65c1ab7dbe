/*
 * Shows mic-seat anchors as rows with a round avatar, an optional avatar frame, a name and a mute
 * icon. Tapping an avatar hands the row view, its user and the whole list to the registered
 * listener. setAnchorList replaces the list and redraws every row. Partial refreshes pass a string
 * payload that either toggles the mute icon or plays the two-wave pulse, without reloading images.
 */
package com.obtara.module.room.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.view.AnchorItemView;

import java.util.List;

public class MicRoomAnchorAdapter extends RecyclerView.Adapter<AnchorItemView> {
    /**
     * The caller's list is kept by reference, so later edits to it appear only after a notify
     * call. Null counts as empty.
     */
    private List<MicUserModel> mAnchorList;
    private OnAnchorClickListener mOnAnchorClickListeners;

    public interface OnAnchorClickListener {
        void onAnchorHeadClick(View rootView, MicUserModel userModel, List<MicUserModel> dadaList);
    }

    public List<MicUserModel> getAnchorList() {
        return mAnchorList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound before setAnchorList is called.
        return mAnchorList == null ? 0 : mAnchorList.size();
    }

    public void setAnchorList(List<MicUserModel> chatMessageModels) {
        this.mAnchorList = chatMessageModels;
        notifyDataSetChanged();
    }

    public void setOnAnchorClickListeners(OnAnchorClickListener onHeadClickListener) {
        this.mOnAnchorClickListeners = onHeadClickListener;
    }

    @NonNull
    @Override
    public AnchorItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mic_room_anchor_item, parent, false);
        return new AnchorItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorItemView holder, int position) {
        if (holder == null) {
            return;
        }
        // Positions past the list end are skipped and leave the holder showing whatever it held
        // before.
        if (mAnchorList.size() > position) {
            setAnchorInfo(holder, mAnchorList.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorItemView holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read. Any other string, or any extra payloads in the same
            // batch, changes nothing.
            String payload = payloads.get(0).toString();
            MicUserModel userModel = mAnchorList.get(position);
            if (payload.equals("refresh_mute_status")) {
                holder.mMuteIv.setVisibility(userModel.getMute() == 1 ? View.VISIBLE : View.GONE);
            } else if (payload.equals("refresh_mute_animation")) {
                // The second wave is started with a 400 offset from the first, so the two pulses
                // play staggered rather than together.
                holder.mWaveFirstView.playPulse(0);
                holder.mWaveSecondView.playPulse(400);
            }
        }

    }

    /**
     * A null model leaves the holder untouched, still showing its previous user.
     */
    private void setAnchorInfo(AnchorItemView holder, MicUserModel userModel) {
        if (userModel != null) {
            ImageManager.loadCircleImage(holder.mHeadIv.getContext(), userModel.getUserInfo().getHeadphoto(), holder.mHeadIv, ImageManager.ImageType.MEDIUM, R.drawable.room_mic_header_default);

            // The mute badge's top margin depends on the frame. It is -3 dp when the user has no
            // avatar frame and -5 dp when one is shown.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.micUserMuteLl.getLayoutParams();
            if (TextUtils.isEmpty(userModel.getUserInfo().getHeadPhotoFrame())) {
                layoutParams.topMargin = ArmsUtils.dip2px(holder.micUserMuteLl.getContext(), -3.0f);
                holder.mFrameIv.setVisibility(View.INVISIBLE);
            } else {
                layoutParams.topMargin = ArmsUtils.dip2px(holder.micUserMuteLl.getContext(), -5.0f);
                holder.mFrameIv.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(holder.mHeadIv.getContext(), userModel.getUserInfo().getHeadPhotoFrame(), holder.mFrameIv,
                        ImageManager.ImageType.MEDIUM, 0);
            }
            // The edited params are set back on the view so the new margin is applied.
            holder.micUserMuteLl.setLayoutParams(layoutParams);

            // A user with an empty id gets the gray ring background. Any other user gets the white
            // one.
            if (TextUtils.isEmpty(userModel.userInfo.getUserid())) {
                holder.mHeadIv.setBackgroundResource(R.drawable.mic_room_circle_corner_gray_bg);
            } else {
                holder.mHeadIv.setBackgroundResource(R.drawable.pk_room_circle_corner_white_bg);
            }
            holder.mNameTv.setText(userModel.getUserInfo().getNickname().trim());
            holder.mMuteIv.setVisibility(userModel.getMute() == 1 ? View.VISIBLE : View.GONE);
            // A new listener is created on each bind and captures this row's model, so a recycled
            // holder reports its current user. The list passed out is the adapter's live list.
            holder.mHeadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAnchorClickListeners != null) {
                        mOnAnchorClickListeners.onAnchorHeadClick(holder.itemView, userModel, mAnchorList);
                    }

                }
            });
        }
    }
}
