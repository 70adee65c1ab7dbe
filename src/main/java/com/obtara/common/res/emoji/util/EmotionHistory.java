/*
 * Keeps the recently used emotions of the logged-in user in a process-wide singleton, as an
 * in-memory list ordered oldest first. add moves an item to the end and drops the oldest when the
 * list is full. getRecent returns the list newest first and reloads it when the user's cache path
 * has changed. saveToFile writes the list on an IO thread to a per-user file named by the MD5 of
 * the user id, reversed so the file is newest first. loadFromFile reverses it back to oldest
 * first. The login service is looked up through ARouter when the object is built.
 */
package com.obtara.common.res.emoji.util;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近使用过的表情列表
 *
 */
@SuppressWarnings("unused")
public class EmotionHistory {
    private static final String TAG = "b";
    protected static EmotionHistory instance;
    private String cachePath = null;
    /**
     * getInstance passes 48. A value of 0 or less turns off eviction in add.
     */
    private int maxSize = 48;
    private ArrayList<EmotionItem> items = new ArrayList<EmotionItem>();
    /**
     * When this is null there is no user id, so loadFromFile and saveToFile do nothing.
     */
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();


    protected EmotionHistory(int maxSize) {
        this.maxSize = maxSize;
        this.items = new ArrayList<EmotionItem>(maxSize);
        // Loads from disk before the constructor returns, so the first getInstance call does file
        // I/O on the calling thread.
        reload();
    }

    public static EmotionHistory getInstance() {
        // String literals are interned, so every call locks on the same object.
        synchronized ("sync_lock") {
            if (instance == null) {
                instance = new EmotionHistory(48);
            }
        }
        return instance;
    }

    private String currentUserId() {
        if (loginService != null) return loginService.getUserId();
        return null;
    }

    @WorkerThread
    public void saveToFile() {
        // The work runs on Schedulers.io() and this method returns at once. The subscriber ignores
        // every event, and exceptions inside are only printed.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (!TextUtils.isEmpty(currentUserId())) {
                        String path = FileUtil2.getRecentEmotionDirectory() + "/" + FileUtil2.getStringMd5(currentUserId()) + ".cache";
                        File file = new File(path);
                        file.createNewFile();
                        // The copy is reversed instead of items, so the in-memory order stays
                        // oldest first. The copy is taken when the IO task runs, not when
                        // saveToFile is called.
                        ArrayList<EmotionItem> writeItems = new ArrayList<>(items);
                        Collections.reverse(writeItems);
                        CommonUtils.writeObjectToFile(writeItems, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    public void add(EmotionItem item) {
        try {
            // Returns early if no singleton has been assigned yet, or if the item is null.
            if (instance == null || item == null) return;
            // Eviction happens before the duplicate check. If a full list of 48 already holds the
            // item, the oldest entry is dropped and the item is then moved to the end, leaving 47
            // entries.
            if (items.size() >= maxSize && maxSize > 0) {
                items.remove(0);
            }
            // Items match on index and type, so a reused emotion moves to the newest position
            // instead of appearing twice.
            if (items.contains(item)) {
                items.remove(item);
            }
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void reload() {
        loadFromFile();
    }

    public List<EmotionItem> getRecent(boolean removeCustomEmoji) {
        return getRecent(removeCustomEmoji, 24);
    }

    /**
     * 得到最近使用表情
     *
     * @param removeCustomEmoji 是否移除自定义表情(false->所有 true->非自定义)
     * @param emojiCount        最多返回的数量
     * @return 最近使用的表情,最新的在前
     */
    public List<EmotionItem> getRecent(boolean removeCustomEmoji, int emojiCount) {
        List<EmotionItem> recentEmoIndex = new ArrayList<>();
        // Unlike currentUserId, this uses an empty string when there is no login service.
        String userId = (loginService != null ? loginService.getUserId() : "");
        String path = FileUtil2.getRecentEmotionDirectory() + File.separator + FileUtil2.getStringMd5(userId) + ".cache";
        // The first call only records the path, because the constructor has already loaded the
        // file. Later calls reload only when the user's path has changed.
        if (cachePath != null && !cachePath.equals(path)) {
            loadFromFile();
        }
        if (removeCustomEmoji) {
            recentEmoIndex.addAll(filterNonCustom(items));
        } else {
            recentEmoIndex.addAll(items);
        }
        // Recorded on every call so the next call can detect a switch of user.
        cachePath = path;
        // Items [a, b, c] become [c, b, a]. With emojiCount 2 the result is [c, b], a view of this
        // new list and not of items.
        Collections.reverse(recentEmoIndex);
        if (recentEmoIndex.size() > emojiCount) {
            return recentEmoIndex.subList(0, emojiCount);
        } else {
            return recentEmoIndex;
        }
    }

    /**
     * 去除自定义表情
     */
    public static List<EmotionItem> filterNonCustom(List<EmotionItem> items) {
        // A null input gives an empty list. Null elements and TYPE_CUSTOM items are skipped.
        List<EmotionItem> emotionItems = new ArrayList<>();
        if (items == null) return emotionItems;
        for (EmotionItem item : items) {
            if (item == null) continue;
            if (item.getType() == EmotionItem.EmotionType.TYPE_CUSTOM) continue;
            emotionItems.add(item);
        }
        return emotionItems;
    }

    @WorkerThread
    @SuppressWarnings({"unchecked"})
    public void loadFromFile() {
        // With no user id nothing is loaded, and items is left empty.
        items.clear();
        if (TextUtils.isEmpty(currentUserId())) return;
        try {
            String path = FileUtil2.getRecentEmotionDirectory() + "/" + FileUtil2.getStringMd5(currentUserId()) + ".cache";
            File file = new File(path);
            // A missing file is created empty and the method returns with items empty.
            if (!file.exists()) {
                file.createNewFile();
                return;
            }
            // An existing but empty file is skipped the same way.
            if (file.length() <= 0) return;
            List<EmotionItem> histroyItem = (List<EmotionItem>) CommonUtils.readObjectFromFile(file);
            // items is filled only on a successful, non-null read. The loaded list is not
            // trimmed to maxSize. The file is stored newest first, so it is reversed here.
            if (histroyItem != null) {
                items.clear();
                items.addAll(histroyItem);
                Collections.reverse(items);
            }
        } catch (Exception e) {
            // Read failures are logged under TAG, and items stays cleared.
            CLog.d(TAG, e.getMessage());
        }
    }

}
