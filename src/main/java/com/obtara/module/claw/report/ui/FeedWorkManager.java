/*
 * Process-wide holder for two separate lists of FeedWorkInfo, feed items and work items, created
 * on the first getInstance call. The add methods skip any item already present by equals. The
 * getters return the live lists, so callers see later additions and clears and can change the
 * lists themselves.
 */
package com.obtara.module.claw.report.ui;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedWorkManager {

    private List<FeedWorkInfo> feedInfos;
    private List<FeedWorkInfo> workInfos;
    private static FeedWorkManager instance;

    private FeedWorkManager() {
        feedInfos = new ArrayList<>();
        workInfos = new ArrayList<>();
    }

    public static FeedWorkManager getInstance() {
        // The null check is repeated inside the lock so two threads that arrive together still
        // create only one instance.
        if (instance == null) {
            synchronized (FeedWorkManager.class) {
                if (instance == null) {
                    instance = new FeedWorkManager();
                }
            }
        }
        return instance;
    }

    public void addFeedInfo(FeedWorkInfo item) {
        // contains is a linear scan using FeedWorkInfo.equals, so each add costs time proportional
        // to the list size.
        if (!feedInfos.contains(item)) {
            feedInfos.add(item);
        }
    }

    public void addWorkInfo(FeedWorkInfo item) {
        if (!workInfos.contains(item)) {
            workInfos.add(item);
        }
    }

    public List<FeedWorkInfo> getFeedInfos() {
        return feedInfos;
    }

    public List<FeedWorkInfo> getWorkInfos() {
        return workInfos;
    }

    public void clearFeedInfos() {
        feedInfos.clear();
    }

    public void clearWorkInfos() {
        workInfos.clear();
    }

}
