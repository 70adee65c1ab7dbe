/*
 * Holds one entry of a multi-type list: an item type plus optional work and photo payloads and a
 * moment, each nullable. Values are set through the chained Builder setters. build() passes the
 * Builder to the constructor, which copies them, so later Builder changes do not reach an item
 * already built.
 */
package com.obtara.module.claw.found.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obtara.common.service.claw.bean.MomentPhoto
import com.obtara.common.service.claw.bean.UserMoment
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo

class FoundItem(builder: Builder) : MultiItemEntity {

    val feedWorkInfo: FeedWorkInfo?
    val momentPhoto: MomentPhoto?
    private val userMoment: UserMoment?

    override val itemType: Int

    /**
     * Reads each value from the Builder once; the item keeps no reference to it.
     */
    init {
        itemType = builder.getItemType()
        // span weight is read but not stored
        builder.getSpanWeight()
        feedWorkInfo = builder.getFeedWorkInfo()
        momentPhoto = builder.getMomentPhoto()
        userMoment = builder.getUserMoment()
    }

    class Builder {
        /**
         * Stays 0 unless setItemType is called.
         */
        private var itemType = 0
        private var spanWeight = 1
        private var feedWorkInfo: FeedWorkInfo? = null
        private var momentPhoto: MomentPhoto? = null
        private var userMoment: UserMoment? = null

        fun setItemType(itemType: Int): Builder {
            this.itemType = itemType
            return this
        }

        fun getFeedWorkInfo():FeedWorkInfo?{
            return feedWorkInfo
        }

        fun getMomentPhoto():MomentPhoto?{
            return momentPhoto
        }
        fun getSpanWeight():Int{
            return spanWeight
        }
        fun getItemType():Int{
            return itemType
        }
        fun getUserMoment():UserMoment?{
            return userMoment
        }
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

        /**
         * Each call returns a new item holding the Builder's current values.
         */
        fun build(): FoundItem {
            return FoundItem(this)
        }
    }
}
