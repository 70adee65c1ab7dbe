/*
 * Fetches the homepage tab configuration into a shared singleton and announces each update with a
 * local broadcast, so listeners read the new list from the tabs field afterward.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.ModifyTabsModel;

import java.util.List;

public class ModifyTabsManager {


    /**
     * Null until the first successful load, then replaced whole on each later load.
     */
    public List<ModifyTabsModel> tabs;
    private static ModifyTabsManager instance = new ModifyTabsManager();

    private ModifyTabsManager() {

    }

    public static ModifyTabsManager getInstance() {
        return instance;
    }

    public void loadTabs() {
        // On error onNext is not called, so tabs keeps its old value and no broadcast is sent.
        WorkApi.getHomepageConfig().subscribe(new ErrorToastSubscriber<List<ModifyTabsModel>>() {
            @Override
            public void onNext(List<ModifyTabsModel> modifyTabsModels) {
               tabs = modifyTabsModels;
                Intent intent = new Intent("broadcast_feed_add_tab");
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
            }
        });
    }

}
