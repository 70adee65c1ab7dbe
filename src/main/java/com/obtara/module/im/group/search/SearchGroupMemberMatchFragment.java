/*
 * A SearchMatchFragment subclass whose getMatchObservable returns null instead of a function from
 * typed text to an Observable of SearchMatchItem lists.
 */
package com.obtara.module.im.group.search;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchFragment;
import com.obtara.module.core.component.searchbar.search.match.SearchMatchItem;

import java.util.List;

import rx.functions.Func1;

public class SearchGroupMemberMatchFragment extends SearchMatchFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Func1<String, rx.Observable<List<SearchMatchItem>>> getMatchObservable() {
        return null;
    }
}
