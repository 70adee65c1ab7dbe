/*
 * Shows reverb/pitch items as RecyclerView rows of RoomAudioEffectCircleView circles, each
 * carrying the item's style, background colour, selected state and a label loaded from the item's
 * tip string resource. The caller supplies the list with addData and a callback with
 * setmAudioEffectItemClickListener. During binding, each row view is tagged with its item, and the
 * shared click listener passes that tagged item to the callback. Selection is only displayed,
 * never changed here, so the caller must update isSelected on items and refresh the adapter.
 */
package com.obtara.module.room.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.song.model.RoomReverbPitchItem;
import com.obtara.module.room.widget.RoomAudioEffectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 唱歌效果
 */
public class RoomAudioEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RoomKTVActivity mContext;
    private List<RoomReverbPitchItem> mData = new ArrayList<>();
    LayoutInflater mInflater;
    private AudioEffectItemClickListener mAudioEffectItemClickListener;

    /**
     * A context that is not a RoomKTVActivity makes this cast throw ClassCastException.
     */
    public RoomAudioEffectAdapter(Context context) {
        mInflater = (LayoutInflater) ArmsUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = (RoomKTVActivity) context;
    }

    public void addData(List<RoomReverbPitchItem> data) {
        // The caller's list is kept by reference, so clearData clears it too. A null list would
        // make getItemCount fail on size().
        mData = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public interface AudioEffectItemClickListener {
        void onItemClick(RoomReverbPitchItem roomReverbPitchItem);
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
        RoomReverbPitchItem roomReverbPitchItem = mData.get(position);
        if (roomReverbPitchItem == null) {
            return;
        }

        AudioEffectViewHolder audioEffectViewHolder = (AudioEffectViewHolder) holder;
        // The tag is the link between a row and its item when the row is clicked.
        audioEffectViewHolder.rootView.setTag(roomReverbPitchItem);
        audioEffectViewHolder.circleView.setAudioEffectStyleEnum(roomReverbPitchItem.getSongStyleEnum());
        audioEffectViewHolder.circleView.setBgColor(roomReverbPitchItem.getBgResourceId());
        audioEffectViewHolder.circleView.setTextSize(ArmsUtils.sp2px(ArmsUtils.getContext(), 12f));
        // Unlike the style's name, the label text is resolved through ResourceUtils.getString3
        // from the item's tip resource id.
        audioEffectViewHolder.circleView.setText(ResourceUtils.getString3(roomReverbPitchItem.getTipResourceId()));
        audioEffectViewHolder.circleView.setTextColorAlignBg(false);
        audioEffectViewHolder.circleView.setSelected(roomReverbPitchItem.isSelected());
        // The spacer appears only after the final item. For 3 items, position 2 is VISIBLE and
        // positions 0 and 1 are reset to GONE, because the holder may be recycled from the last
        // position.
        if (position == mData.size() - 1) {
            audioEffectViewHolder.rightBlockView.setVisibility(View.VISIBLE);
        } else {
            audioEffectViewHolder.rightBlockView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioEffectViewHolder(mInflater.inflate(R.layout.room_audio_effect_item, null, false));
    }

    class AudioEffectViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RoomAudioEffectCircleView circleView;
        View rightBlockView;

        AudioEffectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            circleView = itemView.findViewById(R.id.room_audio_effect_circle_bg);
            rightBlockView = itemView.findViewById(R.id.room_audio_effect_right_block_view);
            // One listener object serves all rows, relying on the tag rather than holder state.
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Untagged views are skipped. The callback must already be set, as it is invoked
            // directly.
            if (v != null && v.getTag() != null && v.getTag() instanceof RoomReverbPitchItem) {
                mAudioEffectItemClickListener.onItemClick((RoomReverbPitchItem) (v.getTag()));
            }
        }
    };

    public void setmAudioEffectItemClickListener(AudioEffectItemClickListener audioEffectItemClickListener) {
        this.mAudioEffectItemClickListener = audioEffectItemClickListener;
    }
}
