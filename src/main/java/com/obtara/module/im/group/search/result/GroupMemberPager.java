/*
 * Loads group member search results as a single page for the paging presenter. The constructor
 * resolves LoginService through ARouter and captures the user id. The setters supply group id,
 * keyword and owner role, and fetchPage reads these when it records the keyword with
 * SearchRecordCache and calls ImApi.searchGroupMembers. The response is mapped to its member list
 * and emitted to the given Subscriber.
 */
package com.obtara.module.im.group.search.result;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailMemberListBean;
import com.obtara.module.im.group.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

public class GroupMemberPager extends PageListPresenter<GroupMember> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String groupId;
    private String keyword;
    private int ownerRole;
    private LoginService loginService;
    private String userId;

    public GroupMemberPager() {
        this.loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // An empty or null id from LoginService becomes "0" before fetchPage uses it as the record
        // key; a non-empty id is read with a second getUserId call.
        this.userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();
    }

    @Override
    public boolean isEnded() {
        // Returns true unconditionally, marking the list as ended after whichever page was
        // fetched; the page arguments to fetchPage do not change the request.
        return true;
    }


    /**
     * Set groupId, keyword and ownerRole before a fetch, because fetchPage reads them at call
     * time; changing them and reloading searches again with the new values.
     */
    public void setGroupId(String gid) {
        groupId = gid;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOwnerRole(int role) {
        this.ownerRole = role;
    }

    @Override
    public Subscription fetchPage(int i, int page, Subscriber<List<GroupMember>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i, page, emitter}, this, changeQuickRedirect, false, 16337, new Class[]{int.class, int.class, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // The keyword is recorded on every fetch, reloads included, before the request is built.
        SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.GROUPMEMBER);
        return ServiceLocator.getInstance().getService(ImApi.class)
                .searchGroupMembers(groupId, ownerRole, keyword)
                .map(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object o) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[] {o}, this, changeQuickRedirect, false, 16339, new Class[]{Object.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        // The untyped call is the one Rx invokes through the raw Func1; it casts
                        // the value and delegates to the typed overload below.
                        return call((GroupDetailMemberListBean)o);
                    }

                    public List<GroupMember> call(GroupDetailMemberListBean bean) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16338, new Class[]{GroupDetailMemberListBean.class}, List.class);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        
                        // A null response is emitted as an empty list; otherwise the bean's user
                        // list passes through unchanged.
                        if (CommonUtils.isNull(bean)){
                            return new ArrayList<>();
                        }
                        return bean.getUsers();
                    }
                })
                .subscribe(emitter);
    }
}
