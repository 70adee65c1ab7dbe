/*
 * Keeps one shared list of fan and follow entries so that each user's invited flag carries over
 * when a fresh list arrives. mergeList copies flags from cached entries onto new entries with the
 * same user id, then replaces the cache with the new entries. clear empties the cache.
 */
package com.obtara.module.room.fanscache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.room.mvp.model.RoomFansAndFollowModel;

import java.util.ArrayList;
import java.util.List;

public class FansCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static FansCache instance = new FansCache();
    /**
     * mergeList returns this list itself, so callers hold a live view that later merges and clear
     * will change.
     */
    private static List<RoomFansAndFollowModel> cache = new ArrayList<>();

    private FansCache() {
    }

    public static FansCache getInstance() {
        return instance;
    }

    public List<RoomFansAndFollowModel> mergeList(List<RoomFansAndFollowModel> followModels) {
        // When the proxy reports the call as supported, its result is returned and no merge takes
        // place.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{followModels}, this, changeQuickRedirect, false, 25796, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List)proxy.result;
        }
        if (CommonUtils.isNotEmpty(cache) && cache.size() > 0) {
            for (RoomFansAndFollowModel cacheModel : cache) {
                for (RoomFansAndFollowModel followModel :followModels) {
                    // If several cached entries share a user id, the last one's flag wins.
                    if (followModel.getUserInfo().getUserid().equals(cacheModel.getUserInfo().getUserid())) {
                        followModel.setHasInvited(cacheModel.isHasInvited());
                    }
                }
            }
        }
        // Copy first so that passing in the list this method returned does not leave the cache empty.
        List<RoomFansAndFollowModel> merged = new ArrayList<>(followModels);
        // The cache is replaced rather than extended, so a user missing from the new list loses
        // their invited flag.
        cache.clear();
        cache.addAll(merged);
        return cache;
    }

    public void clear(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cache.clear();
    }


}
