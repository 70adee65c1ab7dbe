/*
 * Loads the default topic list as a single page. The base presenter's offset and page size are
 * ignored, and the wrapper's topic list is passed to the subscriber unchanged.
 */
package app.search;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.bean.TopicInfoWrapper;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 默认话题
 */
public class TopTopicsPager extends BasePageListPresenter<TopicChildrenInfo> {

    @Override
    protected Subscription fetchPage(int nextOffset, int maxNum, Subscriber<List<TopicChildrenInfo>> subscriber) {
        // No paging parameters are sent, so every page request returns the same default topics.
        return ServiceLocator.getInstance().getService(SearchApi.class)
                .getDefaultTopics()
                .map(new Func1<TopicInfoWrapper, List<TopicChildrenInfo>>() {
                    @Override
                    public List<TopicChildrenInfo> call(TopicInfoWrapper wrapper) {
                        return wrapper.getTopics();
                    }
                })
                .subscribe(subscriber);
    }

}
