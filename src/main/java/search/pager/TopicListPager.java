/*
 * Loads the default topic list. fetchPage ignores its offset and limit and always calls
 * SearchApi.getDefaultTopics, maps the response wrapper to its topics list and subscribes the
 * given subscriber. Because the request does not depend on the offset, every page fetch returns
 * the same list. Whether another page is requested is left to the inherited checkHasMore.
 */
package search.pager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.bean.TopicInfoWrapper;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class TopicListPager extends PageListPresenter<TopicChildrenInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber<List<TopicChildrenInfo>> emitter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(limit), emitter}, this, changeQuickRedirect, false, 28818, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // The offset and limit parameters are not used, so paging beyond the first call asks the
        // server for the same default topics again.
        return ((SearchApi) ServiceLocator.getInstance().getService(SearchApi.class)).getDefaultTopics().d(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<TopicChildrenInfo> extractTopics(TopicInfoWrapper wrapper) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 28819, new Class[]{TopicInfoWrapper.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // Returns the wrapper's list as it is; unlike TopicChildrenPager there is no null
                // check or inserted entry here.
                return wrapper.getTopics();
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28820, new Class[]{Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                return extractTopics((TopicInfoWrapper) obj);
            }
        }).a(emitter);
    }
}
