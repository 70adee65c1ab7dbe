/*
 * Keeps a per-key list of chosen songs in app preferences as one JSON array. loadSongs reads and
 * parses that array, and returns an empty list when nothing is stored or parsing throws. addSong
 * puts the new song first and drops any older entry with the same song id. It then caps the list
 * at 200 entries, writes it back and posts SongListUpdatedEvent so that subscribers can reload.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jess.arms.integration.EventBusManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

import java.util.ArrayList;
import java.util.List;

public class SongListCache {

    public static List<RoomSongSearchBean> loadSongs(String key) {
        String songsJson = AppPrefs.getPrefs().getString("room_choose_songs_list" + key, "");
        List<RoomSongSearchBean> songs = new ArrayList<>();
        if (!TextUtils.isEmpty(songsJson)) {
            try {
                songs.addAll(JSON.parseArray(songsJson, RoomSongSearchBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return songs;
    }

    public static void addSong(RoomSongSearchBean song, String key) {
        List<RoomSongSearchBean> newList = new ArrayList<>();
        List<RoomSongSearchBean> listCache = loadSongs(key);
        newList.add(song);
        //添加新歌长度维持在200，挤压最老的
        int count = 1;
        for (RoomSongSearchBean item : listCache) {
            // Example: with 200 cached songs and no duplicate, count reaches 200 after 199 old
            // entries are copied, so the list holds 200 songs and the oldest tail entry is
            // dropped.
            if (item.getSingSong().getSongid().equals(song.getSingSong().getSongid()) || count >= 200) {
                continue;
            }
            newList.add(item);
            count++;
        }

        try {
            String newListJson = JSON.toJSONString(newList);
            AppPrefs.getPrefs().putString("room_choose_songs_list" + key, newListJson);
            //数据源变化，发出事件
            EventBusManager.getInstance().post(new SongListUpdatedEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
