/*
 * Renders one ranking card: a title plus a nested vertical list of up to five songs from the bound
 * PlaySingSingList, with medal icons for the first three ranks and plain numbers after that. The
 * outer holder creates the inner adapter on its first bind and reuses it on later binds, only
 * swapping in the new song list and play type. Tapping a song row fetches that song through the
 * PlaySingAPI service while a loading indicator shows, and passes the result to a
 * RankSongSubscriber.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingSingList;

import java.util.List;

public class PlaySingRankViewHolder extends PlaySingBaseViewHolder<PlaySingSingList> {
    private TextView mTitle;
    private RecyclerView mRecyclerView;

    /**
     * Private so that instances are built only through create, which inflates the matching layout.
     */
    private PlaySingRankViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mRecyclerView = itemView.findViewById(R.id.rank_recycler_view);
    }

    public static PlaySingRankViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the parent RecyclerView attaches item views itself.
        View itemView = inflater.inflate(R.layout.playsing_card_rank_item_view, parent, false);
        return new PlaySingRankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlaySingSingList data, int position) {
        mTitle.setText(data.getName());
        // A recycled holder keeps its inner adapter, so the layout manager and adapter are set
        // only on the first bind. Later binds only replace the data.
        SongRankAdapter adapter = (SongRankAdapter) mRecyclerView.getAdapter();
        if (adapter == null) {
            adapter = new SongRankAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
        }
        adapter.songs = data.getSongList();
        adapter.playType = data.getPlayType();
        // The whole list is replaced at once, so a full refresh is needed rather than item-level
        // notifications.
        adapter.notifyDataSetChanged();
    }

    class SongRankAdapter extends RecyclerView.Adapter<SongRankAdapter.SongViewHolder> {
        public List<PlaySingSingList.SongInfo> songs;
        int playType;

        private SongRankAdapter() {}

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            // position is always below getItemCount, so only the first five songs are ever read.
            holder.bindSong(songs.get(position), position);
        }

        @Override
        public int getItemCount() {
            // show at most the top five songs
            int size = ValidationUtils.getSize(songs);
            // Caps the row count at five. For example, 8 songs give 5 rows and 3 songs give 3
            // rows.
            if (size >= 5) {
                size = 5;
            }
            return size;
        }

        @NonNull
        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playsing_card_rank_item_subitem, parent, false));
        }

        class SongViewHolder extends RecyclerView.ViewHolder {
            /**
             * Explicit reference to the enclosing adapter instance that created this row holder.
             */
            final SongRankAdapter adapter = SongRankAdapter.this;
            /**
             * 4dp is converted to pixels once per holder and passed to the image loader as
             * padding.
             */
            private final int iconPadding = DensityUtils.dpToPx(ArmsUtils.getContext(), 4.0F);
            private ImageView rankIcon;
            private TextView rankText;
            private ImageView avatar;
            private TextView title;
            private TextView subtitle;

            public SongViewHolder(View itemView) {
                super(itemView);
                rankIcon = itemView.findViewById(R.id.rank_icon);
                rankText = itemView.findViewById(R.id.rank_text);
                avatar = itemView.findViewById(R.id.avatar);
                title = itemView.findViewById(R.id.title);
                subtitle = itemView.findViewById(R.id.subtitle);
            }

            public void bindSong(PlaySingSingList.SongInfo song, int index) {
                // position is zero-based and rank is one-based. Index 0 becomes rank 1 and shows
                // the first medal icon; index 3 becomes rank 4 and shows the text "4".
                int rank = index + 1;
                switch (rank) {
                    case 1:
                        rankIcon.setImageResource(R.drawable.ic_icon_no1);
                        rankIcon.setVisibility(View.VISIBLE);
                        // Every branch sets both visibilities because rows are recycled. A row
                        // that earlier showed a number must hide it again when it shows a medal,
                        // and the other way round.
                        rankText.setVisibility(View.GONE);
                        break;
                    case 2:
                        rankIcon.setImageResource(R.drawable.ic_icon_no2);
                        rankIcon.setVisibility(View.VISIBLE);
                        rankText.setVisibility(View.GONE);
                        break;
                    case 3:
                        rankIcon.setImageResource(R.drawable.ic_icon_no3);
                        rankIcon.setVisibility(View.VISIBLE);
                        rankText.setVisibility(View.GONE);
                        break;
                    default:
                        rankIcon.setVisibility(View.GONE);
                        rankText.setVisibility(View.VISIBLE);
                        rankText.setText(String.valueOf(rank));
                        break;
                }

                ImageManager.loadImage(itemView.getContext(), song.getIcon(), avatar, iconPadding, R.drawable.public_border_4dp_gray_solid);
                title.setText(song.getName());
                subtitle.setText(song.getArtist());

                // The listener is set again on every bind so that it captures this bind's song,
                // not the song a recycled row showed before.
                itemView.setOnClickListener(view -> {
                    // Looks up the API service, requests the song by id with a loading indicator
                    // tied to the clicked view's context, and hands this holder and the view to
                    // the subscriber.
                    ServiceLocator.getInstance().getService(PlaySingAPI.class)
                            .getSong(song.getSongId())
                            .compose(Rx1LoadingTransformers.withLoading(view.getContext(), null))
                            .subscribe(new RankSongSubscriber(SongViewHolder.this, view));
                });
            }
        }
    }
}
