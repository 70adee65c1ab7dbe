package com.obtara.module.play.topic.pager;

import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.topic.api.TopicSongApi;
import com.obtara.module.play.topic.bean.TopicArtist;
import com.obtara.module.play.topic.bean.TopicKtvCard;
import com.obtara.module.play.topic.bean.TopicKtvWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * Builds the KTV topic list; topic and base_songid are static, so buildQueryParams uses
 * whatever values were set last, while each instance fetches with its own topic and song id.
 */
public class TopicKtvPager extends BasePageListPresenter<TopicKtvWrapper> {
    private static String topic;
    private static String base_songid;
    private String artistId;
    private final String topicName;
    private String baseSongId;

    public TopicKtvPager(String topic,String artistId,String baseSongId) {
        // These writes go to the static fields, so creating a second pager replaces the topic
        // and song id used by buildQueryParams; this pager keeps its own copy for fetching.
        this.topic = topic;
        this.artistId = artistId;
        this.base_songid = baseSongId;
        this.topicName = topic;
        this.baseSongId = baseSongId;
    }

    /**
     * Reads the shared static values, so the result follows the latest constructor or
     * setTopicParams call.
     */
    public static Map<String, Object> buildQueryParams() {
        return MapUtil.toMultiMap(MapUtil.KV.of("topic",topic),
                MapUtil.KV.of("base_songid",base_songid),
                MapUtil.KV.of("topictype", "song"));
    }

    @Override
    protected Subscription fetchPage(int page, int pageSize, Subscriber<List<TopicKtvWrapper>> subscriber) {
        // Null ids become empty strings before the request; topic is sent as it is.
        if(artistId==null)artistId="";
        if(base_songid==null)base_songid="";
        if(baseSongId==null)baseSongId="";
        // page and pageSize are not sent, so every page request loads the same full list.
        return ServiceLocator.getInstance().getService(TopicSongApi.class)
                .searchKtvSongInfoByName(topicName,baseSongId)
                .map(data -> {
                    // The output order is one artist row (type 2), then one count row (type 3),
                    // then one row per card (type 1). For example, 2 artists and 3 cards give 5
                    // items.
                    final List<TopicKtvWrapper> results = new ArrayList<>();
                    // 过滤掉空数据
                    final List<TopicArtist> artists = data.getArtistList();
                    final List<TopicKtvCard> topicKtvCards = data.getKtvSongInfoList();
                    // All artists go into a single row, and that row is skipped when the list is
                    // empty or null.
                    if (ValidationUtils.isNotEmpty(artists)) {
                        TopicKtvWrapper artistTopic = new TopicKtvWrapper(TopicKtvWrapper.TYPE_ARTIST);
                        artistTopic.setArtists(artists);
                        results.add(0, artistTopic);
                    }
                    // When there are no cards, neither the count row nor any card rows are added,
                    // so two empty lists give an empty result.
                    if (ValidationUtils.isNotEmpty(topicKtvCards)) {
                        TopicKtvWrapper ktvCountWrapper = new TopicKtvWrapper(TopicKtvWrapper.TYPE_COUNT);
                        ktvCountWrapper.setKtvSongCount(topicKtvCards.size());
                        results.add(ktvCountWrapper);
                        for(TopicKtvCard card: topicKtvCards) {
                            TopicKtvWrapper cardWrapper = new TopicKtvWrapper(TopicKtvWrapper.TYPE_KTV_CARD);
                            cardWrapper.setTopicKtvCard(card);
                            results.add(cardWrapper);
                        }
                    }
                    return results;
                })
                .doOnCompleted(() -> {})
                .subscribe(subscriber);
    }

    /**
     * Overwrites the shared static values used by buildQueryParams; talkId becomes base_songid.
     */
    public static void setTopicParams(String topic,String talkId){
        TopicKtvPager.topic = topic;
        TopicKtvPager.base_songid = talkId;
    }
}
