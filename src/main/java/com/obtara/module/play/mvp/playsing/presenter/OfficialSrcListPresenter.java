/*
 * Supplies pages of official resources by requesting the finish-page GIF list from the PlaySingAPI
 * service. The constructor stores nothing, and the model field is not assigned anywhere in this
 * class.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 官方资源列表
 */
public class OfficialSrcListPresenter extends BasePageListPresenter<OfficialSrcModel> {
    private OfficialSrcModel model;

    public OfficialSrcListPresenter(int type) {
    }

    @Override
    protected Subscription fetchPage(int cursor, int pageSize, final Subscriber<List<OfficialSrcModel>> subscriber) {

        return ServiceLocator.getInstance()
                .getService(PlaySingAPI.class)
                .getFinishPageGifs(PlaySingAPI.allType)
                .subscribe(subscriber);
    }

    public OfficialSrcModel getModel()
    {
       return model;
    }
}
