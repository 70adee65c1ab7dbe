/*
 * Holds a playback queue of parsed operations whose timestamps count down. load parses the record
 * string once and copies the result into the active list, and the getters stamp the access time.
 * advance subtracts the wall-clock time elapsed since that stamp and drops entries that reach zero
 * or below. reset must be called before load will parse a different string, because parsing is
 * cached.
 */
package com.obtara.module.play.mvp.playsing.operation;

import com.jess.arms.utils.CLog;

import java.util.ArrayList;
import java.util.List;

public class OperationScheduler {
    private static final String TAG = "c";

    /**
     * A value of -1 means the list was never read, and advance does nothing until one of the
     * getters has run.
     */
    private long lastAccessMillis = -1;

    private List<OperationBean> parsedOperations;

    private List<OperationBean> activeOperations;

    public OperationScheduler() {
        parsedOperations = null;
        activeOperations = new ArrayList<>();
    }

    public void load(String operations) {
        // Only the first load after construction or reset parses; later calls reuse the cached
        // list even when given a different string.
        if (parsedOperations == null) {
            parsedOperations = OperationParser.parseOperations(operations);
            CLog.d(TAG, "-----解析出的所有操作 ： " + parsedOperations.toString());
        }
        activeOperations.clear();
        activeOperations.addAll(parsedOperations);
    }

    public void reset() {
        parsedOperations = null;
        activeOperations.clear();

    }

    /**
     * 获取时，此操作队列中的操作时间点已累计扣除经过的时间
     */
    public List<OperationBean> getOperations() {
        lastAccessMillis = System.currentTimeMillis();
        // Returns the live list, so the caller sees it rewritten in place by later advance and
        // load calls.
        return activeOperations;
    }

    public List<OperationBean> getOperationList() {
        lastAccessMillis = System.currentTimeMillis();
        return activeOperations;
    }

    /**
     * 校正当前时间点
     */
    public void advance() {
        // An empty parsed list also returns here, so the getters keep returning whatever load
        // copied.
        if (lastAccessMillis == -1 || parsedOperations == null || parsedOperations.size() == 0) {
            return;
        }
        // 拷贝一次，清空之后，重新加入值扣除之后的值
        List<OperationBean> copy = new ArrayList<>(activeOperations);
        activeOperations.clear();
        long currentTime = System.currentTimeMillis();
        // The interval is measured from the last getter call. advance does not update
        // lastAccessMillis, so two advances without a getter between them subtract the same span
        // twice.
        long deltaTime = currentTime - lastAccessMillis;

        for (int i = 0; i < copy.size(); i++) {
            OperationBean operatingParser = copy.get(i);

            long timestamp = operatingParser.getTimestamp() - deltaTime;
            // With 300 ms elapsed, an entry at 500 is kept at 200 and one at 250 is dropped; an
            // entry that lands exactly on 0 is dropped too.
            if (timestamp > 0) {
                OperationBean newOperatingParser = new OperationBean(timestamp, operatingParser.getOperationName());
                activeOperations.add(newOperatingParser);
            }
        }
    }
}
