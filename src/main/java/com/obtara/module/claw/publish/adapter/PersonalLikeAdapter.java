/*
 * Shows the works the user liked as a paged list and plays or pauses a row's audio when the row is
 * tapped, using the shared AudioPlayerManager singleton. The selected row's position is kept as
 * text in clickPosition. Each bind compares it with the row's position to choose the dark or light
 * background and the selected state of start_stop. Each tap updates it and then rebinds every row.
 * clearClickPosition drops the selection and pauses playback.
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
import com.obtara.module.claw.publish.presenter.LikedFeedWorkPager;
import com.obtara.module.claw.publish.viewHolder.PersonalWorksItemHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

/**
 * 朋友圈 发布页"喜欢的作品"适配器
 */
public class PersonalLikeAdapter extends BaseClickableRecyclerAdapter<FeedWorkInfo> {

    /**
     * Holds the presenter cast to LikedFeedWorkPager, so the constructor must get that type or the
     * cast throws ClassCastException.
     */
    private LikedFeedWorkPager mPresenter;

    public PersonalLikeAdapter(PagingPresenter<FeedWorkInfo> pagingPresenter) {
        super(pagingPresenter);
        mPresenter = (LikedFeedWorkPager) pagingPresenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PersonalWorksItemHolder.create(parent);
    }

    /**
     * Adapter position of the highlighted row as decimal text; null or "" mean no row, since
     * neither equals String.valueOf of any int.
     */
    private String clickPosition;

    /**
     * Pauses the player and clears the selection, but sends no notify, so a highlighted row keeps
     * its look until it is next rebound.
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

        addOnItemClickListener(holder);
        addOnItemChildClickListener(holder, R.id.add_fl);
        // For example, binding position 3 while clickPosition is "3" gives the dark background
        // with start_stop selected; any other position gets the light one.
        if(String.valueOf(position).equals(clickPosition)){
            holder.itemView.setBackgroundColor(ResourceUtils.getColor3(com.obtara.module.claw.R.color.public_base_color_8_dark));
            holder.itemView.findViewById(R.id.start_stop).setSelected(true);
        }else{
            holder.itemView.setBackgroundColor(ResourceUtils.getColor3(com.obtara.module.claw.R.color.public_base_color_8_light));
            holder.itemView.findViewById(R.id.start_stop).setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row toggles it: if nothing is playing it restarts that
                // row's media and keeps it selected, otherwise it pauses and clears the selection.
                // Tapping any other row plays its media and moves the selection there.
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
                // A full refresh is needed so the previously highlighted row is rebound and loses
                // its dark background.
                notifyDataSetChanged();
            }
        });
    }
}
