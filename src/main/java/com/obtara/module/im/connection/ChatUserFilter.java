/*
 * Holds in-memory sets of whitelisted, pending and blocked user ids. checkFriend answers from the
 * whitelist first, then from the follow table in the user database, and caches each positive
 * answer. getInstance builds a new filter on every call, so the sets are shared only by callers
 * holding the same instance.
 */
package com.obtara.module.im.connection;

import android.os.SystemClock;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class ChatUserFilter {
    private final Set<String> blockedIds;
    private final Set<String> pendingIds = new HashSet<>();
    private final Set<String> whitelistedIds;

    public static ChatUserFilter getInstance() {
        return new ChatUserFilter();
    }

    private ChatUserFilter() {
        new HashSet<>();
        blockedIds = new HashSet<>();
        whitelistedIds = new HashSet<>();
        SystemClock.currentThreadTimeMillis();
    }

    public void addWhitelisted(String id) {
        whitelistedIds.add(id);
    }

    /**
     * The id is parsed to an int, with 0 for non-numeric input. Any exception from the query
     * returns false.
     */
    public boolean checkFriend(String userid) {
        if (isWhitelisted(userid)) {
            return true;
        }
        try {
            boolean isFriend = ValidationUtils.isNotEmptyCollection(UserDataOpenHelper
               .getInstance(ArmsUtils.getContext()).getUserFollowDao()
               .queryForEq("userid", ParseUtils.parseIntOrZero(userid)));
            if (isFriend) {
                addWhitelisted(userid);
            }
            return isFriend;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 0 for every user.
     */
    public int getStatus(String userid) {
        return 0;
    }

    public boolean isWhitelisted(String userid) {
        return whitelistedIds.contains(userid);
    }

    public void removePending(String userid) {
        if (pendingIds.contains(userid)) {
            pendingIds.remove(userid);
        }
    }

    /**
     * Marking a user pending also removes them from the blocked set; a duplicate add changes
     * nothing.
     */
    public void addPending(String userid) {
        if (!pendingIds.contains(userid)) {
            pendingIds.add(userid);
        }
        blockedIds.remove(userid);
    }
}
