/*
 * One row of song search results. It shows a song's icon, name and artist, plus a whole-song
 * button and a partial-song button; the partial button is visible only when the song supports hook
 * mode. A click forwards the bean to the listener set by the adapter, with a flag telling which
 * button was pressed. It then reports a click tagged with the room id, play mode, click source,
 * owner, current search keyword and song id. The listener field is read at click time, so setting
 * it before or after onBind gives the same result.
 */
package com.obtara.module.room.mvp.ui.fragment.search;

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
import com.obtara.module.core.component.searchbar.SearchKeywordHolder;
import com.obtara.module.room.R;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

public class SongSearchResultItemViewHolder extends BaseViewHolder<RoomSongSearchBean> {
    private TextView songName;
    private TextView songAuthor;
    private ImageView songIcon;
    private TextView btnChoose;
    private TextView btnPartChoose;
    /**
     * Set by the adapter on each bind. While it is null, clicks only send the analytics report.
     */
    private ItemChooseListener listListener;


    /**
     * Each view is looked up once. onBind checks the icon, name, author and whole-song fields for
     * null before using them.
     */
    public SongSearchResultItemViewHolder(View view) {
        super(view);

        songIcon = view.findViewById(R.id.item_song_icon);
        songName = view.findViewById(R.id.item_song_name);
        songAuthor = view.findViewById(R.id.item_song_author);
        btnChoose = view.findViewById(R.id.item_song_btn_choose);
        btnPartChoose = view.findViewById(R.id.item_song_part_btn_choose);
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches rows itself.
     */
    public static SongSearchResultItemViewHolder create(@NonNull ViewGroup parent) {
        return new SongSearchResultItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choose_songlist, parent, false));
    }

    public void onBind(final RoomSongSearchBean bean) {
        // A null bean, or one with no song, binds nothing, and the views keep whatever they showed
        // last.
        if (bean == null || bean.getSingSong() == null) {
            return;
        }
        RoomSongBean roomSongBean = bean.getSingSong();
        if (songIcon != null) {
            // The icon is drawn at small image size with 8dp rounded corners, and
            // item_song_icon_default is used as the placeholder.
            ImageManager.loadRoundedPlaceholder(itemView.getContext(), roomSongBean.getIcon(), songIcon,
                    DimenUtil.dp2px(8), ImageManager.ImageType.SMALL,
                    R.drawable.item_song_icon_default);
        }
        if (songName != null) {
            songName.setText(roomSongBean.getName());
        }
        if (songAuthor != null) {
            songAuthor.setText(roomSongBean.getArtist());
        }
        if (btnChoose != null) {
            btnChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listListener != null) {
                        listListener.onSongChoose(bean, false);
                    }

                    // The room id and play mode pass through Integer.valueOf before going into the
                    // map. The keyword is read from SearchKeywordHolder when the click happens,
                    // not when the row is bound.
                    ActionNodeReport.reportClick("ktv房间_点歌台页_搜索", "唱整首",
                            MapUtil.toMultiUniversalMap(MapUtil
                                            .KV.of("roomid", Integer.valueOf(RoomDataHolder.getInstance()
                                            .getRoomId())),
                                    MapUtil.KV
                                            .of("playmode", Integer.valueOf(RoomDataHolder.getInstance()
                                                    .getPlayMode())),
                                    MapUtil.KV
                                            .of("clksrc", RoomDataHolder.getInstance()
                                                    .getClickSource()),
                                    MapUtil.KV
                                            .of("owner", RoomDataHolder.getInstance()
                                                    .getOwner()),
                                    MapUtil
                                            .KV
                                            .of("keywords", SearchKeywordHolder
                                                    .getInstance()
                                                    .getSearchKeyword()),
                                    MapUtil.KV.of("songid", roomSongBean.getSongid())));

                }
            });
        }
        // Hook-mode support is checked on every bind. The else branch hides the button and clears
        // its listener, so a recycled row cannot fire a partial choose for a song that lacks the
        // mode.
        if (roomSongBean.canSupportHookMode()) {
            btnPartChoose.setVisibility(View.VISIBLE);
            btnPartChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listListener != null) {
                        listListener.onSongChoose(bean, true);
                    }

                    // Same report as the whole-song click; only the action label differs.
                    ActionNodeReport.reportClick("ktv房间_点歌台页_搜索", "唱片段",
                            MapUtil.toMultiUniversalMap(MapUtil
                                            .KV.of("roomid", Integer.valueOf(RoomDataHolder.getInstance()
                                            .getRoomId())),
                                    MapUtil.KV
                                            .of("playmode", Integer.valueOf(RoomDataHolder.getInstance()
                                                    .getPlayMode())),
                                    MapUtil.KV
                                            .of("clksrc", RoomDataHolder.getInstance()
                                                    .getClickSource()),
                                    MapUtil.KV
                                            .of("owner", RoomDataHolder.getInstance()
                                                    .getOwner()),
                                    MapUtil
                                            .KV
                                            .of("keywords", SearchKeywordHolder
                                                    .getInstance()
                                                    .getSearchKeyword()),
                                    MapUtil.KV.of("songid", roomSongBean.getSongid())));

                }
            });
        } else {
            btnPartChoose.setVisibility(View.GONE);
            btnPartChoose.setOnClickListener(null);
        }
    }

    public void setListListener(ItemChooseListener listListener) {
        this.listListener = listListener;
    }


    /**
     * Row click callback. isPartChoose is true from the partial-song button and false from the
     * whole-song button.
     */
    public interface ItemChooseListener {
        void onSongChoose(RoomSongSearchBean bean, boolean isPartChoose);
    }
}
