/*
 * Keeps a per-user list of recently used emoji items, capped at maxSize, both in memory and in a
 * serialized file under the cache directory that is named from the logged-in user's id. The
 * constructor loads that file. add moves an item to the newest end or appends it. getItems reloads
 * when the user's file path has changed and returns the items newest first, optionally without
 * custom items. saveAsync writes a newest-first copy on an IO thread. Memory keeps the oldest item
 * first and the file keeps the newest first, so both load and save reverse the order.
 */
package com.obtara.common.res.emoji.util;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.common.service.login.service.LoginService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EmotionCache {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; while it is null, the methods
     * run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "b";
    /**
     * Cache file path seen by the previous getItems call; it is null until the first call, so that
     * call never reloads and relies on the load done in the constructor.
     */
    private String lastCachePath = null;
    /**
     * 缓存数据列表
     */
    private ArrayList<EmotionItem> items = new ArrayList<>();;
    /**
     * 最大缓存条数
     */
    private int maxSize = 48;

    /**
     * Shared instance created lazily by getInstance; add does nothing while this is still null,
     * even on an object built directly with the constructor.
     */
    protected static EmotionCache instance = null;

    /**
     * Field initializers run before the constructor body, so reloadCache in the constructor can
     * already read the user id; a null result is handled by getCurrentUserId and getItems.
     */
    LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
    public static EmotionCache getInstance() {
        // When an installed patch supports this method, its result replaces the body below; each
        // method in this file starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7499, new Class[0], EmotionCache.class);
        if (result.isSupported) {
            return (EmotionCache) result.result;
        } else {
            // The lock and the null check make concurrent first calls create only one instance,
            // with a capacity of 48.
            synchronized("sync_lock") {
                if (instance == null) {
                    instance = new EmotionCache(48);
                }
            }

            return instance;
        }
    }

    public EmotionCache(int maxSize) {
        this.maxSize = maxSize;
        // Replaces the initializer's list with one presized to the limit before the file is loaded
        // into it.
        items = new ArrayList(maxSize);
        reloadCache();
    }

    public void add(EmotionItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7500, new Class[]{EmotionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (instance == null || item == null) {
                return;
            }
            // Evicts index 0, the oldest entry, only when the list is full and the limit is
            // positive; with 48 items, the 49th add first drops the first one. A limit of zero or
            // less leaves the list unbounded.
            if (items.size() >= maxSize && maxSize > 0) {
                // 超过预设最大大小，删除最久添加的item
                items.remove(0);
            }
            // Relies on EmotionItem equality: a repeated item is moved to the end instead of being
            // stored twice.
            if (items.contains(item)) {
                // 如果已经包含，需要先删除该项，然后正常添加到结尾
                items.remove(item);
            }
            // 正常添加
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadCache();
    }

    public List<EmotionItem> getItems(boolean filterCustomEmoji) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(filterCustomEmoji ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7503, new Class[]{Boolean.TYPE}, List.class);
        return result.isSupported ?
        (List) result.result : getItems(filterCustomEmoji, 24);
    }

    public List<EmotionItem> getItems(boolean filterCustomEmoji, int maxCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(filterCustomEmoji ? (byte) 1 : (byte) 0), Integer.valueOf(maxCount)}, this, changeQuickRedirect, false, 7504, new Class[]{Boolean.TYPE, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List list = new ArrayList();
            // Uses an empty id when no login service was resolved.
            String userId = this.loginService!= null? this.loginService.getUserId():"";
            String currentCachePath = FileUtils2.getCacheDir() + File.separator + FileUtils2.toFileName(userId) + ".cache";
            // Reloads from disk when the computed path differs from the one seen by the previous
            // call, as happens after the logged-in user changes, so another user's items are not
            // returned.
            if(lastCachePath != null && !lastCachePath.equals(currentCachePath)){
                loadCache();
            }
            if(filterCustomEmoji){
                list.addAll(excludeCustomItems(items));
            }else {
                list.addAll(items);
            }

            lastCachePath = currentCachePath;
            // Memory holds the oldest item first, so reversing gives newest first: [a, b, c]
            // becomes [c, b, a], and with maxCount 2 the result is [c, b].
            Collections.reverse(list);
            if(list.size() > maxCount){
                // The sublist is a view of the local copy, not of items.
                return list.subList(0, maxCount);
            }
            return list;
        }
    }


    /**
     * 过滤掉自定义的表情项数组
     * @param list
     * @return
     */
    public static List<EmotionItem> excludeCustomItems(List<EmotionItem> list){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 7505, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<EmotionItem> results = new ArrayList<>();
            // A null list gives an empty result, and null elements are dropped as well.
            if(list != null){
                for(EmotionItem items: list){
                    if(items != null && items.getType() != EmotionItem.EmotionType.TYPE_CUSTOM){
                        results.add(items);
                    }
                }
            }
            return results;
        }
    }
    /**
     * 载入缓存数据
     */
    @WorkerThread
    public void loadCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a user id, nothing is read and the in-memory list keeps its contents.
        if (!TextUtils.isEmpty(getCurrentUserId())) {
            try {
                String cache_path = FileUtils2.getCacheDir() + "/" + FileUtils2.toFileName(getCurrentUserId()) + ".cache";
                File file = new File(cache_path);
                // A missing file clears the list and is created empty, so the path exists for
                // later saves.
                if (!file.exists()) {
                    items.clear();
                    file.createNewFile();
                } else if (file.length() > 0L) {
                    // A null read result leaves the current items unchanged.
                    List<EmotionItem> data = (List) ThreadUtils.readObject(file);
                    if(data != null) {
                        items.clear();
                        items.addAll(data);
                        // The file holds newest first; memory keeps oldest first.
                        Collections.reverse(items);
                    }
                } else {
                    // An empty file means no saved items.
                    items.clear();
                }
            } catch (Exception e) {
                // Failures are only logged; the list keeps whatever state it had reached.
                CLog.d(TAG, e.getMessage());
            }
        }
    }

    private String getCurrentUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7509, new Class[0], String.class);
        // Returns null when no login service was resolved, which loadCache and saveAsync treat as
        // having no user.
        return result.isSupported? (String) result.result :loginService!= null? loginService.getUserId():null;
    }

    /**
     * 异步保存缓存数据
     */
    @WorkerThread
    public void saveAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The work runs on the IO scheduler once the subscriber below is attached; exceptions are
        // caught inside call, and the subscriber's callbacks ignore everything.
        Observable.create(new Observable.OnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 7511, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(EmotionCache.this.getCurrentUserId())) {
                        String e = FileUtils2.getCacheDir() + "/" + FileUtils2.toFileName(EmotionCache.this.getCurrentUserId()) + ".cache";
                        File file = new File(e);
                        file.createNewFile();
                        // The copy is taken when the task runs on the IO thread, so adds made
                        // between saveAsync and that moment are included; reversing it stores the
                        // newest first, which is the order loadCache expects.
                        ArrayList tempList = new ArrayList(items);
                        Collections.reverse(tempList);
                        ThreadUtils.writeObject((List) tempList, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
