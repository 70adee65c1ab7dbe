/*
 * Supplies the suggestion source for the search bar's match page. Each keyword is mapped to
 * PlaySingAPI.searchSugs, with the service looked up through ServiceLocator on every call, and the
 * returned Observable emits the list of match items.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.match;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchFragment;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PlaySearchMatchFragment extends SearchMatchFragment {


    @Override
    protected Func1<String, Observable<List<SearchMatchItem>>> getMatchObservable() {
        return keyword -> {
            PlaySingAPI service = ServiceLocator.getInstance().getService(PlaySingAPI.class);
            return service.searchSugs(keyword);
        };
    }
}
