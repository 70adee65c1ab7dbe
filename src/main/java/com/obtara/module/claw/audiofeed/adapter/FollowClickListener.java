/*
 * Click handler for a recommended user's follow button. It carries the adapter, the user model and
 * the row holder so that FollowCallback can read them once the request finishes.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.View;

import com.obtara.module.claw.audiofeed.bean.RecommendUserModel;
import com.obtara.module.core.biz.follow.FollowManager;

class FollowClickListener implements View.OnClickListener {

    final RecommendListAdapter adapter;
    final RecommendUserModel recommendUser;
    final RecommendListAdapter.RecommendListHolder holder;
    
    FollowClickListener(RecommendListAdapter adapter, RecommendUserModel recommendUser, RecommendListAdapter.RecommendListHolder holder) {
        this.adapter = adapter;
        this.recommendUser = recommendUser;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A request is sent only for a user who is not yet followed. Clicking an already followed
        // user does nothing, so no second follow or click report is sent.
        if (!FollowManager.getInstance().isFollowing(recommendUser.getUserBase().getUserid())) {
            FollowManager.getInstance()
                    .follow(recommendUser.getUserBase().getUserid())
                    .subscribe(new FollowCallback(this));
        }
    }
    
}
