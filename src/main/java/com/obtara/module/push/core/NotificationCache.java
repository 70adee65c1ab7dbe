/*
 * Holds process-wide static state for incoming push messages, kept in memory only. handleRedirect
 * shows a notification only for message ids it has not seen, and bounds the set of seen ids.
 * bindNotifyId and removeNotifyIds keep a two-way index between a link-host tag and the
 * notification ids posted under it, so PushProviderImpl.openMessage can clear them together.
 */
package com.obtara.module.push.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.push.bean.Redirect;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationCache {
    /**
     * Seen message ids used for de-duplication, pruned once they reach 500.
     */
    private static HashSet<String> messageIds = new HashSet<>();
    private static Map<String, Set<Integer>> tagToIds = new HashMap<>();
    private static Map<Integer, String> idToTag = new HashMap<>();

    static void handleRedirect(Context context, Redirect redirect) {
        String messageId = redirect.getMessageId();
        // Messages with a blank id are never recorded, so they are shown every time they arrive.
        if (ValidationUtils.isBlank(messageId) || !messageIds.contains(messageId)) {
            // Drop the oldest entries once the de-duplication cache is full
            if (messageIds.size() >= 500) {
                Iterator<String> iterator = messageIds.iterator();
                for (int i = 0; iterator.hasNext() && i < 100; i++) {
                    iterator.next();
                    iterator.remove();
                }
            }
            if (!ValidationUtils.isBlank(messageId)) {
                messageIds.add(messageId);
            }
            // An empty body still marks the id as seen but posts nothing.
            if (!TextUtils.isEmpty(redirect.getBody())) {
                NotificationHelper.showNotification(context, redirect);
                // Sets the launcher badge to 1 rather than incrementing it.
                ShortcutBadger.applyCount(context, 1);
            }
        }
    }

    static void bindNotifyId(String tag, int id) {
        String oldTag = idToTag.get(id);
        // Binding the same id to the same tag again leaves both maps untouched.
        if (!ValidationUtils.isEqual(oldTag, tag)) {
            // Drops the previous tag's whole id set, not only this id.
            tagToIds.remove(oldTag);
            idToTag.remove(id);
            idToTag.put(id, tag);
            Set<Integer> ids = tagToIds.get(tag);
            if (ids == null) {
                ids = new HashSet<>();
                tagToIds.put(tag, ids);
            }
            ids.add(id);
        }
    }

    @NonNull
    static Set<Integer> removeNotifyIds(String tag) {
        Set<Integer> ids = tagToIds.remove(tag);
        if (ids != null) {
            for (int id : ids) {
                idToTag.remove(id);
            }
        } else {
            // Returns an immutable empty set when the tag is unknown, so callers can always
            // iterate.
            ids = Collections.emptySet();
        }
        return ids;
    }
}
