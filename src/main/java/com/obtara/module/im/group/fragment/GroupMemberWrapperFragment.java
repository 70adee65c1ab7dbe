/*
 * Shows a group chat's member list in a titled tab pager: one members tab and one guests tab, or
 * only the members tab when the entry source argument equals "@入口". initView inflates the layout,
 * and onViewCreated binds the title bar, tab strip and pager. initData reads the GroupDetailBean
 * argument and requests fresh details for its group id through ImApi. When that request delivers,
 * the fresh bean goes to the activity-scoped GroupMemberViewModel, and getPagerInfos turns it into
 * the pager's tab list. The back button, or any non-empty SearchParams event on the event bus,
 * finishes the activity; from "@入口" the back button first posts an EmptyGroupBean.
 */
package com.obtara.module.im.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.ObjUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.utils.ViewModelUtils;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.EmptyGroupBean;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.search.SearchParams;
import com.obtara.module.im.group.viewmodel.GroupMemberViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberWrapperFragment extends BaseFragment {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class. Whenever the returned
     * result reports isSupported, the method returns that result, or does nothing, instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    MyTitleBar myTitleBar;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Bean from the "group_bean_id" argument. Only its group id is used, to request fresh details;
     * the loaded bean, not this one, feeds the view model and the tabs.
     */
    private GroupDetailBean groupDetailBean;

    private String enterSource;

    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos(GroupDetailBean groupDetailBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 16211, new Class[]{GroupDetailBean.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<PagerInfo<Class<? extends Fragment>>> infos = new ArrayList();
        Bundle memberBundle = new Bundle();
        // getGroup() must be non-null here, or this throws a NullPointerException before any tab
        // is built.
        memberBundle.putString("group_id", groupDetailBean.getGroup().getGroupId());
        memberBundle.putInt("enter_group_member_role", groupDetailBean.getRole());
        memberBundle.putString("group_member_type", "1");
        Bundle guestBundle = new Bundle();
        guestBundle.putString("group_id", groupDetailBean.getGroup().getGroupId());
        guestBundle.putString("group_member_type", "2");
        // The isEmpty test runs before equals, so a source that ObjUtil reports as empty takes the
        // two-tab branch without equals being called on it.
        if (ObjUtil.isEmpty(this.enterSource) || !this.enterSource.equals("@入口")) {
            infos.add(new PagerInfo(GroupMemberListFragment.class, "成员", memberBundle));
            infos.add(new PagerInfo(GroupMemberListFragment.class, "游客", guestBundle));
        } else {
            // The source is added to the members bundle only in this branch, so the list fragment
            // learns it was opened from "@入口".
            memberBundle.putString("enter_group_member_source", this.enterSource);
            infos.add(new PagerInfo(GroupMemberListFragment.class, "成员", memberBundle));
        }
        return infos;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 16210, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.initData(bundle);
            // getArguments() must be non-null. When the bean is missing, nothing below runs and
            // the pager never gets an adapter.
            this.groupDetailBean = (GroupDetailBean) getArguments().getSerializable("group_bean_id");
            if (this.groupDetailBean != null) {
                // The value is cast to String, so a non-String Serializable stored under this key
                // throws a ClassCastException.
                this.enterSource = (String) getArguments().getSerializable("enter_group_member_source");
                if (!ObjUtil.isEmpty(this.enterSource) && this.enterSource.equals("@入口")) {
                    // tabLayout is assigned in onViewCreated, so this relies on that having run
                    // first.
                    this.tabLayout.setVisibility(View.GONE);
                }
                ImApi imApi = ServiceLocator.getInstance().getService(ImApi.class);
                // The pager stays without an adapter until this subscriber's onNext delivers a
                // bean.
                // Held in mSubscriptions, which onDestroy clears, so the callback never meets a
                // destroyed fragment.
                this.mSubscriptions.add(imApi.getGroupDetail(this.groupDetailBean.getGroup().getGroupId()).subscribe(new ToastingSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16217, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            // The cast assumes getGroupDetail emits GroupDetailBean items.
                            onGroupDetailLoaded((GroupDetailBean) o);
                        }
                    }

                    public void onGroupDetailLoaded(GroupDetailBean groupDetailBean) {
                        if (!PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 16216, new Class[]{GroupDetailBean.class}, Void.TYPE).isSupported) {
                            // Publishing on the activity-scoped view model lets other observers in
                            // the same activity see the freshly loaded bean.
                            ViewModelUtils.getViewModel(GroupMemberWrapperFragment.this.getActivity(), GroupMemberViewModel.class).groupDetailBeanMutableLiveData.setValue(groupDetailBean);
                            // The child fragment manager makes the tab fragments children of this
                            // fragment. The role placed in the members bundle comes from the
                            // server's bean, not from the argument bean.
                            GroupMemberWrapperFragment.this.viewPager.setAdapter(new CommonPagerAdapter(GroupMemberWrapperFragment.this.getChildFragmentManager(), GroupMemberWrapperFragment.this.getContext(), GroupMemberWrapperFragment.this.getPagerInfos(groupDetailBean)));
                        }
                    }
                }));
            }
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16208, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated without attaching; the views inside are looked up in onViewCreated.
        return inflater.inflate(R.layout.im_group_member_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 16209, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, bundle);
            this.myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
            this.myTitleBar.setSimpleMode("群聊成员");
            this.tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            this.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            // The tabs are tied to the pager here, before initData's callback gives the pager an
            // adapter.
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.myTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16213, new Class[]{View.class}, Void.TYPE).isSupported) {
                        if (!ObjUtil.isEmpty(GroupMemberWrapperFragment.this.enterSource) && GroupMemberWrapperFragment.this.enterSource.equals("@入口")) {
                            // The event is posted only for the "@入口" source, and before
                            // finishActivity, so it is sent while this fragment is still alive.
                            FlowableEventBus.getInstance().post(new EmptyGroupBean());
                        }
                        GroupMemberWrapperFragment.this.finishActivity();
                        // Click tracking runs in both branches, so a click is recorded whether or
                        // not the proxied call handled it.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            });
            // Bus events are moved to the main thread and bound to this fragment's lifecycle
            // before subscribing, and the disposable is also kept in mCompositeDisposable.
            this.mCompositeDisposable.add(FlowableEventBus.getInstance().observe(SearchParams.class).observeOn(AndroidSchedulers.mainThread()).compose(provideLifecycleProvider().bindToLifecycle()).subscribe(new Consumer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Object o) throws Exception {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16215, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onSearchEvent((SearchParams) o);
                    }
                }

                public void onSearchEvent(SearchParams searchParams) throws Exception {
                    // The search content is not read: any non-empty SearchParams simply finishes
                    // the activity.
                    if (!PatchProxy.proxy(new Object[]{searchParams}, this, changeQuickRedirect, false, 16214, new Class[]{SearchParams.class}, Void.TYPE).isSupported && !ObjUtil.isEmpty(searchParams)) {
                        GroupMemberWrapperFragment.this.finishActivity();
                    }
                }
            }));
        }
    }
}
