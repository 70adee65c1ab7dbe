/*
 * Shows the user's own works as a paged list, with tap-to-play audio through the
 * AudioPlayerManager singleton. The row that was tapped last is remembered as a position string.
 * Binding highlights the row that matches it, and every tap plays or pauses audio, updates it and
 * refreshes the whole list. clearClickPosition resets that state and pauses audio.
 */
package com.obtara.module.claw.publish.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.app.player.AudioPlayerManager;
import com.obtara.module.claw.publish.viewHolder.PersonalWorksItemHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

/**
 * 朋友圈 发布页"我的作品"适配器
 */
public class PersonalWorkAdapter extends BaseClickableRecyclerAdapter<FeedWorkInfo> {

    /**
     * Position of the playing row as text, such as "2"; null or "" match no row, so every row
     * binds unhighlighted.
     */
    private String clickPosition;

    public PersonalWorkAdapter(PagingPresenter<FeedWorkInfo> pagingPresenter) {
        super(pagingPresenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PersonalWorksItemHolder.create(parent);
    }

    /**
     * Only resets state and pauses; callers that need the highlight removed at once must trigger a
     * rebind themselves.
     */
    public void clearClickPosition(){
        clickPosition = "";
        AudioPlayerManager.getInstance().pause();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PersonalWorksItemHolder personalWorksItemHolder = (PersonalWorksItemHolder) holder;
        personalWorksItemHolder.bindData(holder, getItemAt(position));

        // Row clicks and clicks on the add_fl child go to the base adapter's listeners, apart from
        // the play toggle set below.
        addOnItemClickListener(holder);
        addOnItemChildClickListener(holder, R.id.add_fl);
        // The dark background and selected start_stop mark the row whose position equals
        // clickPosition; all others get the light background.
        if(String.valueOf(position).equals(clickPosition)){
            holder.itemView.setBackgroundColor(ResourceUtils.getColor3(R.color.public_base_color_8_dark));
            holder.itemView.findViewById(R.id.start_stop).setSelected(true);
        }else{
            holder.itemView.setBackgroundColor(ResourceUtils.getColor3(R.color.public_base_color_8_light));
            holder.itemView.findViewById(R.id.start_stop).setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same row tapped again: it resumes from playSong when the player is idle, or
                // pauses and clears the selection when playing. A different row always starts
                // playing and becomes selected.
                if(String.valueOf(holder.getAdapterPosition()).equals(clickPosition)){
                    if(!AudioPlayerManager.getInstance().isPlaying()){
                        String path = getItemAt(position).getWorkInfo().getMedia();
                        AudioPlayerManager.getInstance().playSong(path);
                        clickPosition  = "" + holder.getAdapterPosition();
                    }else{
                        AudioPlayerManager.getInstance().pause();
                        clickPosition = "";
                    }
                }else{
                    String path = getItemAt(position).getWorkInfo().getMedia();
                    AudioPlayerManager.getInstance().playSong(path);
                    clickPosition  = "" + holder.getAdapterPosition();
                }
                // Rebinds every row so only the newly selected one stays highlighted.
                notifyDataSetChanged();
            }
        });

    }
}
