/*
 * Binds one RoomSongSearchBean to a list row showing the song's cover, name and artist, plus a
 * whole-song button and a part button. Each button click first reports an analytics click with
 * RoomDataHolder values and the song id. It then calls the listener set through setListListener,
 * passing false for the whole song and true for the part. The part button is shown only when the
 * song supports hook mode. Otherwise it is hidden and its click listener cleared, so a reused row
 * does not keep a previous song's part action.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.room.R;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

/**
 * 歌曲列表item
 */
public class SongListViewHolder extends BaseViewHolder<RoomSongSearchBean> {
    private ImageView songIcon;
    private TextView songName;
    private TextView songAuthor;
    private TextView btnChoose;
    private TextView btnPartChoose;
    /**
     * Null until setListListener is called; clicks before that still report analytics but notify
     * no one.
     */
    private OnSongChooseListener listListener;

    /**
     * Receives the bound bean; partChoose is true from the part button and false from the
     * whole-song button.
     */
    public interface OnSongChooseListener {
        void onSongChoose(RoomSongSearchBean songInfo, boolean partChoose);
    }

    public SongListViewHolder(View itemView) {
        super(itemView);
        songIcon = itemView.findViewById(R.id.item_song_icon);
        songName = itemView.findViewById(R.id.item_song_name);
        songAuthor = itemView.findViewById(R.id.item_song_author);
        btnChoose = itemView.findViewById(R.id.item_song_btn_choose);
        btnPartChoose = itemView.findViewById(R.id.item_song_part_btn_choose);
    }

    public static SongListViewHolder create(@NonNull ViewGroup parent) {
        // Inflates the row with the parent's layout parameters but without attaching it, as
        // RecyclerView expects for item views.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_songlist, parent, false);
        return new SongListViewHolder(convertView);
    }

    public void onBind(final RoomSongSearchBean bean) {
        // A null bean or song returns early and leaves the row's previous content and click
        // listeners in place.
        if (bean == null || bean.getSingSong() == null) {
            return;
        }

        final RoomSongBean songBean = bean.getSingSong();
        if (songIcon != null) {
            // 8 dp is converted to pixels for the rounded corners, and the default drawable stands
            // in while the icon loads or is missing.
            ImageManager.loadRoundedPlaceholder(itemView.getContext(), songBean.getIcon(), songIcon, DimenUtil.dip2px(8),
                    ImageManager.ImageType.SMALL, R.drawable.item_song_icon_default);
        }

        if (songName != null) {
            songName.setText(songBean.getName());
        }

        if (songAuthor != null) {
            songAuthor.setText(songBean.getArtist());
        }

        if (btnChoose != null) {
            btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getViewPagePath(itemView), "唱整首", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()), MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()), MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()), MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()), MapUtil.KV.of("songid", songBean.getSongid())));
                    // The listener is read at click time, so one set after binding still receives
                    // the click.
                    if (listListener != null) {
                        listListener.onSongChoose(bean, false);
                    }
                }
            });
        }
        // Unlike the other views, btnPartChoose is used without a null check, so the row layout
        // must contain it.
        if (songBean.canSupportHookMode()) {
            btnPartChoose.setVisibility(View.VISIBLE);
            btnPartChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getViewPagePath(itemView), "唱片段", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()), MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()), MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()), MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()), MapUtil.KV.of("songid", songBean.getSongid())));
                    if (listListener != null) {
                        listListener.onSongChoose(bean, true);
                    }
                }
            });
        } else {
            btnPartChoose.setVisibility(View.GONE);
            btnPartChoose.setOnClickListener(null);
        }
    }

    public void setListListener(OnSongChooseListener listener) {
        this.listListener = listener;
    }

}
