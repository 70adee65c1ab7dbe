/*
 * Pages through a list of groups by server cursor. fetchPage requests ImApi.getGroupList from the
 * stored cursor. Its map step saves the next cursor, tells the fragment to show its right-hand
 * view when the response flags it, and passes the groups on. isEnded reports the end once the
 * cursor is empty.
 */
package com.obtara.module.im.group.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupListWrapperBean;
import com.obtara.module.im.group.fragment.GroupListFragment;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class GroupListPresenter extends PageListPresenter<GroupDetailBean> {
    public GroupListPresenter(GroupListFragment listFragment) {
        this.listFragment = listFragment;
    }
    /**
     * Used only to show the right-hand view when the response allows it.
     */
    GroupListFragment listFragment;
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Subscription fetchPage(int offset, int pageSize, Subscriber<List<GroupDetailBean>> subscriber) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(pageSize), subscriber}, this, changeQuickRedirect, false, 16283, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // Offset 0 means a reload, so the cursor resets to fetch from the start; other offsets are
        // not sent.
        if(offset==0){
        cursor="";}
        return ServiceLocator.getInstance().getService(ImApi.class).getGroupList(cursor).map(new Func1<GroupListWrapperBean, List<GroupDetailBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<GroupDetailBean> call(GroupListWrapperBean bean) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16285, new Class[]{GroupListWrapperBean.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List<GroupDetailBean>) proxyResult.result;
                }
                cursor = bean.getCursor();
                // The flag must equal exactly 1. Any other value leaves the view unchanged, and
                // nothing here hides it again.
                if(bean.getIs_display_create_btn()==1){
                    listFragment.showRightView();
                }
                return bean.getGroups();
            }
        }).subscribe(subscriber);
    }
    /**
     * Empty before the first response and after the last page; isEnded relies on this.
     */
    String cursor="";

    @Override
    public boolean isEnded() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16284, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return  TextUtils.isEmpty(cursor);
    }
}
