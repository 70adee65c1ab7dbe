package com.obtara.module.play.topic.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.play.topic.bean.TopicKtvInfo;
import com.obtara.module.play.topic.bean.TopicPlaySingInfo;

import okhttp3.internal.cache.CacheStrategy;

public class TopicSongApi extends BaseApi {
    /**
     * 通过主题名称获取歌曲信息
     */
    public rx.d<TopicPlaySingInfo> searchSongInfoByName(String topicName, String artistId, String baseSongId) {
        // Sends the topic name, artist id and song id as the query keys name, artistid and songid.
        return fetchSingleCached(buildApiUrl("song.song.getSongInfoListByName"),
                MapUtil.toMultiMap(MapUtil.KV.c("name", topicName), MapUtil.KV.c("artistid", artistId), MapUtil.KV.c("songid", baseSongId)),
                new TypeToken<TopicPlaySingInfo>() {
                }.getType(), true, (CacheStrategy[]) null);
    }

    /**
     * Same lookup for KTV songs, but only the name and songid keys are sent, with no artist id.
     */
    public rx.d<TopicKtvInfo> searchKtvSongInfoByName(String topicName,String baseSongId) {
        return fetchSingleCached(buildApiUrl("song.song.getKtvSongInfoListByName"),
                MapUtil.toMultiMap(MapUtil.KV.c("name", topicName),MapUtil.KV.c("songid",baseSongId)),
                new TypeToken<TopicKtvInfo>() {
                }.getType(), true, (CacheStrategy[]) null);
    }
}
