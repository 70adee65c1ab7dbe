/*
 * Replays a recorded log. load parses it into items and copies them to the pending list.
 * getOperations hands out that list and stamps the access time. discardElapsed then rebases the
 * pending offsets to that access time and drops those already due.
 */
package com.obtara.module.play.mvp.playsing.g;

import com.jess.arms.utils.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作时间轴, 用来读取和回放录制的操作
 *
 */

public class OperationTimeline {

    private static final String TAG = "c";
    // 最近一次读取的时间
    private long lastAccessTime = -1L;
    // 解析出的全部操作
    private List<OperationItem> loadedOperations = null;
    /**
     * Returned by reference from both getters, so callers see later clears and rebuilds in place.
     */
    private List<OperationItem> pendingOperations = new ArrayList<>();

    /**
     * 丢弃流逝的操作
     */
    public void discardElapsed() {

        // Nothing can be rebased until a getter has set the access time.
        if (lastAccessTime == -1L) {
            return;
        }
        if (loadedOperations == null || loadedOperations.size() == 0) {
            return;
        }

        // 获得当前已经流逝的时间
        List<OperationItem> operationItemListCopy = new ArrayList<OperationItem>(pendingOperations);
        pendingOperations.clear();
        long elapsedTime = System.currentTimeMillis() - lastAccessTime;
        for (int i = 0; i < operationItemListCopy.size(); i++) {
            OperationItem currOperationItem = operationItemListCopy.get(i);
            // With pending (1500,a) and (3200,b) and 2000 ms since the last read, only (1200,b) is
            // kept.
            long newTimestamp = currOperationItem.getTimestamp() - elapsedTime;
            // 还没发生, 保留
            if (newTimestamp > 0) {
                OperationItem newOperationItem = new OperationItem(newTimestamp,
                        currOperationItem.getOperationName());
                pendingOperations.add(newOperationItem);
            }
        }
    }

    /**
     * 载入操作
     */
    public void load(String recordString) {
        // Parses only on the first call; later calls ignore recordString and refill the pending
        // list from the cached items.
        if (loadedOperations == null) {
            loadedOperations = OperationParser.parse(recordString);
            CLog.d(TAG, "-----解析出的所有操作 ： " + loadedOperations.toString());
        }
        pendingOperations.clear();
        pendingOperations.addAll(loadedOperations);
    }

    /**
     * 读取
     */
    public List<OperationItem> getOperations() {
        lastAccessTime = System.currentTimeMillis();
        return pendingOperations;
    }

    public List<OperationItem> getOperationList() {
        lastAccessTime = System.currentTimeMillis();
        return pendingOperations;
    }

}
