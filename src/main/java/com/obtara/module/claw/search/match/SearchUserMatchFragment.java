/*
 * Supplies the suggestion step of the people search: each typed string is mapped to
 * SearchUserAPI.searchSuggestions. The API is looked up from the ServiceLocator every time the
 * function runs.
 */
package com.obtara.module.claw.search.match;

import com.obtara.module.claw.search.api.SearchUserAPI;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchFragment;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SearchUserMatchFragment extends SearchMatchFragment {
    @Override
    protected Func1<String, Observable<List<SearchMatchItem>>> getMatchObservable() {
        return str -> ServiceLocator.getInstance().getService(SearchUserAPI.class).searchSuggestions(str);
    }
}
