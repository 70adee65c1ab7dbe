/*
 * Loads one topic's sing list from TopicSongApi and flattens it into rows for a paged list: an
 * optional artists row, then a count row, then one row per song card. fetchPage is the only method
 * here that calls the network, and it sends the instance's topic name, artist id and song id
 * rather than the static values.
 */
package com.obtara.module.play.topic.pager;

import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.topic.api.TopicSongApi;
import com.obtara.module.play.topic.bean.TopicArtist;
import com.obtara.module.play.topic.bean.TopicPlaySingCard;
import com.obtara.module.play.topic.bean.TopicPlaySingWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * Builds the sing topic list; topic and base_songid are static, so buildQueryParams uses the
 * values set last, while each instance fetches with its own topic and song id.
 */
public class TopicPlaySingPager extends BasePageListPresenter<TopicPlaySingWrapper> {
    private static String topic;
    private static String base_songid;
    /**
     * Not final because fetchPage replaces a null artist id with an empty string before the
     * request.
     */
    private String artistId;
    private final String topicName;
    /**
     * Follows the same null-to-empty rule as artistId; topicName gets no such default and is sent
     * as given.
     */
    private String baseSongId;

    public TopicPlaySingPager(String topic,String artistId,String baseSongId) {
        // Writes to the static fields, so a new pager replaces the topic and song id used by
        // buildQueryParams; this pager keeps its own copy for fetching.
        TopicPlaySingPager.topic = topic;
        this.artistId = artistId;
        TopicPlaySingPager.base_songid = baseSongId;
        this.topicName = topic;
        this.baseSongId = baseSongId;
    }

    /**
     * Reads the static fields at call time, so it returns nulls until a constructor or
     * setTopicParams has stored values; fetchPage later turns a null base_songid into an empty
     * string.
     */
    public static Map<String, Object> buildQueryParams() {
        return MapUtil.toMultiMap(MapUtil.KV.of("topic",topic),
                MapUtil.KV.of("base_songid",base_songid),
                MapUtil.KV.of("topictype", "song"));
    }

    @Override
    protected Subscription fetchPage(int page, int pageSize, Subscriber<List<TopicPlaySingWrapper>> subscriber) {
        // page and pageSize are not used, so every call requests and maps the whole topic list
        // again.
        if(artistId==null)artistId="";
        if(base_songid==null)base_songid="";
        if(baseSongId==null)baseSongId="";
        return ServiceLocator.getInstance().getService(TopicSongApi.class)
                .searchSongInfoByName(topicName,artistId,baseSongId)
                .map(data -> {
                    final List<TopicPlaySingWrapper> results = new ArrayList<>();
                    // 过滤掉空数据
                    final List<TopicArtist> artists = data.getArtistList();
                    final List<TopicPlaySingCard> topicPlaySingCards = data.getSongInfoList();
                    if (ValidationUtils.isNotEmpty(artists)) {
                        TopicPlaySingWrapper artistTopic = new TopicPlaySingWrapper(TopicPlaySingWrapper.TYPE_ARTIST);
                        artistTopic.setArtists(artists);
                        results.add(0, artistTopic);
                    }
                    // Example: two artists and three cards give five rows, namely one artists row
                    // holding both artists, a count row of 3 and three card rows; when both lists
                    // are empty the page is empty.
                    if (ValidationUtils.isNotEmpty(topicPlaySingCards)) {
                        TopicPlaySingWrapper playSingCountWrapper = new TopicPlaySingWrapper(TopicPlaySingWrapper.TYPE_PLAY_SING_COUNT);
                        playSingCountWrapper.setPlaySingCount(topicPlaySingCards.size());
                        results.add(playSingCountWrapper);
                        for(TopicPlaySingCard card: topicPlaySingCards) {
                            TopicPlaySingWrapper cardWrapper = new TopicPlaySingWrapper(TopicPlaySingWrapper.TYPE_PLAY_SING_CARD);
                            cardWrapper.setTopicPlaySingCard(card);
                            results.add(cardWrapper);
                        }
                    }
                    return results;
                })
                .doOnCompleted(() -> {})
                .subscribe(subscriber);
    }

    /**
     * Replaces the shared static topic and song id used by buildQueryParams; talkId is stored as
     * base_songid.
     */
    public static void setTopicParams(String topic,String talkId){
        TopicPlaySingPager.topic = topic;
        TopicPlaySingPager.base_songid = talkId;
    }
}
