/*
 * Loads pages of the found feed. fetchPage runs one RxJava chain per page: a refresh (offset 0)
 * first fetches promoted topics and adds two header rows, then every page fetches hot feeds and
 * turns each entry into a banner or image row. The last entry's feedid is kept in feedId and sent
 * with the next request, so pages must be fetched in order, and a refresh clears it first. Loaded
 * pages are also passed to the hosting fragment.
 */
package com.obtara.module.claw.found.presenter

import android.text.TextUtils
import com.obtara.module.claw.api.WorkApi
import com.obtara.module.claw.topic.TopicsResult
import com.obtara.module.claw.found.entity.FoundMultiEntity
import com.obtara.module.claw.found.ui.fragment.FoundFragment
import com.obtara.module.core.api.locator.ServiceLocator
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class FoundListPresenter(private val foundFragment: FoundFragment) : BasePageListPresenter<FoundMultiEntity>() {
    private val pullDownTag = "pulldown"
    private val pullUpTag = "pullup"
    private var feedId: String? = null

    override fun fetchPage(offset: Int, pageSize: Int, subscriber: Subscriber<MutableList<FoundMultiEntity>>): Subscription {
        // The first page is a refresh.
        val isRefresh = offset == 0
        val apiFactory = ServiceLocator.getInstance().getService(WorkApi::class.java)
        //  数据集合
        val list: MutableList<FoundMultiEntity> = ArrayList()
        val observable = Observable
            .just(1)
            //    是否刷新
            .flatMap {
                //    刷新加载推荐话题、下拉刷新
                if (isRefresh) {
                    apiFactory.promotedTopics
                } else {
                    // An empty placeholder keeps both branches emitting one item, so the next step
                    // runs on every page. It is not put in any row.
                    Observable.just(TopicsResult())
                }
            }
            .flatMap { result ->
                //    刷新
                if (isRefresh) {
                    list.add(FoundMultiEntity().setItemData(FoundMultiEntity.TYPE_RECOMMEND_TAG, result))
                    list.add(FoundMultiEntity().setItemData(FoundMultiEntity.TYPE_RECOMMEND_TODAY))

                    feedId = null
                    apiFactory.getHotFeeds(pullDownTag, pageSize, feedId)
                } else {
                    apiFactory.getHotFeeds(pullUpTag, pageSize, feedId)
                }
            }
            .map {
                it.data.let {
                    for (i in it.indices) {
                        // A banner row needs the type to be exactly "advertisement" and a non-null
                        // hotAdvertisement; every other entry becomes an image row. Example: a
                        // refresh with 10 entries yields 12 rows: tag, today, then the 10 feed
                        // rows.
                        if (!TextUtils.isEmpty(it[i]?.type) && it[i].type == "advertisement" && it[i].hotAdvertisement != null) {
                            list.add(FoundMultiEntity().setItemData(FoundMultiEntity.TYPE_BANNER, it[i]))
                        } else {
                            list.add(FoundMultiEntity().setItemData(FoundMultiEntity.TYPE_IMAGE, it[i]))
                        }
                        // On an empty page the loop never runs and feedId keeps its previous
                        // value.
                        if (i == it.size - 1) {
                            feedId = it[i]?.feedid
                        }
                    }
                }
                list
            }

        return observable.subscribe(subscriber)
    }

    override fun removeItem(entity: FoundMultiEntity?): Int {
        val index = items.indexOf(entity)
        if (index >= 0) {
            items.removeAt(index)
            //  判断是否为空
            if (baseItemCount > 0) {
                // The view position is the index shifted by extraItemCount; for example, index 3
                // with one extra item notifies position 4. When no base items remain, the whole
                // set is refreshed instead.
                view.onItemRemoved(isEnded, index + extraItemCount)
            } else {
                view.onDataSetChanged(isEnded)
            }
            return index
        }
        return super.removeItem(entity)
    }

    override fun onPageLoaded(list: MutableList<FoundMultiEntity>?, isRefresh: Boolean) {
        super.onPageLoaded(list, isRefresh)
        foundFragment.onObserverCompleted(list, isRefresh)
    }
}
