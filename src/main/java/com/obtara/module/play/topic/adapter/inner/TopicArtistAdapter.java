/*
 * Shows a list of topic artists as fixed-size RecyclerView cards, each with a name, a song count
 * and an avatar. Tapping a card routes to the topic detail page for that artist and reports a
 * click event. The adapter keeps the caller's list reference as given, and setData only swaps that
 * reference. The card layout is chosen each time a view is created, based on how many artists the
 * list holds at that moment: one artist gets a wide card, several get narrow ones.
 */
package com.obtara.module.play.topic.adapter.inner;

import com.alibaba.android.arouter.launcher.ARouter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.play.topic.bean.TopicArtist;

import java.util.List;
import java.util.Map;

/**
 * 话题演唱歌手adapter
 */
public class TopicArtistAdapter extends RecyclerView.Adapter<TopicArtistAdapter.ArtistViewHolder> {

    private List<TopicArtist> artists;

    public TopicArtistAdapter(List<TopicArtist> artists) {
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives, and no
        // view is created or bound while it is null.
        return artists == null ? 0 : artists.size();
    }

    /**
     * Only the reference is replaced and no notify call is made, so the caller must refresh the
     * adapter for the new data to appear.
     */
    public void setData(List<TopicArtist> artists) {
        this.artists = artists;
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        final TopicArtist artist = artists.get(position);
        holder.nameView.setText(artist.getName());
        holder.songCountView.setText(artist.getSongNum() + "");
        ImageManager.loadImage(holder.headImageView.getContext(), artist.getIcon(), holder.headImageView, ImageManager.ImageType.SMALL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The artist name is sent as the topic name, the artist id is sent alongside it,
                // and the fixed index value is passed as a string.
                ARouter.getInstance().build(Uri.parse("claw://topicdetail")).withString("topicname", artist.getName()).withString("index", "2")
                        .withString("artistid", artist.getArtistId()).navigation();
                // Starts from the shared topic query parameters and adds the artist name, then
                // reports the click against the page path resolved from this item view.
                Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
                map.put("artist", artist.getName());
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "", map);
            }
        });
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The layout depends on the list size when the holder is created, so a holder made while
        // only one artist was present keeps the wide layout even after setData grows the list.
        if (artists.size() == 1) {
            view = inflater.inflate(R.layout.play_topic_artist_single_item_view, null, false);
            // The wide card spans the screen width minus 15dp on each side. For example, on a
            // 1080px screen at density 3 it is 1080 - 90 = 990px wide and 210px tall.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(DeviceUtils.getScreenWidth(ArmsUtils.getContext()) - UiUtils.dpToPx(15) * 2,
                    UiUtils.dpToPx(70));
            view.setLayoutParams(layoutParams);
        } else {
            view = inflater.inflate(R.layout.play_topic_artist_item_view, null, false);
            // With several artists, each card is a fixed 145dp by 70dp.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(UiUtils.dpToPx(145), UiUtils.dpToPx(70));
            view.setLayoutParams(layoutParams);
        }
        return new ArtistViewHolder(view);
    }

    /**
     * Looks up the avatar, name and song count views once, so binding does no further findViewById
     * calls.
     */
    static class ArtistViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImageView;
        private TextView nameView;
        private TextView songCountView;

        public ArtistViewHolder(@NonNull View itemView) {
            super(itemView);
            headImageView = (ImageView) itemView.findViewById(R.id.head_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            songCountView = (TextView) itemView.findViewById(R.id.song_count_tv);
        }
    }
}
