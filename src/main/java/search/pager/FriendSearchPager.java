/*
 * Pages user search results for a keyword. fetchPage passes the stored keyword, the offset and the
 * limit to SearchApi.searchUsers and subscribes the given subscriber. Callers set the keyword with
 * setKeyword, then call refresh so the inherited loader fetches again with it.
 */
package search.pager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.FriendsInfo;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class FriendSearchPager extends PageListPresenter<FriendsInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read at each fetchPage call and null until setKeyword runs; changing it has no effect until
     * the next fetch.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber<List<FriendsInfo>> emitter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(limit), emitter}, this, changeQuickRedirect, false, 28798, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        return ((SearchApi) ServiceLocator.getInstance().getService(SearchApi.class)).searchUsers(this.keyword, offset, limit).a(emitter);
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands off to the inherited loader; the keyword set before this call is the one the next
        // fetchPage sends.
        loader.reload();
    }
}
