/*
 * Shows a paged list of pending applications to join a group, registered under a routing path, and
 * lets the reviewer accept or reject each entry. The group id arrives as a route argument, is
 * injected in onCreate, and is passed to the presenter, which the adapter in turn receives.
 * Adapter and presenter both come from the fragment's object provider under fixed keys, and every
 * getter goes through the same factory methods. Tapping the agree or reject icon on a row sends
 * the matching request. Once the request succeeds, that row is removed through the presenter.
 */
package com.obtara.module.im.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.core.component.architecture.livedata.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.adapter.GroupApplyListAdapter;
import com.obtara.module.im.group.bean.UserWrapper;
import com.obtara.module.im.group.presenter.GroupApplyPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import rx.functions.Func0;

@Route(path = "/im/groupinreview")
public class GroupApplyListFragment extends BasePageListFragment<UserWrapper> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the "groupid" argument by the injector. The presenter and both review requests
     * use it.
     */
    @Autowired(name = "groupid")
    String groupId;
    MyTitleBar myTitleBar;

    @Override
    public BaseRecyclerAdapter getAdapter() {
        // When a patch handles this method, the patch's result is returned in place of the
        // adapter.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16130, new Class[0], BaseRecyclerAdapter.class);
        if (result.isSupported) {
            return (BaseRecyclerAdapter) result.result;
        } else {
            // Delegates to createAdapter, so this getter and onCreate ask the provider for the
            // same "adapter" key.
            return this.createAdapter();
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16124, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return result.isSupported ? (View) result.result : inflater.inflate(R.layout.claw_common_titlebar_page_list_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16125, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // Injection must come before createAdapter below. Creating the adapter also creates
            // the presenter with groupId, so injecting later would give the presenter a null id.
            ARouter.getInstance().inject(this);
            // Child clicks, not whole-row clicks, drive the review actions, and the id of the
            // tapped child selects which action runs.
            this.createAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
                    if (!PatchProxy.proxy(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, 16133, new Class[]{RecyclerView.Adapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // Forwards the untyped callback to the typed overload below, which holds
                        // the logic.
                        onItemChildClick((BaseClickableRecyclerAdapter) adapter, view, position);
                    }
                }

                public void onItemChildClick(BaseClickableRecyclerAdapter adapter, View view, int position) {
                    if (!PatchProxy.proxy(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, 16132, new Class[]{BaseClickableRecyclerAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // The row is looked up by position at tap time and captured as wrapper.
                        // The later removal therefore targets that entry even if positions shift
                        // while the request is in flight.
                        final UserWrapper wrapper = (UserWrapper) GroupApplyListFragment.this.getPresenter().getItem(position);
                        UserBase user = wrapper.getUser();
                        // Child views other than the two icons fall through and do nothing.
                        if (view.getId() == R.id.rejectIv) {
                            ServiceLocator.getInstance().getService(ImApi.class).rejectGroupApply(GroupApplyListFragment.this.groupId, user.getUserid()).subscribe(new ToastingSubscriber<Object>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNext(Object o) {
                                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16134, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        // super runs first so the subscriber's own result handling
                                        // happens before the row is removed.
                                        super.onNext(o);
                                        // The entry is removed only when the reject request emits
                                        // a result. An error never reaches onNext, so the row
                                        // stays in the list.
                                        GroupApplyListFragment.this.getPresenter().removeItem(wrapper);
                                    }
                                }
                            });
                        } else if (view.getId() == R.id.agreeIv) {
                            ServiceLocator.getInstance().getService(ImApi.class).agreeGroupApply(GroupApplyListFragment.this.groupId, user.getUserid()).subscribe(new ToastingSubscriber<Object>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNext(Object o) {
                                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16135, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        super.onNext(o);
                                        // As with reject, the entry leaves the list only after the
                                        // agree request emits a result.
                                        GroupApplyListFragment.this.getPresenter().removeItem(wrapper);
                                    }
                                }
                            });
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16126, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            this.myTitleBar = (MyTitleBar) view.findViewById( R.id.myTitleBar);
            // Puts the shared title bar layout into simple mode with this list's title text.
            this.myTitleBar.setSimpleMode("审核列表");
        }
    }

    public BaseClickableRecyclerAdapter createAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16127, new Class[0], BaseClickableRecyclerAdapter.class);
        // Asks the provider for the "adapter" key. The factory below builds a
        // GroupApplyListAdapter bound to the presenter.
        return result.isSupported ? (BaseClickableRecyclerAdapter) result.result : (BaseClickableRecyclerAdapter) ObjectProvider.ofFragment(this).getOrCreate("adapter", new Func0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16137, new Class[0], Object.class);
                return result.isSupported ? result.result : this.createInstance();
            }

            public BaseClickableRecyclerAdapter createInstance() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16136, new Class[0], BaseClickableRecyclerAdapter.class);
                return result.isSupported ? (BaseClickableRecyclerAdapter) result.result : new GroupApplyListAdapter(GroupApplyListFragment.this.getPresenter());
            }
        });
    }

    @Override
    @NonNull
    public PageListPresenter getPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16128, new Class[0], PageListPresenter.class);
        // The factory builds a GroupApplyPresenter from the current groupId and this fragment, so
        // groupId must already be injected when it first runs.
        return result.isSupported ? (PageListPresenter) result.result : (PageListPresenter) ObjectProvider.ofFragment(this).getOrCreate("presenter", new Func0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16139, new Class[0], Object.class);
                return result.isSupported ? result.result : this.createInstance();
            }

            public PageListPresenter createInstance() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16138, new Class[0], PageListPresenter.class);
                return result.isSupported ? (PageListPresenter) result.result : new GroupApplyPresenter(GroupApplyListFragment.this.groupId, GroupApplyListFragment.this);
            }
        });
    }
}
