/*
 * Keeps each user's chosen songs as a JSON array in the default preferences, newest first.
 * saveSong reads the current list through getSavedSongs and puts the new song in front. It then
 * writes the list back and posts a SongListRefreshEvent so that list screens can reload.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jess.arms.integration.EventBusManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

import java.util.ArrayList;
import java.util.List;

public class RoomSongChooseCache {
    /**
     * Patch hook checked at the start of each method; when the proxy reports the call as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     *
     * 获取本地保存的列表
     * */
    public static List<RoomSongSearchBean> getSavedSongs(String userId) {

        Object[] args = {userId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] argTypes = {String.class};
        PatchProxyResult patch = PatchProxy.proxy(args, null, redirect, true, 26816, argTypes, List.class);
        if (patch.isSupported) {
            return (List) patch.result;
        }
        // The key is a fixed prefix plus the user id, so each user has a separate list; a missing
        // key gives an empty list.
        String listStr = PrefsHelper.getDefault().getString("room_choose_songs_list" + userId, "");
        List<RoomSongSearchBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(listStr)) {
            // Malformed JSON is only logged, and an empty list is returned.
            try {
                List<RoomSongSearchBean> rst = JSON.parseArray(listStr, RoomSongSearchBean.class);
                list.addAll(rst);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     *
     * 保存点歌列表到本地
     * */
    public static void saveSong(RoomSongSearchBean song, String userId) {

        Object[] args = {song, userId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] argTypes = {RoomSongSearchBean.class, String.class};
        if (PatchProxy.proxy(args, null, redirect, true, 26817, argTypes, void.class).isSupported) {
            return;
        }
        List<RoomSongSearchBean> list = new ArrayList<>();
        List<RoomSongSearchBean> savedList = getSavedSongs(userId);
        list.add(song);
        // count starts at 1 because the new song already fills the first slot; with 250 distinct
        // saved songs, only the first 199 are kept, giving 200 in total.
        int count = 1;
        for (RoomSongSearchBean savedBean : savedList) {
            // Saved entries with the new song's id are skipped, so choosing a song again moves it
            // to the front instead of adding a duplicate.
            if (!savedBean.getSingSong().getSongid().equals(song.getSingSong().getSongid()) && count < 200) {
                list.add(savedBean);
                count++;
            }
        }
        try {
            String listStr = JSON.toJSONString(list);
            PrefsHelper.getDefault().putString("room_choose_songs_list" + userId, listStr);
            EventBusManager.getInstance().post(new SongListRefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
