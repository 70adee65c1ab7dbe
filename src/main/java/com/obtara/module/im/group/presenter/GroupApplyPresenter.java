/*
 * Pages through a group's pending join applications using a server cursor rather than numeric
 * offsets. fetchPage asks ImApi.listGroupApplications for the page after the stored cursor, and
 * its map step saves the response's cursor before handing the user list on. isEnded treats an
 * empty cursor as the last page. The subscriber built by createSubscriber merges each page into
 * the inherited items list and notifies the view, and closes the hosting screen through the
 * fragment when an ActionError arrives.
 */
package com.obtara.module.im.group.presenter;

import android.text.TextUtils;

import com.android.volley.error.ActionError;
import com.android.volley.error.VolleyError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupApplyBean;
import com.obtara.module.im.group.bean.UserWrapper;
import com.obtara.module.im.group.fragment.GroupApplyListFragment;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class GroupApplyPresenter extends PageListPresenter<UserWrapper> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so that error handling can finish the hosting activity; it is set once by the
     * constructor.
     */
    GroupApplyListFragment applyListFragment;

    public GroupApplyPresenter(String groupId, GroupApplyListFragment applyListFragment) {
        this.groupId = groupId;
        this.applyListFragment = applyListFragment;
    }

    /**
     * Cursor for the next page. It is empty both before the first response and after the server
     * returns no further cursor, and isEnded reads that as the end. Field initializers run before
     * the constructor body, so the groupId passed in still replaces the empty default declared
     * below.
     */
    String cursor = "";
    String groupId = "";

    @Override
    public boolean isEnded() {
        // When the proxy reports isSupported, its result replaces the body below; the same guard
        // opens every method in these presenters.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16263, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The end is derived from the cursor alone, not from the size of the last page.
        return TextUtils.isEmpty(cursor);
    }

    @Override
    public Subscription fetchPage(int offset, int pageSize, Subscriber<List<UserWrapper>> subscriber) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(pageSize), subscriber}, this, changeQuickRedirect, false, 16261, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // A request from offset 0 is a reload, so the cursor is cleared to fetch from the first
        // page; apart from this check the offset is not sent.
        if (offset == 0) {
            cursor = "";
        }
        return ServiceLocator.getInstance().getService(ImApi.class).listGroupApplications(groupId, cursor).map(new Func1<GroupApplyBean, List<UserWrapper>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<UserWrapper> call(GroupApplyBean bean) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16269, new Class[]{GroupApplyBean.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List<UserWrapper>) proxyResult.result;
                }
                // The cursor is stored here, before the subscriber sees the list, so isEnded
                // already reflects this response when handleResult notifies the view.
                cursor = bean.getCursor();
                return bean.getUsers();
            }
        }).subscribe(subscriber);
    }

    @Override
    public Subscriber<List<UserWrapper>> createSubscriber(final boolean refresh, final boolean showToast) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0), new Byte(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16262, new Class[]{Boolean.TYPE, Boolean.TYPE}, Subscriber.class);
        if (proxyResult.isSupported) {
            return (Subscriber<List<UserWrapper>>) proxyResult.result;
        }
        return new Subscriber<List<UserWrapper>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(List<UserWrapper> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16273, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16271, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                e.printStackTrace();
                view.onLoadError();
                // The toast is shown only when the caller asked for it and the error is a
                // VolleyError.
                if (showToast && e instanceof VolleyError) {
                    ((VolleyError) e).toastError();
                }
                // An ActionError closes the screen through the fragment, after the view has
                // already been told of the failure.
                if (e instanceof ActionError) {
                    applyListFragment.finishActivity();
                }
            }

            @Override
            public void onCompleted() {
            }

            public void handleResult(List<UserWrapper> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 16272, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On refresh the offset restarts and old items are dropped before counting, so
                // oldItemCount is 0 and the whole list is redrawn.
                if (refresh) {
                    nextOffset = initialOffset();
                    items.clear();
                }
                int oldItemCount = getItemCount();
                // A null or empty page adds nothing, but offsets and the view are still updated
                // below.
                if (!CommonUtils.isEmpty(list)) {
                    items.addAll(list);
                }
                ended = createRequest(nextOffset, pageSize(), list);
                nextOffset = computeNextOffset(nextOffset, list);
                if (refresh) {
                    view.onDataSetChanged(isEnded());
                } else {
                    // Incremental loads report only the new range. With 20 items already shown and
                    // 10 arriving, the range starts at 20 and spans 10; a null list reports a
                    // count of 0.
                    view.onItemRangeInserted(isEnded(), oldItemCount, list != null ? list.size() : 0);
                }
                onPageLoaded(items, refresh);
            }
        };
    }
}
