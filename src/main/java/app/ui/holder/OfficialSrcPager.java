/*
 * Supplies pages of official source models to a paging list presenter through the MediaAPI service
 * obtained from ServiceLocator.
 */
package app.ui.holder;

import com.tortavio.api.MediaAPI;
import com.tortavio.models.OfficialSrcModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

public class OfficialSrcPager extends BasePageListPresenter<OfficialSrcModel> {

    private OfficialSrcModel selected;

    public OfficialSrcPager(int category) {
    }
    @Override
    protected Subscription fetchPage(int skip, int count, Subscriber<List<OfficialSrcModel>> subscriber) {
        // skip and count are not passed on, so every page request sends the same "all" query and
        // hands its result to the given subscriber.
        return ServiceLocator.getInstance().getService(MediaAPI.class).getFinishPageGifs("all").subscribe(subscriber);

    }

    public OfficialSrcModel getSelected() {
        return selected;
    }
}
