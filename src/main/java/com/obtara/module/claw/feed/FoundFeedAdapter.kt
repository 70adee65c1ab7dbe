/*
 * Loads a paged discovery feed for the fragment and turns each server response into
 * FoundMultiEntity rows, each tagged with a numeric item kind. On a reload, fetchPage chains three
 * requests: promoted topics, then top rooms, then the first page of hot feeds. On later pages the
 * first two stages pass empty placeholders, and only the next hot-feed page is requested, using
 * the last feed id as a cursor. The page counter, cursor, work counter and room list persist
 * between fetches and are reset when reloading, so pages must be fetched in order.
 */
package com.obtara.module.claw.feed

import android.text.TextUtils
import com.jess.arms.utils.ObjUtil
import com.obtara.common.service.room.bean.room.SessionInfo
import com.obtara.module.claw.api.ClawApi
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.fragment.FoundFragment
import com.obtara.module.claw.topic.TopicsResult
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter
import com.obtara.module.core.volley.locator.ServiceLocator
import rx.Observable
import rx.Subscriber
import rx.Subscription

class FoundFeedAdapter(private val foundFragment: FoundFragment) : PageListPresenter<FoundMultiEntity>() {
    private val pullDownType = "pulldown"
    private val pullUpType = "pullup"
    /**
     * Set to 1 on reload before the request and incremented after every response, so the reload
     * asks for page 1 and the next pull-up asks for page 2.
     */
    private var page = 1
    /**
     * Holds the feedid of the last item in the latest response and is sent with pull-up requests.
     * An empty response leaves the previous value in place.
     */
    private var lastFeedId: String? = null
    /**
     * Counts work rows since the last reload, across pages.
     */
    private var workCount = 0
    /**
     * Limits the room section to one insertion per reload.
     */
    private var sectionInserted = false

    /**
     * Filled on reload and kept for later pages, so the room row can still appear on a later page
     * if the sixth work arrives there.
     */
    private val sessions: MutableList<SessionInfo> = mutableListOf()

    override fun removeItem(entity: FoundMultiEntity?): Int {
        // Finds the first equal item. If items remain, it reports a single removal at that index;
        // if the list is now empty, it does a full refresh. Items that are not found go to the
        // parent.
        val i = items.indexOf(entity)
        if (i >= 0) {
            items.removeAt(i)
            if (itemCount > 0) {
                view.onItemRemoved(isEnded, i)
            } else {
                view.onDataSetChanged(isEnded)
            }
            return i
        }
        return super.removeItem(entity)
    }

    override fun onPageLoaded(data: MutableList<FoundMultiEntity>?, reload: Boolean) {
        super.onPageLoaded(data, reload)
        // Runs after the parent has handled the page, so the fragment sees the same data and
        // reload flag.
        foundFragment.onObserverCompleted(data, reload)
    }

    override fun fetchPage(
        pageIndex: Int, pageSize: Int, subscriber: Subscriber<MutableList<FoundMultiEntity>>
    ): Subscription {
        val apiFactory = ServiceLocator.getInstance().getService(ClawApi::class.java)
        // Shared by every stage, so on reload the kind 0 and kind 2 topic rows come before all
        // feed rows.
        val list = mutableListOf<FoundMultiEntity>()
        // A single dummy emission starts the chain, and each stage then branches on reloading.
        return Observable.just(1).flatMap {
            if (reloading) {
                apiFactory.promotedTopics
            } else {
                Observable.just(TopicsResult())
            }
        }.flatMap { topicsResult ->
            if (reloading) {
                list.add(FoundMultiEntity().setItemData(0))
                list.add(
                    FoundMultiEntity().setItemData(
                        2, topicsResult
                    )
                )
                apiFactory.topRoomsByUserAmount
            } else {
                Observable.just(arrayListOf<SessionInfo>())
            }
        }.flatMap { sessionInfoList ->
            if (reloading) {
                sessions.clear()
                // A null or empty room result leaves sessions empty, so no room section is
                // inserted.
                if (ObjUtil.isNotEmpty(sessionInfoList)) {
                    sessions.addAll(sessionInfoList)
                }

                lastFeedId = null
                page = 1
                apiFactory.getHotFeeds(pullDownType, page, pageSize, lastFeedId)
            } else {
                apiFactory.getHotFeeds(pullUpType, page, pageSize, lastFeedId)
            }
        }.map { hotFeedResult ->
            if (reloading) {
                workCount = 0
                sectionInserted = false
            }
            page += 1
            for (i in 0 until hotFeedResult.data.size) {
                // An item becomes an ad row (kind 1) only if it is non-null, has type
                // "advertisement" and carries hotAdvertisement.
                if (hotFeedResult.data[i] != null && !TextUtils.isEmpty(hotFeedResult.data[i].type) && hotFeedResult.data[i].type == "advertisement" && hotFeedResult.data[i].hotAdvertisement != null) {
                    list.add(FoundMultiEntity().setItemData(1, hotFeedResult.data[i]))
                } else {
                    val workInfo = hotFeedResult.data[i].workInfo
                    if (workInfo != null) {
                        if (workInfo.userMoment == null) {
                            // Without a userMoment, work type 0 maps to kind 9, type 1 to kind 10
                            // and any other type to kind 8. With a userMoment, a linked work with
                            // a workid maps to 6, photos map to 7, and anything else maps to 5.
                            // Items without workInfo add no row.
                            when (workInfo.type) {
                                0 -> {
                                    list.add(
                                        FoundMultiEntity().setItemData(
                                            9, hotFeedResult.data[i]
                                        )
                                    )
                                }
                                1 -> {
                                    list.add(
                                        FoundMultiEntity().setItemData(
                                            10, hotFeedResult.data[i]
                                        )
                                    )
                                }
                                else -> {
                                    list.add(
                                        FoundMultiEntity().setItemData(
                                            8, hotFeedResult.data[i]
                                        )
                                    )
                                }
                            }
                        } else if (workInfo.userMoment.workInfo != null && !TextUtils.isEmpty(workInfo.userMoment.workInfo.workid)) {
                            list.add(
                                FoundMultiEntity().setItemData(
                                    6, hotFeedResult.data[i]
                                )
                            )
                        } else if (ObjUtil.isNotEmpty(workInfo.userMoment.photoList)) {
                            list.add(
                                FoundMultiEntity().setItemData(
                                    7, hotFeedResult.data[i]
                                )
                            )
                        } else {
                            list.add(
                                FoundMultiEntity().setItemData(
                                    5, hotFeedResult.data[i]
                                )
                            )
                        }
                        // Ads are not counted. For example, if page 1 yields four works, the room
                        // row goes right after the second work on page 2.
                        workCount += 1
                        // 第 6 条作品之后插入一次房间列表
                        if (workCount >= 6 && !sectionInserted && ObjUtil.isNotEmpty(sessions)) {
                            sectionInserted = true
                            list.add(FoundMultiEntity().setItemData(4, sessions))
                        }
                    }
                }
                if (i == hotFeedResult.data.size - 1) {
                    // The cursor comes from the last item even if that item produced no row.
                    lastFeedId = hotFeedResult.data[i].feedid
                }
            }
            list
        }.subscribe(subscriber)
    }
}
