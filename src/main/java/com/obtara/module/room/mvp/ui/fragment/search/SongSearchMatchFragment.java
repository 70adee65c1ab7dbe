/*
 * Supplies the search bar's live suggestions for song searches. Each typed keyword is mapped to an
 * Observable of match items, fetched from LiveRoomAPI.searchSugs through the ServiceLocator.
 */
package com.obtara.module.room.mvp.ui.fragment.search;

import com.obtara.module.core.api.locator.ServiceLocator;

import com.obtara.module.core.component.searchbar.search.match.SearchMatchFragment;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;
import com.obtara.module.room.api.LiveRoomAPI;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SongSearchMatchFragment extends SearchMatchFragment {
    @Override
    protected Func1<String, Observable<List<SearchMatchItem>>> getMatchObservable() {
        return keyWord -> ServiceLocator.getInstance().getService(LiveRoomAPI.class).searchSugs(keyWord);
    }
}
