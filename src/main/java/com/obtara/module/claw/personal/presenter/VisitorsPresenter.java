/*
 * Loads visitor lists page by page. Page 0 calls UserApi.getVisitors, and later pages call
 * getVisitorsAfter with the user id of the last visitor seen. Each response is unwrapped to its
 * data list for the paging subscriber.
 */
package com.obtara.module.claw.personal.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.personal.fragment.VisitorsFragment;
import com.obtara.module.claw.personal.model.VisitorModel;
import com.obtara.module.claw.personal.model.VisitorsModelWrapper;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class VisitorsPresenter extends BasePageListPresenter<VisitorModel> {
    private VisitorsFragment visitorsFragment;
    private String userId;
    /**
     * User id of the last visitor in the latest non-empty page. It is the cursor for every page
     * after 0.
     */
    private String lastUserId;

    public VisitorsPresenter(VisitorsFragment visitorsFragment) {
        this.visitorsFragment = visitorsFragment;
        if (visitorsFragment.getArguments() != null) {
            userId = this.visitorsFragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(final int page, int pageSize, final Subscriber<List<VisitorModel>> subscriber) {
        Observable<VisitorsModelWrapper> observable2;
        if (0 == page) {
            observable2 = UserApi.getVisitors(page, pageSize);
        } else {
            observable2 = UserApi.getVisitorsAfter(lastUserId, page, pageSize);
        }

        return observable2.map(new Func1<VisitorsModelWrapper, List<VisitorModel>>() {
            @Override
            public List<VisitorModel> call(VisitorsModelWrapper visitorsModelWrapper) {
                if (ValidationUtils.isNotEmptyCollection(visitorsModelWrapper.getDataList())) {
                    // Example: a page whose last visitor has user id "u7" makes the next page call
                    // getVisitorsAfter("u7", page, pageSize). An empty page leaves the cursor
                    // unchanged.
                    lastUserId = visitorsModelWrapper.getDataList().get(visitorsModelWrapper.getDataList().size() - 1).getUserBase().getUserid();
                }
                return visitorsModelWrapper.getDataList();
            }
        }).subscribe(subscriber);
    }
}
