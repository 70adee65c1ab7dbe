/*
 * Loads the logged-in user's follow list a page at a time and keeps a reward flag read from the
 * starting bundle. Each fetchPage asks ImApi for count users from offset and passes the reply's
 * list to the subscriber, with one extra entry at the front of a non-empty first page.
 */
package com.obtara.module.im.message.activity.presenter;

import android.os.Bundle;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.models.ShareChatModel;
import com.obtara.module.im.message.models.ShareChatModelWrapper;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class ShareChatModelPresenter extends BasePageListPresenter<ShareChatModel> {

    private String userId;
    /**
     * False unless the bundle has StartChatFragment_reward set to true; a null bundle leaves it
     * false.
     */
    private boolean rewardEnabled;

    public ShareChatModelPresenter(Bundle bundle) {
        super();
        if (bundle != null) {
            rewardEnabled = bundle.getBoolean("StartChatFragment_reward");
        }
        userId = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId();
    }

    @Override
    protected Subscription fetchPage(final int offset, int count, Subscriber<List<ShareChatModel>> subscriber) {
        //  第一页且列表非空时，会在列表最前面插入一个默认的item
        return ServiceLocator.getInstance().getService(ImApi.class).getFollowList(userId, offset, count)
                .map(new Func1<ShareChatModelWrapper, List<ShareChatModel>>() {
                    @Override
                    public List<ShareChatModel> call(ShareChatModelWrapper shareChatModelWrapper) {
                        // The reply's own list is changed in place and returned, not copied.
                        List<ShareChatModel> dataList = shareChatModelWrapper.getDataList();
                        if (offset == 0 && !ValidationUtils.isEmptyCollection(dataList)) {
                            ShareChatModel entity = new ShareChatModel();
                            // The inserted model is blank, so the first page holds one more item
                            // than the server sent; with 20 users it emits 21.
                            dataList.add(0, entity);
                        }
                        return dataList;
                    }
                })
                .subscribe(subscriber);
    }

    public boolean getRewardEnabled() {
        return rewardEnabled;
    }

}
