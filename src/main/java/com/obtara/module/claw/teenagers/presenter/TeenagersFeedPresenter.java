/*
 * Supplies pages for the teenager-mode feed by calling TeenagerApi.getHotSingSongs for each page
 * that BasePageListPresenter asks for. The base class chooses the page numbers and receives the
 * list through the subscriber.
 */
package com.obtara.module.claw.teenagers.presenter;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.claw.teenagers.api.TeenagerApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

/**
 * 青少年模式页面
 */
public class TeenagersFeedPresenter extends BasePageListPresenter<FeedBase> {

    /**
     * mCount is ignored and no state is kept.
     */
    public TeenagersFeedPresenter(int mCount) {
    }

    @Override
    protected Subscription fetchPage(int pageNo, int pageSize, Subscriber<List<FeedBase>> subscriber) {
        // The third argument is fixed at 1 for every page.
        return ServiceLocator.getInstance().getService(TeenagerApi.class).getHotSingSongs(pageNo, pageSize, 1).subscribe(subscriber);
    }
}
