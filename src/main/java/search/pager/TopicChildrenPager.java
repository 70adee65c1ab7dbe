/*
 * Pages topic suggestions for the topic the user entered. If the topic fails isTopicInvalid on the
 * first page, an empty list is emitted without a server call. Otherwise searchTopics is called
 * and, on the first page, the entered topic is put in front of the result unless the server's
 * first topic already equals it. The placeholderAdded flag links fetchPage and checkHasMore: it is
 * cleared at each fetch and set when the first page held only the inserted topic, and then
 * checkHasMore reports more data. Callers set the topic, then call refresh.
 */
package search.pager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.bean.TopicInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class TopicChildrenPager extends PageListPresenter<TopicChildrenInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only when the server returned no topics for page 0 and the list holds just the inserted
     * entered topic; it forces checkHasMore to return true.
     */
    private boolean placeholderAdded;
    private String topic;

    public void setTopic(String topic) {
        this.topic = topic;
    }

    private boolean isTopicInvalid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28813, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Rejects a null or empty topic, one made only of whitespace, one starting or ending with
        // a space character, and any containing '#'. Example: "tea time" passes, while " tea",
        // "tea " and "#tea" fail. Only the space character counts for the start and end checks.
        return TextUtils.isEmpty(this.topic) || TextUtils.isEmpty(this.topic.trim()) || this.topic.startsWith(" ") || this.topic.endsWith(" ") || this.topic.contains("#");
    }

    @Override
    public Subscription fetchPage(final int offset, int limit, Subscriber<List<TopicChildrenInfo>> emitter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(limit), emitter}, this, changeQuickRedirect, false, 28810, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // Cleared before every fetch, so a value left from an earlier page cannot affect
        // checkHasMore for this one.
        this.placeholderAdded = false;
        // The shortcut applies only to the first page; on later offsets an invalid topic is still
        // sent to the server.
        if (isTopicInvalid() && offset == 0) {
            return Observable.a(new Observable.OnSubscribe() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void emitEmpty(Subscriber<? super List<TopicChildrenInfo>> emitter2) {
                    if (PatchProxy.proxy(new Object[]{emitter2}, this, changeQuickRedirect, false, 28814, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    emitter2.onNext(new ArrayList());
                    emitter2.onCompleted();
                }

                @Override
                public void call(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28815, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    emitEmpty((Subscriber) obj);
                }
            }).a(rx.l.b.a.b()).a(emitter);
        }
        // Only the topic and offset are sent; the limit is not passed to searchTopics.
        return ((SearchApi) ServiceLocator.getInstance().getService(SearchApi.class)).searchTopics(this.topic, offset).d(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<TopicChildrenInfo> withInputTopic(TopicInfoWrapper wrapper) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 28816, new Class[]{TopicInfoWrapper.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // On the first page the entered topic is put in front unless the result already starts with it
                if (offset == 0 && (CommonUtils.isEmptyCollection(wrapper.getTopics()) || !wrapper.getTopics().get(0).getTopic().equals(TopicChildrenPager.this.topic))) {
                    if (CommonUtils.isEmptyCollection(wrapper.getTopics())) {
                        TopicChildrenPager.this.placeholderAdded = true;
                    }
                    TopicChildrenInfo child = new TopicChildrenInfo();
                    child.setTopic(TopicChildrenPager.this.topic);
                    // When the server list exists, the entered topic is inserted into that same
                    // list, so it must accept add.
                    List<TopicChildrenInfo> topics = wrapper.getTopics() != null ? wrapper.getTopics() : new ArrayList<TopicChildrenInfo>();
                    topics.add(0, child);
                    return topics;
                }
                // Later pages, and first pages that already start with the entered topic, pass
                // through unchanged, including a null list.
                return wrapper.getTopics();
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28817, new Class[]{Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                return withInputTopic((TopicInfoWrapper) obj);
            }
        }).a(emitter);
    }

    @Override
    public boolean checkHasMore(int offset, int limit, List<TopicChildrenInfo> data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(limit), data}, this, changeQuickRedirect, false, 28812, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // When the page held only the inserted topic, more data is reported regardless of the
        // limit; otherwise the inherited rule decides.
        if (this.placeholderAdded) {
            return true;
        }
        return super.checkHasMore(offset, limit, data);
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands off to the inherited loader, so a topic set with setTopic is used by the next
        // fetchPage.
        loader.reload();
    }
}
