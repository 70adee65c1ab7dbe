/*
 * Keeps a singleton list of recently used emotions for the logged-in user, capped at capacity and
 * persisted to a per-user cache file named from the md5 of the user id. In memory the list runs
 * oldest first; the file holds it newest first, and each load or save reverses it. add moves an
 * item to the end and evicts the oldest when full. getRecentEmotions returns the newest 24 and
 * reloads when the user-derived key changes.
 */
package com.obtara.common.res.emoji.data;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.file.EmotionFiles;
import com.obtara.common.service.login.service.LoginService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 记录最近表情数据的类
 */
public class RecentEmotions {
    /**
     * 日志标签
     */
    private static final String LOG_TAG = "a";
    /**
     * 单例
     */
    protected static RecentEmotions instance;
    /**
     * Assigned in the constructor by an ARouter lookup of the same path.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService loginService;
    /**
     * 为了适配多用户写的cache key.
     */
    private String cacheKey = null;
    /**
     * Ordered oldest first; add appends at the end.
     */
    private ArrayList<EmotionItem> items = new ArrayList<EmotionItem>();
    /**
     * 最多缓存的表情数量
     */
    private int capacity = 48;

    /**
     * Fields are set before init(), because loadCache reads both items and loginService.
     */
    protected RecentEmotions(int capacity) {
        this.capacity = capacity;
        items = new ArrayList<EmotionItem>(capacity);
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        init();
    }


    /**
     * 过滤掉自定义表情
     * @param items 要过滤的表情列表
     * @return 过滤后的表情列表
     */
    public static List<EmotionItem> filterOutCustom(List<EmotionItem> items) {

        List<EmotionItem> result = new ArrayList<EmotionItem>();
        if (items != null) {
            for (EmotionItem item : items) {
                if (item != null && item.getType() != EmotionItem
                        .EmotionType.TYPE_CUSTOM) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * 单例
     *
     * @return 单例
     */
    public static RecentEmotions getInstance() {
        // Locks on a string literal, and equal literals are one shared object, so any code
        // synchronizing on the same literal shares this lock; the singleton gets capacity 48.
        synchronized ("sync_lock") {
            if (instance == null) {
                instance = new RecentEmotions(24 * 2);
            }
        }
        return instance;
    }

    /**
     * 获得当前登录用户标识
     * @return 用户标识
     */
    private String getUserId() {
        String userName = null;
        if (loginService != null) {
            userName = loginService.getUserId();
        }
        return userName;
    }

    public List<EmotionItem> getRecentEmotions(boolean filterOutCustom, String userName) {
        List<EmotionItem> overallEmotions = new ArrayList<EmotionItem>();
        String newCacheKey = EmotionFiles.getRecentDir() + File.separator + EmotionFiles.md5Hex(userName) + ".cache";
        // Reloads only when an earlier key exists and differs; on the first call cacheKey is null,
        // so items come from the constructor's load.
        if (cacheKey != null && !cacheKey.equals(newCacheKey)) {
            loadCache();
        }
        overallEmotions.addAll(filterOutCustom ? filterOutCustom(items) : items);
        cacheKey = newCacheKey;
        // Reversed so the newest item is first, then cut to 24 even though capacity is 48; with 30
        // items only the 24 most recent are returned, as a view of the new list.
        Collections.reverse(overallEmotions);
        if(overallEmotions.size() > 24) return overallEmotions.subList(0, 24);
        return overallEmotions;
    }

    /**
     * 加载缓存的最近使用表情数据,静默忽略所有异常
     */
    @WorkerThread
    public void loadCache() {
        // Without a user id nothing is read and items keep their current contents.
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        try {
            String filename = EmotionFiles.getRecentDir() + "/" + EmotionFiles.md5Hex(
                    getUserId()) + ".cache";
            File f = new File(filename);

            // A missing file is created empty and items stay as they are; later loads then stop at
            // the length check.
            if (!f.exists()) {
                f.createNewFile();
                return;// 不存在文件
            }
            if (f.length() <= 0) {
                return;
            }
            List<EmotionItem> cache = (List<EmotionItem>) ThreadUtils.readObject(f);
            // A null result leaves the current items unchanged; otherwise they are replaced in
            // reverse file order, since the file holds the list newest first.
            if (cache != null) {
                Collections.reverse(cache);
                items.clear();
                items.addAll(cache);
            }

        } catch (Exception e) {
            CLog.d(LOG_TAG, e.getMessage());
        }
    }

    public void add(EmotionItem item) {
        try {
            // Nothing is recorded until the static instance has been assigned.
            if ((instance != null) && (item != null)) {
                // Eviction runs before the duplicate check, so re-adding a held item to a full
                // list of 48 drops the oldest, removes the duplicate and appends it, leaving 47.
                // Capacity zero or less never evicts.
                if (items.size() >= capacity && capacity > 0) {
                    items.remove(0);
                }
                if (items.contains(item)) {
                    items.remove(item);
                }

                items.add(item);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void init() {
        loadCache();
    }


    /**
     * 保存缓存, 静默忽略所有异常
     */
    @WorkerThread
    public void saveCache() {
        try {
            if (TextUtils.isEmpty(getUserId())) {
                return;
            }
            String filename = EmotionFiles.getRecentDir() + "/" + EmotionFiles.md5Hex(
                    getUserId()) + ".cache";

            File f = new File(filename);
            // createNewFile has no effect when the file already exists; writeObject then
            // overwrites it.
            f.createNewFile();
            // The copy is reversed so the file holds newest first, matching the reversal in
            // loadCache, while items itself keeps its order.
            ArrayList<EmotionItem> cache = new ArrayList<EmotionItem>(items);
            Collections.reverse(cache);
            ThreadUtils.writeObject(cache, f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
