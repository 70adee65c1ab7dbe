/*
 * Supplies pages of one user's follow list to the paging base class. The constructor reads the
 * target user id from the fragment's arguments. Each fetchPage call requests one page from the
 * personal API, unwraps the response into its data list and delivers it to the subscriber that the
 * base class supplies. Both methods first let a patch proxy return its own result.
 */
package com.obtara.module.claw.personal.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.personal.fragment.FollowFragment;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * ================================================
 * 用户关注列表
 * <p>
 */
public class FollowListPresenter extends PageListPresenter<FansAndFollowModel> {
    /**
     * Shared patch handle passed to every PatchProxy call; the normal body runs only when the
     * proxy result reports that it is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId;

    public FollowListPresenter(FollowFragment fansActivity) {
        if (fansActivity.getArguments() != null) {
            // userId stays null when the fragment has no arguments or no such key, and that null
            // is still passed to getFollowList.
            userId = fansActivity.getArguments().getString("key_user_id");
        }
    }

    @Override
    public Subscription fetchPage(int loadMode, int pageNum, Subscriber<List<FansAndFollowModel>> emitter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loadMode, pageNum, emitter}, this, changeQuickRedirect, false, 14148, new Class[]{int.class, int.class, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        // loadMode and pageNum are forwarded unchanged, and the returned Subscription lets the
        // caller cancel the request.
        return ServiceLocator.getInstance().getService(PersonalApi.class).getFollowList(userId, loadMode, pageNum)
                .map(new Func1<FansAndFollowModelWrapper, List<FansAndFollowModel>>() {
                    @Override
                    public List<FansAndFollowModel> call(FansAndFollowModelWrapper fansAndFollowModelWrapper) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fansAndFollowModelWrapper}, this, changeQuickRedirect, false, 14149, new Class[]{FansAndFollowModelWrapper.class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List) proxyResult.result;
                        }
                        // Only the wrapper's data list reaches the emitter; its other fields are
                        // dropped.
                        return fansAndFollowModelWrapper.getDataList();
                    }
                }).subscribe(emitter);
    }


}
