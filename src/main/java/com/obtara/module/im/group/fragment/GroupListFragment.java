/*
 * Shows a paged list of chat groups on the /im/grouplist page, with a title bar action for
 * creating a group. onCreate wires the row callbacks: tapping a row opens that group's chat, and
 * tapping the join button of an unjoined group sends a join request, then updates the row.
 * onViewCreated builds the title bar and subscribes LoginConsumer to ServiceStub events for as
 * long as the lifecycle binding allows. The adapter and presenter come from getAdapter and
 * getPresenter, and the row callbacks use getPresenter().getItem(position) to reach each
 * GroupDetailBean.
 */
package com.obtara.module.im.group.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.common.service.liveness.service.LivenessService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.stub.ServiceStub;
import com.obtara.module.core.component.architecture.livedata.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.adapter.GroupListAdapter;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupJoinStatusBean;
import com.obtara.module.im.group.presenter.GroupListPresenter;

import rx.functions.Func0;

/**
 * ARouter registers this fragment under /im/grouplist, so other modules can open it by that path.
 */
@Route(path = "/im/grouplist")
public class GroupListFragment extends BasePageListFragment {
    /**
     * Each PatchProxy.proxy call in this class passes this static hook; a method runs its own body
     * only when the returned result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in onViewCreated, so showRightView must not run before the view exists or it
     * dereferences null.
     */
    MyTitleBar myTitleBar;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16153, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // The shared titlebar-plus-list layout must contain R.id.myTitleBar, because onViewCreated
        // looks it up there.
        return result.isSupported ? (View) result.result : inflater.inflate(com.obtara.module.core.R.layout.claw_common_titlebar_page_list_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy reports the call as supported, the proxy has handled it and the normal
        // body is skipped; the other methods follow the same pattern.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16155, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Click reports read this node through getPageNode().getPageName(), so it must be set before any
        // listener can fire.
        this.setPageNode(new com.jess.arms.base.page.PageNode("群组列表页"));
        // Child clicks handle only the join button; the whole-row click is handled separately
        // below.
        this.getAdapter()
                .setOnItemChildClickListener(new OnItemChildClickListener<BaseClickableRecyclerAdapter>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemChildClick(com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter adapter, View view, int position) {
                        if (!PatchProxy.proxy(new Object[]{adapter, view, position}, this, changeQuickRedirect, false, 16167, new Class[]{com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            // Clicks flagged by DeviceInfo.isFastClick() are dropped, so a quick
                            // double tap sends one join request, not two.
                            if (!DeviceInfo.isFastClick()) {
                                // The item is read from the presenter at the clicked position and
                                // must be a GroupDetailBean, or the cast throws.
                                final GroupDetailBean detail = (GroupDetailBean) GroupListFragment.this.getPresenter().getItem(position);
                                // Only groups the user has not joined yet react to the join button
                                if (detail.getJoin_status() == GroupJoinState.notjoined.getValue() && view.getId() == R.id.joinBtn) {
                                    // The click is reported with the page name set in onCreate and
                                    // the group id under the "familyid" key.
                                    ActionNodeReport.reportClick(GroupListFragment.this.getPageNode().getPageName(), "加入按钮", MapUtil.toMap("familyid", detail.getGroup().getGroupId()));
                                    // The request's subscription goes into mSubscriptions; onNext
                                    // hands the response to onJoinStatus.
                                    GroupListFragment.this.mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).applyJoinGroup(detail.getGroup().getGroupId()).subscribe(new ToastingSubscriber(true) {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void onJoinStatus(GroupJoinStatusBean bean) {
                                            if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16169, new Class[]{GroupJoinStatusBean.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // Joined means the user is in the group at once, so
                                            // the chat opens with the same route and extras as a
                                            // row click; any other status is treated as a request
                                            // still waiting.
                                            if (bean.getJoinStatus() == GroupJoinState.joined.getValue()) {
                                                ToastUtils.showToast("已成功加入群组");
                                                ARouter.getInstance().build("/chat/chatActivity").withString("userid", detail.getGroup().getGroupId()).withString("pageType", "0").navigation();
                                            } else {
                                                ToastUtils.showToast("加入申请已发送");
                                            }

                                            // Writing the new status onto the same bean and
                                            // redrawing the row means that, once the status is no
                                            // longer notjoined, the check above stops further join
                                            // taps on that row.
                                            detail.setJoin_status(bean.getJoinStatus());
                                            GroupListFragment.this.getAdapter().notifyItemChanged(position);
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16170, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // The response object is expected to be a
                                            // GroupJoinStatusBean; any other type fails at this
                                            // cast.
                                            this.onJoinStatus((GroupJoinStatusBean) o);
                                        }
                                    }));
                                }
                            }

                        }
                    }
                });
        // A row tap opens the group chat whatever the join status, unlike the join button path.
        this.getAdapter().setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter adapter, View view, int position) {
                if (!PatchProxy.proxy(new Object[]{adapter, view, position}, this, changeQuickRedirect, false, 16171, new Class[]{com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    if (!DeviceInfo.isFastClick()) {
                        GroupBase groupBase = ((GroupDetailBean) GroupListFragment.this.getPresenter().getItem(position)).getGroup();
                        ActionNodeReport.reportClick(GroupListFragment.this.getPageNode().getPageName(), "群组", MapUtil.toMap("familyid", groupBase.getGroupId()));
                        // The group id is passed as "userid" and pageType "0", the same extras the
                        // join path uses after a successful join.
                        ARouter.getInstance().build("/chat/chatActivity").withString("userid", groupBase.getGroupId()).withString("pageType", "0").navigation();
                    }

                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16154, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // The LoginService is looked up once here and shared by the create-group action and
            // LoginConsumer.
            final LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
            this.myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
            // The title bar shows the "群组列表" title and a "创建群组" text action on the right.
            this.myTitleBar.setSimpleModeWith("群组列表", new TitleAction("创建群组", new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Even when the proxy handles the click, the click is still passed to the
                    // Sensors tracker.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16161, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    } else {
                        // Creating a group requires real-name verification first
                        if (loginService.getLoginResult().getUser().getAuthentication() == 0) {
                            // The dialog explains that real-name verification is needed and offers
                            // a "去认证" button.
                            DialogHelper.showDialog(GroupListFragment.this.getContext(), "创建群组需要完成实名认证，请完成实名认证后重新创建", "", "去认证", new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 16162, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    } else {
                                        // The dialog is dismissed before the liveness flow starts,
                                        // so it is not left on screen behind it.
                                        dialog.dismiss();
                                        LivenessService ls = (LivenessService) ARouter.getInstance().build("/liveness/service").navigation();
                                        ls.startLiveness(GroupListFragment.this.getContext());
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }
                            });
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        } else {
                            // Verified users open CreateGroupFragment inside the generic
                            // CommonFragmentActivity host.
                            CommonFragmentActivity.show(GroupListFragment.this.getContext(), CreateGroupFragment.class.getName());
                            ActionNodeReport.reportClick(GroupListFragment.this.getPageNode().getPageName(), "创建群组");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }
                }
            }));

