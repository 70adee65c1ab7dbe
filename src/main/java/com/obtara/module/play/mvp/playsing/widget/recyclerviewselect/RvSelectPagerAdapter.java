/*
 * setData swaps the list and redraws every row. Each bind fills the name, icon, lock mark and
 * progress bar from one InstrumentConfig2. It also installs a click that forwards the holder's
 * position, the view and that config to the MusicalInstrumentLayout2 listener.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import java.util.ArrayList;
import java.util.List;

/**
 * The instruments of the picker strip: icon, name, lock mark and the remaining download as a
 * bar (100 - progress; full for a locked instrument). A tap reports the item to the layout.
 */
class RvSelectPagerAdapter extends RecyclerView.Adapter<RvSelectPagerAdapter.Holder> {
    /**
     * Starts empty. setData may set null, which getItemCount counts as 0 items.
     */
    private List<InstrumentConfig2> data = new ArrayList<>();
    private MusicalInstrumentLayout2.ItemClickListener clickListener;

    void setData(List<InstrumentConfig2> data) {
        // Keeps the caller's list itself; later changes to it show only after another notify.
        this.data = data;
        notifyDataSetChanged();
    }

    void setClickListener(MusicalInstrumentLayout2.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.musical_instrument_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        InstrumentConfig2 config = data.get(position);
        holder.name.setText(config.getName());
        // public_oval_gray_eee is passed as the default drawable for the icon.
        ImageManager.loadImage(holder.itemView.getContext(), config.getIcon(), holder.icon, R.drawable.public_oval_gray_eee);
        holder.lock.setVisibility(config.isLock() ? View.VISIBLE : View.GONE);
        // The bar shows what remains: a download at 30 shows 70, a finished one at 100 shows 0,
        // and a locked instrument shows 100 whatever its progress.
        holder.progress.setProgress(config.isLock() ? 100 : 100 - config.getDownloadProcess());
        // The listener is read at click time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read at click time and reflects moves since binding; the config
                // is the one captured at this bind.
                clickListener.onItemClick(holder.getAdapterPosition(), v, config);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;
        final ImageView lock;
        final ProgressBar progress;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_start);
            icon = itemView.findViewById(R.id.iv_instrument);
            lock = itemView.findViewById(R.id.img_share_unlock);
            progress = itemView.findViewById(R.id.pg_download_progress);
        }
    }
}
