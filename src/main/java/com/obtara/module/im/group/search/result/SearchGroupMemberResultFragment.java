/*
 * Shows the members that match a search within one group and handles taps on them. Its arguments
 * supply the group id, the user's role and the entry source, and a missing bundle counts as an
 * empty one. Each search sets the presenter's keyword and reloads it. A tap on a row posts the
 * member's nickname with the group id as a SearchParams on FlowableEventBus and finishes the
 * activity. The avatar opens the member's page, and the "more" button offers the group transfer
 * only to a leader.
 */
package com.obtara.module.im.group.search.result;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupMember;
import com.obtara.module.im.group.search.SearchParams;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The results of the group member search (GroupMemberSearchActivity): the members whose name holds
 * the keyword. A tap on the avatar opens the member's page; the leader's "more" button hands the
 * group over to the member. From the "@" entry a tap picks the member (a SearchParams with the
 * name on the bus) and closes the search.
 */
public class SearchGroupMemberResultFragment extends BaseSearchPageListFragment<GroupMember> {

    @NonNull
    @Override
    public GroupMemberPager getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", () -> {
            GroupMemberPager pager = new GroupMemberPager();
            // With no arguments the group id is null and the role is 0, the getInt default.
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            pager.setGroupId(args.getString("group_id"));
            pager.setOwnerRole(args.getInt("enter_group_member_role"));
            return pager;
        });
    }

    @Override
    protected SearchGroupMemberResultAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", () -> {
            SearchGroupMemberResultAdapter adapter = new SearchGroupMemberResultAdapter(getPresenter());
            // The entry source is given to the adapter when the adapter is created, before any row
            // is bound.
            adapter.setEnterSource(getArguments() == null ? "" : getArguments().getString("enter_group_member_source"));
            adapter.setOnItemChildClickListener(new ItemChildClickListener());
            // A tap on the row body picks the member, while taps on the avatar or the "more"
            // button go to ItemChildClickListener.
            adapter.setOnItemClickListener((a, view, position) -> pick(getPresenter().getItem(position)));
            return adapter;
        });
    }

    @Override
    protected void onSearch(String keyword) {
        showLoadingView();
        // The keyword is set before reload, so the reload searches with the new keyword.
        getPresenter().setKeyword(keyword);
        getPresenter().reload();
    }

    /**
     * The member's nickname travels as the SearchParams keyword, so whoever listens for
     * SearchParams on the bus receives the name and the group id.
     */
    private void pick(GroupMember member) {
        SearchParams params = new SearchParams();
        params.setKeyword(member.getUser().getNickname());
        params.setGroupId(getArguments() == null ? null : getArguments().getString("group_id"));
        FlowableEventBus.getInstance().post(params);
        // getActivity() is null once the fragment is detached; closing is then skipped, though the
        // post has already gone out.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Avatar: the member's page; "more": the leader may hand the group over to the member. */
    public class ItemChildClickListener implements OnItemChildClickListener<BaseClickableRecyclerAdapter<GroupMember>> {
        final SearchGroupMemberResultFragment fragment = SearchGroupMemberResultFragment.this;

        @Override
        public void onItemChildClick(BaseClickableRecyclerAdapter<GroupMember> adapter, View view, int position) {
            GroupMember member = getPresenter().getItem(position);
            if (view.getId() == R.id.avatorIv) {
                ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + member.getUser().getUserid())).navigation();
            } else if (view.getId() == R.id.moreIv && getArguments() != null
                    && getArguments().getInt("enter_group_member_role") == GroupRole.leader.getValue()
                    && member.getRole() != GroupRole.leader.getValue()) {
                // The menu holds the transfer item alone, and only when the arguments mark the
                // user as leader and the member is not the leader; otherwise the tap does nothing.
                new AlertDialog.Builder(view.getContext())
                        .setItems(new String[]{getString(R.string.im_group_transfer)}, (d, which) -> new TransferClickListener(this, member).run())
                        .show();
            }
        }

        /** Hands the group over; MoveMemberSubscriber reloads the results when it is done. */
        public class TransferClickListener implements Runnable {
            final ItemChildClickListener page;
            final GroupMember member;

            TransferClickListener(ItemChildClickListener page, GroupMember member) {
                this.page = page;
                this.member = member;
            }

            @Override
            public void run() {
                // The group id is read from the arguments again, and the result is observed on the
                // main thread and handed to MoveMemberSubscriber with this listener.
                ServiceLocator.getInstance().getService(ImApi.class)
                        .transferGroup(getArguments().getString("group_id"), member.getUser().getUserid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MoveMemberSubscriber(this, true));
            }
        }
    }
}
