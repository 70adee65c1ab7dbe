/*
 * Binds a list of reverb/pitch items into RecyclerView rows, each drawn as a
 * RoomAgoraAudioEffectCircleView with the item's style, background, label and selected state. The
 * caller passes the list through addData and a click callback through
 * setmAudioEffectItemClickListener. onBindViewHolder stores each item as its row's tag, and one
 * shared click listener reads that tag back to report the tapped item. Clicks do not change
 * selection here: rows only show isSelected from the item, so the caller must update items and
 * rebind to move the highlight.
 */
package com.obtara.module.room.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.song.model.RoomAgoraReverbPitchItem;
import com.obtara.module.room.widget.RoomAgoraAudioEffectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 用于声网的唱歌效果
 */
public class RoomAgoraAudioEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RoomKTVActivity mContext;
    private List<RoomAgoraReverbPitchItem> mData = new ArrayList<>();
    LayoutInflater mInflater;
    private AgoraAudioEffectItemClickListener mAudioEffectItemClickListener;

    /**
     * The context must be a RoomKTVActivity, because it is cast to that type and any other Context
     * throws ClassCastException.
     */
    public RoomAgoraAudioEffectAdapter(Context context) {
        // The inflater comes from ArmsUtils.getContext(), not from the context argument.
        mInflater = (LayoutInflater) ArmsUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = (RoomKTVActivity) context;
    }

    public void addData(List<RoomAgoraReverbPitchItem> data) {
        // The adapter keeps the caller's list, not a copy, so clearData later empties that same
        // list. data must not be null, since getItemCount calls size() on it.
        mData = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public interface AgoraAudioEffectItemClickListener {
        void onItemClick(RoomAgoraReverbPitchItem roomReverbPitchItem);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > mData.size()) {
            return;
        }
        RoomAgoraReverbPitchItem roomReverbPitchItem = mData.get(position);
        if (roomReverbPitchItem == null) {
            return;
        }

        AgoraAudioEffectViewHolder audioEffectViewHolder = (AgoraAudioEffectViewHolder) holder;
        // Tagging the row with its item lets the shared mOnClickListener find the clicked item
        // without tracking the adapter position.
        audioEffectViewHolder.rootView.setTag(roomReverbPitchItem);
        audioEffectViewHolder.circleView.setAudioEffectStyleEnum(roomReverbPitchItem.getSongStyleEnum());
        audioEffectViewHolder.circleView.setBgColor(roomReverbPitchItem.getBgResourceId());
        audioEffectViewHolder.circleView.setTextSize(ArmsUtils.sp2px(ArmsUtils.getContext(), 12f));
        // The label is the style enum's own name string.
        audioEffectViewHolder.circleView.setText(roomReverbPitchItem.getSongStyleEnum().getName());
        audioEffectViewHolder.circleView.setTextColorAlignBg(false);
        audioEffectViewHolder.circleView.setSelected(roomReverbPitchItem.isSelected());

        // Only the last row shows the right spacer: with 5 items, position 4 is VISIBLE and
        // positions 0 to 3 are GONE. The else branch matters because recycled holders keep the
        // visibility from their previous position.
        if (position == mData.size() - 1) {
            audioEffectViewHolder.rightBlockView.setVisibility(View.VISIBLE);
        } else {
            audioEffectViewHolder.rightBlockView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgoraAudioEffectViewHolder(mInflater.inflate(R.layout.room_agora_audio_effect_item, null, false));
    }

    class AgoraAudioEffectViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RoomAgoraAudioEffectCircleView circleView;
        View rightBlockView;

        AgoraAudioEffectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            circleView = itemView.findViewById(R.id.room_agora_audio_effect_circle_bg);
            rightBlockView = itemView.findViewById(R.id.room_audio_effect_right_block_view);
            // Every holder uses the same listener instance, which depends on the tag set during
            // binding.
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows without an item tag are ignored. A listener must be set before a tagged row is
            // clicked, because it is called without a null test.
            if (v != null && v.getTag() != null && v.getTag() instanceof RoomAgoraReverbPitchItem) {
                mAudioEffectItemClickListener.onItemClick((RoomAgoraReverbPitchItem) (v.getTag()));
            }
        }
    };

    public void setmAudioEffectItemClickListener(AgoraAudioEffectItemClickListener audioEffectItemClickListener) {
        this.mAudioEffectItemClickListener = audioEffectItemClickListener;
    }
}
