/*
 * Lists a group's members as a flat sequence of typed wrappers for an adapter, paged by a server
 * cursor. The constructor reads the group, member type, entry source and caller's role from a
 * Bundle. fetchPage fetches members from the stored cursor, saves the next cursor, and converts
 * each page with buildWrappers. When the member type is "1", buildWrappers inserts a search
 * placeholder, an optional synthetic entry for admins, and role headers between runs of equal
 * roles. sortAndRefresh re-sorts the loaded members by role and rebuilds the same layout locally.
 */
package com.obtara.module.im.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailMemberListBean;
import com.obtara.module.im.group.bean.GroupMember;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class GroupMemberPresenter extends PageListPresenter<GroupMemberWrapperBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With an empty bundle every field keeps its default, which leaves groupId and memberType null
     * and enterRole 0; a missing int key also yields 0.
     */
    public GroupMemberPresenter(Bundle bundle) {
        if (!CommonUtils.isEmpty(bundle)) {
            groupId = bundle.getString("group_id");
            memberType = bundle.getString("group_member_type");
            enterSource = bundle.getString("enter_group_member_source");
            enterRole = bundle.getInt("enter_group_member_role");
        }
    }

    private String groupId;
    private String memberType;
    private int enterRole;
    private String cursor = "";
    private String enterSource = "";

    /**
     * True only for the leader or manager role values from GroupRole; this decides whether the
     * synthetic entry is offered.
     */
    private boolean isAdminRole() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16287, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return enterRole == GroupRole.leader.getValue() || enterRole == GroupRole.manager.getValue();
    }

    @Override
    public boolean isEnded() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16291, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An empty cursor means there are no further pages, and that includes the state before the
        // first response.
        return TextUtils.isEmpty(cursor);
    }

    /**
     * Works on loaded data only, without a request, so paging continues from the existing cursor.
     */
    public void sortAndRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<GroupMember> users = new ArrayList<>();
        if (CommonUtils.isNotEmpty(getItems())) {
            // Only type 1 wrappers carry members. Headers, the placeholder and the synthetic entry
            // are dropped here and regenerated below.
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getType() == 1) {
                    users.add((GroupMember) getItem(i).getObject());
                }
            }
        }
        // higher roles first
        Collections.sort(users, new Comparator<GroupMember>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(GroupMember o1, GroupMember o2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 16296, new Class[]{GroupMember.class, GroupMember.class}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // The arguments are swapped to sort by role in descending order. Collections.sort
                // is stable, so members with equal roles keep their previous order.
                return Integer.compare(o2.getRole(), o1.getRole());
            }
        });
        getItems().clear();
        // Offset 0 makes buildWrappers treat this as a first page, so the placeholder, optional
        // synthetic entry and headers come back. Example with memberType "1" and roles 3, 1, 3:
        // they sort to 3, 3, 1, giving placeholder, header 3, two members, header 1, member.
        getItems().addAll(buildWrappers(users, 0));
        view.onDataSetChanged(isEnded());
    }

    @Override
    public Subscription fetchPage(final int offset, int pageSize, Subscriber<List<GroupMemberWrapperBean>> subscriber) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(pageSize), subscriber}, this, changeQuickRedirect, false, 16288, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // Offset 0 means a reload, so the cursor restarts from the first page.
        if (offset == 0) {
            cursor = "";
        }
        return ServiceLocator.getInstance().getService(ImApi.class).getGroupMembers(groupId, memberType, cursor)
                .map(new Func1<GroupDetailMemberListBean, List<GroupMember>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public List<GroupMember> call(GroupDetailMemberListBean bean) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16294, new Class[]{GroupDetailMemberListBean.class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List<GroupMember>) proxyResult.result;
                        }
                        // The cursor is saved before the second map runs, so it is already current
                        // when the subscriber receives the page.
                        cursor = bean.getCursor();
                        return bean.getUsers();
                    }
                })
                .map(new Func1<List<GroupMember>, List<GroupMemberWrapperBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public List<GroupMemberWrapperBean> call(List<GroupMember> users) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 16292, new Class[]{List.class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List<GroupMemberWrapperBean>) proxyResult.result;
                        }
                        // The captured offset tells buildWrappers whether this page begins the
                        // list or continues it. Items from earlier pages are still in place here,
                        // because the subscriber adds this page later.
                        return buildWrappers(users, offset);
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Each member always becomes a type 1 wrapper; other types are added only when memberType is
     * "1". Type 0 holds a role Integer as a header, type 3 a placeholder label, and type 4 a
     * synthetic member with user id "0".
     */
    public List<GroupMemberWrapperBean> buildWrappers(List<GroupMember> users, int offset) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{users, new Integer(offset)}, this, changeQuickRedirect, false, 16289, new Class[]{List.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List<GroupMemberWrapperBean>) proxyResult.result;
        }
        List<GroupMemberWrapperBean> beans = new ArrayList<>();
        if (CommonUtils.isNotEmpty(users)) {
            for (int i = 0; i < users.size(); i++) {
                GroupMember mGroupMember = users.get(i);
                if ("1".equals(memberType)) {
                    if (i == 0) {
                        // Only the very first page starts with the placeholder and a header for
                        // the first member's role.
                        if (offset == 0) {
                            beans.add(new GroupMemberWrapperBean("搜索框", 3));
                            // The synthetic entry needs the fixed entry-source string and an admin
                            // caller; it copies the group id from the first member.
                            if (!CommonUtils.isBlank(enterSource) && enterSource.equals("@入口") && isAdminRole()) {
                                GroupMember user = new GroupMember();
                                user.setGroupId(mGroupMember.getGroupId());
                                UserBase base = new UserBase();
                                base.setUserid("0");
                                base.setNickname("所有人");
                                user.setUser(base);
                                beans.add(new GroupMemberWrapperBean(user, 4));
                            }
                            beans.add(new GroupMemberWrapperBean(Integer.valueOf(mGroupMember.getRole()), 0));
                        } else {
                            // On later pages the last wrapper already shown decides the header:
                            // one is added only if that wrapper is a member with a different role.
                            // If the list is empty or ends with a non-member, no header is added.
                            GroupMember lastUser = null;
                            if (getItemCount() > 0) {
                                GroupMemberWrapperBean oldWrapper = getItem(getItemCount() - 1);
                                if (oldWrapper.getType() == 1) {
                                    lastUser = (GroupMember) oldWrapper.getObject();
                                }
                            }
                            if (lastUser != null && lastUser.getRole() != mGroupMember.getRole()) {
                                beans.add(new GroupMemberWrapperBean(Integer.valueOf(mGroupMember.getRole()), 0));
                            }
                        }
                    } else {
                        // Within a page, a header marks each change of role from the previous
                        // member. For example, roles 3, 3, 1 add a header only before the third
                        // member.
                        GroupMember lastUser = users.get(i - 1);
                        if (lastUser != null && lastUser.getRole() != mGroupMember.getRole()) {
                            beans.add(new GroupMemberWrapperBean(Integer.valueOf(mGroupMember.getRole()), 0));
                        }
                    }
                }
                beans.add(new GroupMemberWrapperBean(mGroupMember, 1));
            }
        }
        return beans;
    }

}
