/*
 * Renders a row of heart icons from a list of HeartModel, choosing an enabled or disabled drawable
 * for each heart from its status. setmHeartList replaces the list and redraws every row. Until
 * that call, the list is null and the adapter reports zero items.
 */
package com.obtara.module.room.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.room.R;
import com.obtara.module.room.song.model.HeartModel;

import java.util.List;

public class RoomPkHeartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    public RoomPkHeartAdapter(Context context) {
        this.mContext = context;
    }

    private List<HeartModel> mHeartList;

    @Override
    public int getItemCount() {
        return mHeartList == null ? 0 : mHeartList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeartModel heartModel = mHeartList.get(position);
        HeartViewHolder viewHolder = (HeartViewHolder) holder;

        // A status of 0 or below shows the disabled heart. Any positive status, such as 1 or 3,
        // shows the enabled one.
        int statusDrawable = (heartModel.getmHeartStatus() <= 0) ? R.drawable.room_pk_heart_disable : R.drawable.room_pk_heart_enable;
        viewHolder.heartImageView.setImageResource(statusDrawable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without attaching it, because RecyclerView adds the row itself.
        return new HeartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_room_heart_item, parent, false));

    }

    class HeartViewHolder extends RecyclerView.ViewHolder {
        ImageView heartImageView;

        HeartViewHolder(View view) {
            super(view);
            heartImageView = view.findViewById(R.id.pk_room_heart_iv);
        }
    }

    public void setmHeartList(List<HeartModel> heartList) {
        // The given list is stored by reference. Later edits to it appear only after another
        // notify call.
        this.mHeartList = heartList;
        notifyDataSetChanged();
    }
}
