/*
 * Keeps in-memory records for push notifications: it skips redirects whose message ID was already
 * seen, shows the rest that have a body and sets the launcher badge, and maps notification IDs to
 * tag names both ways. bindTag and takeIdsForTag share the two tag maps, so a tag's IDs can be
 * collected and cleared together; all state is static and lasts only as long as the process.
 */
package com.obtara.module.push.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.push.bean.Redirect;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 通知相关记录
 */
public class NotificationTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    //已接受的messageid
    private static HashSet<String> messageIds = new HashSet<String>();
    // 标签->通知ID缓存
    private static Map<String, Set<Integer>> tagIds = new HashMap<>();
    // 通知ID->标签 缓存
    private static Map<Integer, String> idToTag = new HashMap<>();

    static void handleRedirect(final Context context, final Redirect redirect) {
        // When the patch proxy reports isSupported, the method returns without running its own
        // body; the same check opens each method below.
        if (PatchProxy.proxy(new Object[]{context, redirect}, null, changeQuickRedirect, true, 25054, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        String messageId = redirect.getMessageId();
        // A blank ID is never recorded, so such redirects are shown every time they arrive.
        if ((CommonUtils.isBlank(messageId) || !NotificationTracker.messageIds.contains(messageId))) { //messageId没有收到过
            int removeCount = 0;
            // At 500 or more entries, up to 100 are removed in the set's hash iteration order, not
            // by age, so 500 IDs drop to 400 before the new one is added.
            if (NotificationTracker.messageIds.size() >= 500) {
                Iterator<String> iterator = NotificationTracker.messageIds.iterator();
                while (iterator.hasNext() && removeCount < 100) {
                    iterator.next();
                    iterator.remove();
                    removeCount++;
                }
            }
            if (!CommonUtils.isBlank(messageId)) { //缓存当前messageId
                NotificationTracker.messageIds.add(messageId);
            }
            if (!TextUtils.isEmpty(redirect.getBody())) { //通知的内容不为空才弹出通知栏
                NotificationHelper.showRedirectNotification(context, redirect);
                // The badge is set to 1 rather than incremented.
                ShortcutBadger.applyCount(context, 1);
            }
        }
    }

    static void bindTag(String tagName, int id) {
        if (PatchProxy.proxy(new Object[]{tagName, new Integer(id)}, null, changeQuickRedirect, true, 25055, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String previous = idToTag.get(id);
        if (CommonUtils.isEqual(previous, tagName)) {
            // no action for equal tag
            return;
        }
        // Rebinding an ID to a new tag drops the whole ID set of its previous tag, not just this
        // ID.
        tagIds.remove(previous);
        idToTag.remove(id);
        idToTag.put(id, tagName);

        Set<Integer> ids = tagIds.get(tagName);
        if (ids == null) {
            tagIds.put(tagName, ids = new HashSet<>());
        }
        ids.add(id);
    }

    @NonNull
    static Set<Integer> takeIdsForTag(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 25056, new Class[]{String.class}, Set.class);
        if (result.isSupported) {
            return (Set) result.result;
        }

        // Removing the entry means a second call for the same tag returns an empty set until
        // bindTag adds IDs again.
        Set<Integer> tagIds = NotificationTracker.tagIds.remove(tag);
        if (tagIds != null) {
            for (int id : tagIds) {
                idToTag.remove(id);
            }
            // Returns the removed set itself, which the map no longer references.
            return tagIds;
        } else {
            // no ids for tag
            return Collections.emptySet();
        }
    }


}
