/*
 * Supplies pages of OfficialSrcModel items to PageListPresenter. loadPage looks up
 * EffectResourceAPI through the ServiceLocator singleton and requests its finish-page gifs for
 * "all". It hands the emitter to the returned call's a method and returns that result.
 */
package ui.lifecycle;

import com.tortavio.api.EffectResourceAPI;
import com.tortavio.models.OfficialSrcModel;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.j_2;
import rx.k;

public class OfficialSrcPager extends PageListPresenter<OfficialSrcModel> {

    private OfficialSrcModel model;

    public OfficialSrcPager(int pageSize) {
    }


    @Override
    public k loadPage(int from, int count, j_2<List<OfficialSrcModel>> emitter) {
        return ServiceLocator.getInstance().getService(EffectResourceAPI.class).getFinishPageGifs("all")
                .a(emitter);
    }

    public OfficialSrcModel getModel() {
        return model;
    }

}
