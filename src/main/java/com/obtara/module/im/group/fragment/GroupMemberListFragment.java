/*
 * Lists a group's members as typed rows and lets the user act on a member through a menu whose
 * items depend on both users' roles. The group detail, including the user's own role, is read from
 * the activity's GroupMemberViewModel each time it is needed. Each action calls ImApi, observes
 * the result on the main thread, and, apart from the transfer, hands it to ReloadSubscriber, which
 * reloads the whole list on success. The presenter and the adapter are fetched through
 * ObjectProvider by fixed keys, so every call site reuses one instance instead of building a new
 * one.
 */
package com.obtara.module.im.group.fragment;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.adapter.GroupMemberListAdapter;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupMember;
import com.obtara.module.im.group.bean.GroupMemberWrapperBean;
import com.obtara.module.im.group.dialog.GroupMemberTimeDialog;
import com.obtara.module.im.group.presenter.GroupMemberPresenter;
import com.obtara.module.im.group.viewmodel.GroupMemberViewModel;
import com.utils.ViewModelUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One tab of the member screen (members or visitors, see GroupMemberWrapperFragment): the members
 * by role. A leader can make a member a manager or not, hand over the group, mute and remove; a
 * manager can mute and remove members below him; the search row opens the member search. The
 * group (with the user's role) comes from the screen's GroupMemberViewModel.
 */
public class GroupMemberListFragment extends BasePageListFragment<GroupMemberWrapperBean> {

    @NonNull
    @Override
    public GroupMemberPresenter getPresenter() {
        // The presenter is built from the fragment's arguments; the adapter constructor and every
        // click handler reach it through this method.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new GroupMemberPresenter(getArguments()));
    }

    @Override
    public BaseRecyclerAdapter<GroupMemberWrapperBean> getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", MemberAdapter::new);
    }

    /**
     * The lookup uses the activity rather than the fragment, so every tab of the screen reads the
     * same group.
     */
    GroupMemberViewModel viewModel() {
        return ViewModelUtils.getViewModel(getActivity(), GroupMemberViewModel.class);
    }

    /** The member rows' "more" button opens the actions the user's role allows on that member. */
    public class MemberAdapter extends GroupMemberListAdapter {
        MemberAdapter() {
            super(getPresenter());
            // The role is read once, when the adapter is built; if the group has not loaded yet,
            // the rows are drawn for a visitor.
            GroupDetailBean group = viewModel().groupDetailBeanMutableLiveData.getValue();
            setGroupRole(group == null ? GroupRole.visitor.getValue() : group.getRole());
            setOnItemChildClickListener((adapter, view, position) -> {
                GroupMemberWrapperBean bean = getPresenter().getItem(position);
                // Only member rows (type 1) open the menu; role headers, the search row and the
                // all-members row do not.
                if (view.getId() == R.id.moreIv && bean.getType() == 1) {
                    new MemberHolder((GroupMember) bean.getObject()).showActions(view);
                } else if (view.getId() == R.id.search) {
                    // The search needs the group id and the user's role, so the tap does nothing
                    // until the group detail has loaded.
                    GroupDetailBean detail = viewModel().groupDetailBeanMutableLiveData.getValue();
                    if (detail == null) {
                        return;
                    }
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/im/findgroupmember")
                            .withString("groupId", detail.getGroup().getGroupId()).withInt("ownerRole", detail.getRole())
                            .navigation(getActivity());
                }
            });
        }

        /** The member whose actions are open. */
        public class MemberHolder {
            final GroupMember member;

            MemberHolder(GroupMember member) {
                this.member = member;
            }

            GroupMemberListFragment fragment() {
                return GroupMemberListFragment.this;
            }

            void showActions(View anchor) {
                GroupDetailBean group = viewModel().groupDetailBeanMutableLiveData.getValue();
                // Roles compare by value: the menu opens only when the user's role is strictly
                // above the member's, so peers and the user's own row get nothing.
                if (group == null || group.getRole() <= member.getRole()) {
                    return;
                }
                String groupId = group.getGroup().getGroupId();
                String userId = member.getUser().getUserid();
                ImApi api = ServiceLocator.getInstance().getService(ImApi.class);
                // labels and actions are parallel lists: the dialog's item index picks the
                // Runnable at the same index.
                List<String> labels = new ArrayList<>();
                List<Runnable> actions = new ArrayList<>();
                // Only the leader gets the manager toggle and the transfer.
                if (group.getRole() == GroupRole.leader.getValue()) {
                    boolean manager = member.getRole() == GroupRole.manager.getValue();
                    labels.add(getString(manager ? R.string.im_group_unset_manager : R.string.im_group_set_manager));
                    // The toggle sets a manager back to member, and any other role to manager.
                    actions.add(() -> api.setGroupMemberRole(groupId, userId, manager ? GroupRole.member.getValue() : GroupRole.manager.getValue())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ReloadSubscriber()));
                    labels.add(getString(R.string.im_group_transfer));
                    // The transfer result goes to GroupTransferSubscriber with this holder, the
                    // group and the view model instead of to ReloadSubscriber.
                    actions.add(() -> api.transferGroup(groupId, userId).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new GroupTransferSubscriber(this, true, group, viewModel())));
                }
                labels.add(getString(R.string.im_group_mute));
                actions.add(() -> {
                    // Muting first asks in GroupMemberTimeDialog; the value chosen there is passed
                    // to muteGroupMember as it is.
                    GroupMemberTimeDialog dialog = new GroupMemberTimeDialog(anchor.getContext());
                    dialog.setCallback(choice -> api.muteGroupMember(groupId, userId, choice)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ReloadSubscriber()));
                    dialog.show();
                });
                labels.add(getString(R.string.im_group_remove));
                actions.add(() -> api.removeGroupMember(groupId, userId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReloadSubscriber()));
                // Example: a leader on a manager sees unset manager, transfer, mute, remove, and
                // picking index 2 runs the mute action; a manager on a member sees only mute and
                // remove.
                new AlertDialog.Builder(anchor.getContext())
                        .setItems(labels.toArray(new String[0]), (d, which) -> actions.get(which).run())
                        .show();
            }
        }
    }

    /**
     * Results are delivered on the main thread, so onNext can reload the list directly.
     */
    private class ReloadSubscriber extends ToastingSubscriber<Object> {
        ReloadSubscriber() {
            super(true);
        }

        @Override
        public void onNext(Object o) {
            super.onNext(o);
            // After any successful change the whole list reloads, so the rows show the new roles
            // or membership.
            getPresenter().reload();
        }
    }
}
