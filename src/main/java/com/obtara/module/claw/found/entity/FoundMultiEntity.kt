/*
 * Models one row of the found list: each instance carries a row type plus the payload that type
 * needs, filled by one of the setItemData overloads chained after construction. FoundListPresenter
 * creates a fresh instance per row, and FoundAdapter reads itemType to pick the view holder and
 * the matching property to bind. Each overload only overwrites the fields it takes, so calling two
 * overloads on one instance leaves both payloads set.
 */
package com.obtara.module.claw.found.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper
import com.obtara.module.claw.topic.TopicsResult
import com.obtara.common.service.room.bean.room.SessionInfo
import java.io.Serializable

/**
 * Java serialization of an instance also needs every non-null payload to be serializable.
 */
class FoundMultiEntity : MultiItemEntity, Serializable {
    /**
     * 推荐标签
     */
    var topicsResult: TopicsResult? = null
        private set

    /**
     * 今日话题
     */
    var recommendTitle: Any? = ""
        private set

    /**
     * 列表数据
     */
    var feedWorkInfoWrapper: FeedWorkInfoWrapper? = null
    private set


    /**
     * 封面图
     */
    var feedWorkInfo: FeedWorkInfo? = null
        private set

    /**
     * 房间列表 (the room section row of the older feed presenter)
     */
    var sessions: List<SessionInfo>? = null
        private set

    /**
     * 类型
     */
    private var type = 0

    /**
     * Until a setItemData call, this is 0, the same value as TYPE_DEFAULT_NULL.
     */
    override val itemType: Int
        get() {
            return type
        }

    fun setItemData(type: Int, topicsResult: TopicsResult): FoundMultiEntity {
        this.type = type
        this.topicsResult = topicsResult
        return this
    }

    fun setItemData(type: Int, feedWorkInfoWrapper: FeedWorkInfoWrapper, recommendTitle: Any): FoundMultiEntity {
        this.type = type
        this.feedWorkInfoWrapper = feedWorkInfoWrapper
        this.recommendTitle = recommendTitle
        return this
    }

    fun setItemData(type: Int): FoundMultiEntity {
        this.type = type
        return this
    }

    fun setItemData(type: Int, feedWorkInfo: FeedWorkInfo): FoundMultiEntity {
        this.type = type
        this.feedWorkInfo = feedWorkInfo
        return this
    }

    /**
     * Stores a new ArrayList of the given sessions, so later changes to the caller's list are not
     * seen here.
     */
    fun setItemData(type: Int, sessions: List<SessionInfo>): FoundMultiEntity {
        this.type = type
        this.sessions = ArrayList(sessions)
        return this
    }

    companion object {
        /**
         * 一个跨度
         */
        const val SPAN_WEIGHT_ONE = 1

        /**
         * 两个跨度
         */
        const val SPAN_WEIGHT_TWO = 2

        /**
         * staggeredGrid 瀑布流默认 type 为0
         */
        const val TYPE_DEFAULT_NULL = 0

        /**
         * 推荐标签
         */
        const val TYPE_RECOMMEND_TAG = 1

        /**
         * 今日话题
         */
        const val TYPE_RECOMMEND_TODAY = 2

        /**
         * 列表数据
         */
        const val TYPE_IMAGE = 3

        /**
         * 广告 Banner
         */
        const val TYPE_BANNER = 4
    }
}
