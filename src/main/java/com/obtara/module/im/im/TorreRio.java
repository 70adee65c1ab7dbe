/*
 * Keeps in-memory sets of user ids and answers whether a user is a friend. isFriend checks the
 * verifiedUsers cache first, then falls back to the follow table in the local user database,
 * caching positive hits through addVerified. trackUser moves an id from pendingUsers into
 * trackedUsers, and removeTracked takes it out again.
 */
package com.obtara.module.im.im;

import android.os.SystemClock;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TorreRio {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ids added by trackUser and removed by removeTracked.
     */
    private final Set<String> trackedUsers = new HashSet();
    /**
     * trackUser removes an id from this set when it becomes tracked.
     */
    private final Set<String> pendingUsers;
    /**
     * Cache of ids confirmed as friends; entries are added and never removed.
     */
    private final Set<String> verifiedUsers;


    private TorreRio() {
        new HashSet<String>();
        this.pendingUsers = new HashSet<String>();
        this.verifiedUsers = new HashSet<String>();
        SystemClock.currentThreadTimeMillis();
    }

    /**
     * Returns the patched result when a redirect handles this call; otherwise builds a TorreRio
     * with empty sets.
     */
    public static TorreRio getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 16441, new Class[0], TorreRio.class);
        return proxy.isSupported ? (TorreRio) proxy.result : new TorreRio();
    }


    public void addVerified(String str) {

        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 16457, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.verifiedUsers.add(str);

    }

    public boolean isFriend(String str) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 16446, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else if (isVerified(str)) {
            return true;
        } else {
            try {
                // Looks up follow rows whose userid column equals the id parsed as an int; a parse
                // or database failure lands in the catch and reports false. Only positive answers
                // are cached, so a non-friend is queried again on every call.
                List queryForEq = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().queryForEq("userid", NumberParser.parseInt(str));
                boolean isNotEmpty = CommonUtils.isNotEmpty(queryForEq);
                if (isNotEmpty) {
                    addVerified(str);
                }
                return isNotEmpty;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    public boolean isVerified(String uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 16456, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return this.verifiedUsers.contains(uid);
    }

    public void removeTracked(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 16450, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An id that is not tracked leaves the set unchanged.
        if (this.trackedUsers.contains(uid)) {
            this.trackedUsers.remove(uid);
        }
    }

    public void trackUser(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 16449, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.trackedUsers.contains(str)) {
            this.trackedUsers.add(str);
        }
        this.pendingUsers.remove(str);
    }

    public int getPriority(String str) {
        return 0;
    }


}
