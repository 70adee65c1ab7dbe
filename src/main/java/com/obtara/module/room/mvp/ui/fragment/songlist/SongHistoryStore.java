/*
 * Saves each user's song choice history as a JSON array in app preferences, under a fixed key
 * prefix plus the user id. saveHistory reads the stored list through loadHistory and puts the new
 * song first. It then drops older entries with the same song id, caps the list at 200, writes it
 * back and posts a SongListChangedEvent so listeners can reload.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import com.jess.arms.integration.EventBusManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 点歌历史持久化
 */
public class SongHistoryStore {

    /**
     * 加载已点歌曲列表
     *
     * @param userId    用户id
     */
    public static List<RoomSongSearchBean> loadHistory(String userId) {
        List<RoomSongSearchBean> chooseSongList = new ArrayList<>();

        // A missing key returns the empty default, so a user with no history gets an empty list.
        String jsonSongList = AppPrefs.getPrefs().getString("room_choose_songs_list" + userId, "");
        if (!TextUtils.isEmpty(jsonSongList)) {
            try {
                // If parsing throws, nothing is added and the caller gets an empty list rather
                // than an error.
                chooseSongList.addAll(JSON.parseArray(jsonSongList, RoomSongSearchBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return chooseSongList;
    }

    /**
     * 存储点歌列表中的歌曲
     *
     * @param searchBean    歌曲
     * @param userId    用户id
     */
    public static void saveHistory(RoomSongSearchBean searchBean, String userId) {
        List<RoomSongSearchBean> trackList = new ArrayList<>();
        List<RoomSongSearchBean> chooseSongList = loadHistory(userId);

        // 防止添加过多的歌曲
        trackList.add(searchBean);
        // The count starts at 1 because the new song is already in trackList, so at most 199 older
        // songs are kept. For example, 250 stored songs become the new one plus the first 199 with
        // a different id.
        int songCount = 1;
        for (Iterator<RoomSongSearchBean> iterator = chooseSongList.iterator(); iterator.hasNext(); ) {
            RoomSongSearchBean searchBeanWrapper = iterator.next();
            // 过滤同id的歌曲
            if (!searchBeanWrapper.getSingSong().getSongid().equals(searchBean.getSingSong().getSongid()) && songCount < 200) {
                trackList.add(searchBeanWrapper);
                songCount++;
            }
        }

        // 保存点歌历史
        try {
            String jsonSongList = JSON.toJSONString(trackList);
            AppPrefs.getPrefs().putString("room_choose_songs_list" + userId, jsonSongList);
            // The event is sent only if serializing and writing completed without throwing.
            EventBusManager.getInstance().post(new SongListChangedEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
