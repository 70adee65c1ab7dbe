/*
 * Holds one row of the multi-type content list. A Builder collects an item type and up to three
 * optional payloads (a feed work, a moment photo and a user moment) through chained setters.
 * build() passes the Builder to the constructor, which copies each value into read-only fields.
 * FoundContentAdapter reads itemType to pick a layout and uses the getters to fill it.
 */
package com.obtara.module.claw.found.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obtara.common.service.claw.bean.MomentPhoto
import com.obtara.common.service.claw.bean.UserMoment
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo

class FoundContentItem constructor(builder: Builder) : MultiItemEntity {

    fun getUserMoment(): UserMoment? {
        return this.userMoment;
    }

    fun getFeedWorkInfo() : FeedWorkInfo? {
        return this.feedWorkInfo
    }

    fun getMomentPhoto() : MomentPhoto? {
        return this.momentPhoto
    }

    /**
     * Taken from Builder.type, so it stays 0 when setType is never called; FoundContentAdapter
     * shows its empty layout for 0.
     */
    override val itemType: Int

    private val userMoment: UserMoment?

    private val feedWorkInfo : FeedWorkInfo?

    private val momentPhoto : MomentPhoto?

    init {
        itemType = builder.type
        builder.defaultType
        feedWorkInfo = builder.feedWorkInfo
        momentPhoto = builder.momentPhoto
        userMoment = builder.userMoment
    }

    /**
     * Each setter returns the same Builder so calls can be chained before build(). A value set
     * twice keeps the last one.
     */
    class Builder {
        /**
         * 类型
         */
        var type: Int = 0
            private set

        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        /**
         * 默认类型
         */
        val defaultType: Int = FoundMultiEntity.SPAN_WEIGHT_ONE

        /**
         * 作品数据
         */
        var feedWorkInfo: FeedWorkInfo? = null
            private set


        /**
         * 封面图
         */
        var momentPhoto: MomentPhoto? = null
            private set

        /**
         * 瞬间数据
         */

        var userMoment: UserMoment? = null
            private set

        fun setFeedWorkInfo(feedWorkInfo: FeedWorkInfo?): Builder {
            this.feedWorkInfo = feedWorkInfo
            return this
        }

        fun setMomentPhoto(momentPhoto: MomentPhoto?): Builder {
            this.momentPhoto = momentPhoto
            return this
        }

        fun setUserMoment(userMoment: UserMoment?): Builder {
            this.userMoment = userMoment
            return this
        }

        fun build(): FoundContentItem {
            return FoundContentItem(this)
        }
    }

    companion object {

    }
}
