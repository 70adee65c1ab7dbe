/*
 * Shows the empty state of the song-choosing page. It inflates a fixed layout and registers a page
 * node tagged with the room id, play mode, click source and owner from RoomDataHolder. Once the
 * view exists, it fills in the hint text.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.room.R;
import com.obtara.module.room.core.data.holder.RoomDataHolder;

/**
 * 房间点歌台页面空状态
 */
public class SongListEmptyFragment extends BaseFragment {
    private TextView emptyTv;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ktv_choose_song_empty, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page node is built from RoomDataHolder values read at creation time, so later
        // changes to the room data are not reflected in it.
        setPageNode(new com.jess.arms.base.page.PageNode("ktv房间_点歌台页_弹唱tab", MapUtil.toMultiUniversalMap(MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()), MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()), MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()), MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()))));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyTv = view.findViewById(R.id.empty_txt);
        // Both checks cover a layout without the text view and a fragment no longer attached to a
        // context; in either case the text stays as inflated.
        if (emptyTv != null && getContext() != null) {
            emptyTv.setText(getContext().getString(R.string.room_song_choose_empty_hint));
        }
    }
}