            // The right action text gets a fixed color and stays hidden until showRightView makes
            // it visible.
            this.myTitleBar.getRightView().setTextColor(ResourceUtils.getColor(R.color.public_color_26D3D3));
            this.myTitleBar.getRightView().setVisibility(View.INVISIBLE);
            // ServiceStub events from the bus reach LoginConsumer; bindToLifecycle ties the stream
            // to this fragment's lifecycle, and mCompositeDisposable also holds it.
            this.mCompositeDisposable.add(FlowableEventBus.getInstance().observe(ServiceStub.class).compose(this.provideLifecycleProvider().bindToLifecycle()).subscribe(new LoginConsumer(this, loginService)));
        }
    }

    /**
     * Shows the "创建群组" action that onViewCreated hides; needs myTitleBar to be set already.
     */
    public void showRightView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.myTitleBar.getRightView().setVisibility(View.VISIBLE);
    }

    @Override
    public BaseClickableRecyclerAdapter getAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16156, new Class[0], BaseClickableRecyclerAdapter.class);
        // getOrCreate is called under the key "adapter"; the factory builds a GroupListAdapter
        // over this fragment's presenter, so rows and click handlers read from one data source.
        return result.isSupported ? (BaseClickableRecyclerAdapter) result.result : (BaseClickableRecyclerAdapter) ObjectProvider.ofFragment(this).getOrCreate("adapter", new Func0<BaseClickableRecyclerAdapter>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseClickableRecyclerAdapter call() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16173, new Class[0], BaseClickableRecyclerAdapter.class);
                return result.isSupported ? (BaseClickableRecyclerAdapter) result.result : new GroupListAdapter(GroupListFragment.this.getPresenter());
            }
        });
    }

    @Override
    @NonNull
    public PageListPresenter getPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16157, new Class[0], PageListPresenter.class);
        // getOrCreate is called under the key "presenter"; the factory builds a GroupListPresenter
        // that receives this fragment.
        return result.isSupported ? (PageListPresenter) result.result : (PageListPresenter) ObjectProvider.ofFragment(this).getOrCreate("presenter", new Func0<PageListPresenter>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PageListPresenter call() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16175, new Class[0], PageListPresenter.class);
                return result.isSupported ? (PageListPresenter) result.result : new GroupListPresenter(GroupListFragment.this);
            }
        });
    }
}
