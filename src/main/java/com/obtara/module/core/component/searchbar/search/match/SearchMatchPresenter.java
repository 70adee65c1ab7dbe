/*
 * Turns keyword changes into match results through one long-lived Rx pipeline built in the
 * constructor. Each fetch pushes the current keyword into a subject, the pipeline delivers results
 * to the base class's subscriber, and the list is one page because isEnded always returns true.
 */
package com.obtara.module.core.component.searchbar.search.match;

import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SearchMatchPresenter extends BasePageListPresenter<SearchMatchItem> {

    /** 发送用户输入的关键字 */
    private PublishSubject<String> keywordSubject = PublishSubject.create();
    private final Subscription searchSubscription;
    private String keyword;

    public SearchMatchPresenter(Func1<String, rx.Observable<List<SearchMatchItem>>> matchFunction) {
        // Debounce passes a keyword only after 300 ms with no newer one. switchMap drops results
        // for an older keyword once a newer one arrives, and retry resubscribes after an error so
        // later input is still served.
        searchSubscription = keywordSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .switchMap(matchFunction)
                .subscribeOn(Schedulers.io())
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSubscriber(true));
    }

    @Override
    protected Subscription fetchPage(int currNo, int pageSize, Subscriber<List<SearchMatchItem>> subscriber) {
        keywordSubject.onNext(keyword);
        return searchSubscription;
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    /** Forgets the keyword being matched; the next match starts from the typed text again. */
    public void cancel() {
        keyword = null;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

}
