/*
 * Issues two song-lookup requests by topic name through BaseApi's cached single fetch, and each
 * one parses the response into its bean type via a Gson TypeToken.
 */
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
    public rx.Observable<TopicPlaySingInfo> searchSongInfoByName(String topicName, String artistId, String baseSongId) {
        // Sends name, artistid and songid under the song.song.getSongInfoListByName method; the
        // values are passed as given, so the caller has to replace nulls first.
        return fetchSingleCached(buildApiUrl("song.song.getSongInfoListByName"),
                MapUtil.toMultiMap(MapUtil.KV.of("name", topicName), MapUtil.KV.of("artistid", artistId), MapUtil.KV.of("songid", baseSongId)),
                new TypeToken<TopicPlaySingInfo>() {
                }.getType(), true, (CacheStrategy[]) null);
    }

    public rx.Observable<TopicKtvInfo> searchKtvSongInfoByName(String topicName,String baseSongId) {
        // Unlike the sing lookup, this one sends no artistid, only name and songid.
        return fetchSingleCached(buildApiUrl("song.song.getKtvSongInfoListByName"),
                MapUtil.toMultiMap(MapUtil.KV.of("name", topicName),MapUtil.KV.of("songid",baseSongId)),
                new TypeToken<TopicKtvInfo>() {
                }.getType(), true, (CacheStrategy[]) null);
    }
}
