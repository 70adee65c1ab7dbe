/*
 * Shows the paged list of RoomFansAndFollowModel users for a room and lets the user invite one of
 * them. onViewCreated reads the SessionInfo from the arguments and looks up the IM MessageService
 * before handing over to the base list fragment. getPresenter builds a RoomFansAndFollowPager from
 * that SessionInfo, and getAdapter builds the adapter over that presenter. An invite tap flows
 * from the adapter to onInviteClick, which packs the room and the target user into a Bundle for
 * the message service and reports two click events.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.room.bean.RoomInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.RoomFansAndFollowModel;

import rx.functions.Func0;

public class LiveRoomFollowListFragment extends BaseListFragment<RoomFansAndFollowModel>{
    private SessionInfo sessionInfo;
    private MessageService messageService;

    public LiveRoomFollowListFragment(){
    }
    @Override
    protected BaseRecyclerAdapter<RoomFansAndFollowModel> getAdapter(){
        // ObjectProvider is given the key "adapter" and a factory. The factory uses the
        // one-argument constructor, so room data for invites comes from this fragment's
        // sessionInfo.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<BaseRecyclerAdapter<RoomFansAndFollowModel>>() {
            @Override
            public BaseRecyclerAdapter<RoomFansAndFollowModel> call() {
                LiveRoomFollowListAdapter adapter = new LiveRoomFollowListAdapter(getPresenter());
                adapter.setClickInviteListener(new LiveRoomFollowListAdapter.ClickInviteListener() {
                    @Override
                    public void onInviteClick(RoomFansAndFollowModel roomFansAndFollowModel) {
                        // Nothing is sent or reported if the item, the message service or the
                        // session is missing.
                        if (roomFansAndFollowModel != null && messageService != null) {
                            if(ValidationUtils.isNull(sessionInfo)) return;
                            RoomInfo roomInfo = sessionInfo.getRoomInfo();
                            ActionNodeReport.reportClick(PageNames.getPageName(getContext()), "点歌",
                                    MapUtil.toMap("roomid", roomInfo.getSessionId()), MapUtil.toMap("playmode",roomInfo.getPlayMode()));

                            // The Bundle carries the session id as a string (id 1024 becomes
                            // "1024"), the room title, the owner's nickname and tiny head photo
                            // URL, and the presenter's room URL. It also holds the invited user's
                            // id and the whole user info object, which putSerializable needs to be
                            // Serializable.
                            Bundle bundle = new Bundle();
                            bundle.putString("sessionid", String.valueOf(roomInfo.getSessionId()));
                            bundle.putString("roomname", roomInfo.getTitle());
                            bundle.putString("ownername", sessionInfo.getOwner().getNickname());
                            bundle.putString("image", ImageManager.getDisplayUrl(sessionInfo.getOwner().getHeadphoto(), ImageManager.ImageType.TINY));
                            bundle.putString("url", getPresenter().getRoomUrl());
                            bundle.putString("targetId", roomFansAndFollowModel.getUserInfo().getUserid());
                            bundle.putSerializable("userinfo", roomFansAndFollowModel.getUserInfo());
                            messageService.restoreMessage(bundle);
                            // The context is cast to PageNodeOwner for the page node, so a host of another
                            // type throws ClassCastException.
                            ActionNodeReport.reportClick(PageNames.getPageName(getContext()), "邀请",
                                    PageNames.collectExtraParams((PageNodeOwner) getContext()));
                        }
                    }
                });
                return adapter;
            }
        });
    }

    @Override
    protected PagingListView.EmptyViewRenderer<RoomFansAndFollowModel> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<RoomFansAndFollowModel>() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // The empty view shows a fixed message and hides its retry button, so the empty
                // state offers no retry.
                refreshLayout.setEmptyText("暂无相互关注的人");
                refreshLayout.showEmptyView();
                refreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here. Both fields are set before super.onViewCreated, so
        // a presenter created from then on gets the session, because getPresenter passes the
        // field's current value.
        sessionInfo = (SessionInfo)getArguments().getSerializable("arg_session_info");
        // 通过路由获取IM消息服务
        messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();

        super.onViewCreated(view, savedInstanceState);
        CbRefreshLayout refreshLayout = view.findViewById(com.obtara.module.core.R.id.swipe_refresh);
        // Pull handling on the base layout's refresh view is switched off, with both flags false.
        refreshLayout.setPullEnabled(false,false);
    }

    @Override
    @NonNull
    protected RoomFansAndFollowPager getPresenter() {
        // The pager gets the sessionInfo value present at its creation, so this should not first
        // run before onViewCreated has set the field.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new RoomFansAndFollowPager(sessionInfo));
    }
}
