/*
 * Asks the IM API whether the current user and the given user like each other. The integer result
 * goes straight to ChatActivity.eachOtherLikeOrNotResult, and errors are left to
 * ErrorToastSubscriber's handling.
 */
package com.obtara.module.im.message.activity.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.activity.ChatActivity;

/**
 * 是否喜欢着对方
 */
public class EachOtherLikeOrNotPresenter extends BasePresenter {
    private String userId;
    ChatActivity chatActivity;
    public EachOtherLikeOrNotPresenter(ChatActivity chatActivity,String userId) {
        this.chatActivity = chatActivity;
        this.userId = userId;
    }

    /**
     * 是否喜欢着对方
     */
    public void isEachOtherLikeOrNot(){
        // mSubscriptions is inherited and must already exist here; keeping the subscription in it
        // lets it be released along with the presenter's other work.
        mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class)
                .hasLikeEachOther(userId)
                .subscribe(new ErrorToastSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer resultBean) {
                        chatActivity.eachOtherLikeOrNotResult(resultBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
