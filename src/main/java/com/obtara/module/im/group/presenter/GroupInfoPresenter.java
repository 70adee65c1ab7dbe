/*
 * Loads one group's details through ImApi, showing a loading state around the request, binding the
 * result to the view and caching it for getCacheGroupDetailBean. joinGroup sends a join request;
 * when the server reports the user as joined it reloads the details with initData so the view
 * shows membership, otherwise it only tells the user the request was sent.
 */
package com.obtara.module.im.group.presenter;

import com.jess.arms.mvp.BaseSimplePresenter;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.view.GroupDetailView;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupJoinStatusBean;

import rx.functions.Action0;

public class GroupInfoPresenter extends BaseSimplePresenter<GroupDetailView> {
    /**
     * Null until the first initData response arrives; replaced on each later load.
     */
    GroupDetailBean cacheGroupDetailBean;
    String groupId;

    public GroupInfoPresenter(GroupDetailView mRootView, String groupId) {
        super(mRootView);
        this.groupId = groupId;
    }

    public GroupDetailBean getCacheGroupDetailBean() {
        return cacheGroupDetailBean;
    }

    public String getGroupId() {
        return groupId;
    }

    public void initData() {
        // doOnTerminate runs on both completion and error, so the loading state is cleared
        // whichever way the request ends.
        ServiceLocator.getInstance().getService(ImApi.class).getGroupDetail(groupId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRootView.showLoading();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(new ToastingSubscriber<GroupDetailBean>() {
                    @Override
                    public void onNext(GroupDetailBean groupDetailBean) {
                        mRootView.bindData(groupDetailBean);
                        cacheGroupDetailBean = groupDetailBean;

                    }
                });
    }

    /**
     * Uses its parameter for the request, while the reload after joining uses the groupId field.
     */
    public void joinGroup(String groupId) {
        ServiceLocator.getInstance().getService(ImApi.class).applyJoinGroup(groupId)
                .subscribe(new ToastingSubscriber<GroupJoinStatusBean>(true) {
                    @Override
                    public void onNext(GroupJoinStatusBean groupJoinStatusBean) {
                        super.onNext(groupJoinStatusBean);
                        // Only the joined status reloads details; any other status value is shown
                        // as a pending application.
                        if (groupJoinStatusBean.getJoinStatus() == GroupJoinState.joined.getValue()) {
                            initData();
                            ToastUtils.show("已成功加入群组");
                        } else {
                            ToastUtils.show("加入申请已发送");
                        }
                    }
                });
    }


}
