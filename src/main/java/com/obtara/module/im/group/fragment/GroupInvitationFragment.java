/*
 * Shows a paged list of contacts for one group and lets the user invite them into it. The
 * presenter, built from the group_id argument, supplies the items; the adapter draws them on top
 * of that presenter and reports child-view taps back here. Tapping the invite button of an item
 * whose invite status is 1 calls the invite API, and only when that succeeds sends an invite
 * message, sets the item's status to 2 and redraws its row. The fragment's arguments must carry
 * group_id, group_id_name and group_id_avator.
 */
package com.obtara.module.im.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.architecture.livedata.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.adapter.GroupInvitationAdapter;
import com.obtara.module.im.group.bean.RoomFansAndFollowModel;
import com.obtara.module.im.group.presenter.RoomFansAndFollowPresenter;
import com.obtara.module.im.host.MessageSender;

import rx.functions.Func0;

public class GroupInvitationFragment extends BasePageListFragment {
    /**
     * Robust patch redirect shared by every instance; each method passes it to PatchProxy.proxy,
     * and when a patch claims the call (isSupported) the patched result is used and the method
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onViewCreated, so it is null before the view exists.
     */
    MyTitleBar myTitleBar;

    @Override
    public View initView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, this.changeQuickRedirect, false, 16140, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.claw_common_titlebar_page_list_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, this.changeQuickRedirect, false, 16141, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base page-list setup runs before the title bar and click listener are wired here.
        super.onViewCreated(view, savedInstanceState);
        this.myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
        this.myTitleBar.setSimpleMode("互关好友");
        // The listener goes on the adapter from getAdapter, the same one the list displays.
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemChildClick(RecyclerView.Adapter adapter, View childView, int i2) {
                if (PatchProxy.proxy(new Object[]{adapter, childView, new Integer(i2)}, this, this.changeQuickRedirect, false, 16147, new Class[]{RecyclerView.Adapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast holds because the adapter reporting clicks is the one built in
                // getAdapter.
                handleItemChildClick((BaseClickableRecyclerAdapter) adapter, childView, i2);
            }

            public void handleItemChildClick(BaseClickableRecyclerAdapter baseClickableRecyclerAdapter, View childView, final int position) {
                if (PatchProxy.proxy(new Object[]{baseClickableRecyclerAdapter, childView, new Integer(position)}, this, this.changeQuickRedirect, false, 16146, new Class[]{BaseClickableRecyclerAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The item comes from the presenter by the tapped position, the same source the
                // adapter draws from, so row and item match.
                final RoomFansAndFollowModel item = (RoomFansAndFollowModel) GroupInvitationFragment.this.getPresenter().getItem(position);
                if (childView.getId() == R.id.invitationTv) {
                    // Status 1 sends an invite, status 3 only shows a toast, and any other value,
                    // including the 2 set after a successful invite, does nothing, so tapping
                    // again does not resend.
                    if (item.getInvite_status() == 1) {
                        final String groupName = GroupInvitationFragment.this.getArguments().getString("group_id_name");
                        final String groupId = GroupInvitationFragment.this.getArguments().getString("group_id");
                        final String userId = item.getUserInfo().getUserid();
                        // The click is reported with the group id and invitee id before the
                        // request, so it is logged whether or not the invite succeeds.
                        ActionNodeReport.reportClick("群组主页_好友列表", "邀请", MapUtil.toMultiMap(MapUtil.KV.of("familyid", groupId), MapUtil.KV.of("puserid", userId)));
                        // The invite message and row update below happen only in onNext, after the
                        // server accepts the invite.
                        ServiceLocator.getInstance().getService(ImApi.class).inviteToGroup(groupId, userId).subscribe(new ToastingSubscriber<Object>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(Object obj) {
                                if (PatchProxy.proxy(new Object[]{obj}, this, this.changeQuickRedirect, false, 16148, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onNext(obj);
                                ToastUtils.show("邀请已发送");
                                // The text is the logged-in user's nickname followed by the invite
                                // wording and the group name; for nickname A and group B it reads
                                // "A邀请你加入群聊：B，快进群认识有趣的小伙伴吧！", and it is sent to the invited user
                                // together with the group id, name and avatar.
                                MessageSender.sendGroupInvite(groupId, groupName, GroupInvitationFragment.this.getArguments().getString("group_id_avator"), ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getLoginResult().getUser().getNickname() + "邀请你加入群聊：" + groupName + "，快进群认识有趣的小伙伴吧！", userId);
                                // Changing the model in place and notifying only that position
                                // redraws just the one row with its new status.
                                item.setInvite_status(2);
                                GroupInvitationFragment.this.getAdapter().notifyItemChanged(position);
                            }
                        });
                    } else if (item.getInvite_status() == 3) {
                        // Status 3 gets a toast saying the user is already in the group, and no
                        // request is made.
                        ToastUtils.show("该用户已在群组内");
                    }
                }
            }
        });
    }

    @Override
    public BaseClickableRecyclerAdapter getAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect, false, 16142, new Class[0], BaseClickableRecyclerAdapter.class);
        if (proxyResult.isSupported) {
            return (BaseClickableRecyclerAdapter) proxyResult.result;
        }
        // The adapter is requested from the fragment's ObjectProvider under the key "adapter", and
        // the factory below builds it when the provider creates one.
        return ObjectProvider.ofFragment(this).getOrCreate("adapter", new Func0<GroupInvitationAdapter>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public GroupInvitationAdapter call() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect, false, 16149, new Class[0], GroupInvitationAdapter.class);
                if (proxyResult.isSupported) {
                    return (GroupInvitationAdapter) proxyResult.result;
                }
                // Building the adapter on getPresenter ties it to the same presenter the click
                // handler reads items from.
                return new GroupInvitationAdapter(GroupInvitationFragment.this.getPresenter());
            }
        });
    }

    @Override
    @NonNull
    public PageListPresenter getPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect, false, 16143, new Class[0], PageListPresenter.class);
        if (proxyResult.isSupported) {
            return (PageListPresenter) proxyResult.result;
        }
        return ObjectProvider.ofFragment(this).getOrCreate("presenter", new Func0<PageListPresenter>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PageListPresenter call() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect, false, 16151, new Class[0], PageListPresenter.class);
                if (proxyResult.isSupported) {
                    return (PageListPresenter) proxyResult.result;
                }
                // The presenter gets the group id from the arguments, so the list it pages through
                // belongs to that group.
                return new RoomFansAndFollowPresenter(GroupInvitationFragment.this.getArguments().getString("group_id"));
            }
        });
    }
}
