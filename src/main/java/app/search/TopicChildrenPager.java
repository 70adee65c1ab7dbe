/*
 * Searches topics that match the text set with setTopic and pages the results. On the first page,
 * an invalid topic (empty, padded with spaces or containing #) yields an empty list without a
 * request. Otherwise the typed topic is inserted at position 0 when the server returns nothing or
 * its first result differs, so the user can pick the exact text. topicPrepended marks the case
 * where nothing came back, and it makes createRequest return true.
 */
package app.search;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.bean.TopicInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 获取话题
 */
public class TopicChildrenPager extends BasePageListPresenter<TopicChildrenInfo> {
    private String topic;
    private boolean topicPrepended;

    private boolean isTopicInvalid() {
        // The trim check catches all-whitespace text. The startsWith and endsWith checks also
        // reject a single leading or trailing space, e.g. " tag".
        return TextUtils.isEmpty(topic) || TextUtils.isEmpty(topic.trim()) || topic.startsWith(" ") || topic.endsWith(" ") || topic.contains("#");
    }

    public void reset() {
        clear();
    }

    @Override
    protected Subscription fetchPage(int nextOffset, int maxNum, Subscriber<List<TopicChildrenInfo>> subscriber) {
        // Reset before every fetch so a flag from an earlier first page cannot carry over. It is
        // set again only inside the response mapping.
        topicPrepended = false;
        if (isTopicInvalid() && nextOffset == 0) {
            return Observable.create(new Observable.OnSubscribe<List<TopicChildrenInfo>>() {
                @Override
                public void call(Subscriber<? super List<TopicChildrenInfo>> subscriber) {
                    subscriber.onNext(new ArrayList<TopicChildrenInfo>());
                    subscriber.onCompleted();
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
        return ServiceLocator.getInstance().getService(SearchApi.class)
                .searchTopics(topic, nextOffset)
                .map(new Func1<TopicInfoWrapper, List<TopicChildrenInfo>>() {
                    @Override
                    public List<TopicChildrenInfo> call(TopicInfoWrapper wrapper) {
                        // Example: topic cat with results [cats, catnip] gives [cat, cats,
                        // catnip]. Results starting with cat are returned unchanged.
                        if (nextOffset == 0 &&
                                (ValidationUtils.isEmptyCollection(wrapper.getTopics()) || !wrapper.getTopics().get(0).getTopic().equals(topic))) {
                            if (ValidationUtils.isEmptyCollection(wrapper.getTopics())) {
                                // Set only when nothing came back, so the list then holds just the
                                // typed topic.
                                topicPrepended = true;
                            }
                            TopicChildrenInfo topicChildrenInfo = new TopicChildrenInfo();
                            topicChildrenInfo.setTopic(topic);
                            // The server's list may be null, and then a new list is used.
                            // Otherwise the typed topic is inserted into the server's list in
                            // place.
                            List<TopicChildrenInfo> topics = wrapper.getTopics() != null ? wrapper.getTopics() : new ArrayList<TopicChildrenInfo>();
                            topics.add(0, topicChildrenInfo);
                            return topics;
                        }
                        return wrapper.getTopics();
                    }
                })
                .subscribe(subscriber);
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    protected boolean createRequest(int pageNo, int pageSize, List<TopicChildrenInfo> response) {
        // When only the typed topic is shown, true is returned without deferring to the base rule.
        if (topicPrepended) {
            return true;
        }
        return super.createRequest(pageNo, pageSize, response);
    }
}
