/*
 * Fetches the homepage tab configuration and keeps it on one shared instance. loadTabs subscribes
 * to WorkApi.getHomepageConfig. Each emitted list replaces tabs, and a local broadcast with action
 * broadcast_feed_add_tab then tells listeners to read tabs. Until the first emission, tabs is
 * null, so readers must handle null.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.claw.audiofeed.bean.ModifyTabsModel;
import com.obtara.module.claw.api.WorkApi;

import java.util.List;

public class FeedTabsManager {
    private static FeedTabsManager instance = new FeedTabsManager();

    public List<ModifyTabsModel> tabs;

    private FeedTabsManager() {

    }

    public static FeedTabsManager getInstance() {
        return instance;
    }

    public void loadTabs() {
        WorkApi.getHomepageConfig().subscribe(new ErrorToastSubscriber<List<ModifyTabsModel>>() {
            @Override
            public void onNext(List<ModifyTabsModel> list) {
                // This is assigned before the broadcast is sent, so a receiver that reads tabs
                // when the broadcast arrives sees the new list.
                tabs = list;
                //发送广播
                Intent intent = new Intent("broadcast_feed_add_tab");
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
            }
        });
    }
}
