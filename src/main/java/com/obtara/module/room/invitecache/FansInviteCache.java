/*
 * Carries each fan's invited flag from one fetched list to the next. updateFans copies hasInvited
 * from the previously cached entries onto new entries with the same user id, then replaces the
 * cache with the new list's entries and returns the cache. clear empties it.
 */
package com.obtara.module.room.invitecache;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.mvp.model.RoomFansAndFollowModel;

import java.util.ArrayList;
import java.util.List;

public class FansInviteCache {

    private static FansInviteCache instance = new FansInviteCache();
    /**
     * Static and shared by every caller, and it is the very list that updateFans returns.
     */
    private static List<RoomFansAndFollowModel> invitedFans = new ArrayList<>();

    private FansInviteCache() {

    }

    public static FansInviteCache getInstance() {
        return instance;
    }

    public List<RoomFansAndFollowModel> updateFans(List<RoomFansAndFollowModel> list) {
        if (ValidationUtils.isNotEmptyCollection(invitedFans) && invitedFans.size() > 0) {
            for (RoomFansAndFollowModel hasInviteFan : invitedFans) {
                for (RoomFansAndFollowModel fan : list) {
                    // Entries match by equal user id; every cached entry is compared with every
                    // new one.
                    if (fan.getUserInfo().getUserid().equals(hasInviteFan.getUserInfo().getUserid())) {
                        fan.setHasInvited(hasInviteFan.isHasInvited());
                    }
                }
            }
        }
        // The copy is taken before clearing, because the caller may pass in the list returned
        // earlier, which is this cache; clearing first would empty the input.
        List<RoomFansAndFollowModel> newFans = new ArrayList<>(list);
        invitedFans.clear();
        invitedFans.addAll(newFans);
        // Returns the cache itself, not a copy: a caller's edits change the cache, and the next
        // updateFans or clear empties the list the caller holds.
        return invitedFans;
    }
    public void clear() {
        invitedFans.clear();
    }
}
