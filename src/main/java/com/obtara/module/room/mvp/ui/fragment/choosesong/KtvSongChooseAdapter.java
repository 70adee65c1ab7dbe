/*
 * Binds the KTV queue of songs ready to sing, where each row's buttons depend on whether the
 * current user may manage the room and whether that song is being sung. The constructor reads the
 * session from the fragment's arguments and looks up the current user id through LoginService,
 * then works out the manager flag once. Each bind then combines that flag with the song's singing
 * state. Row actions go back to the same presenter that supplies the items.
 */
package com.obtara.module.room.mvp.ui.fragment.choosesong;

import com.alibaba.android.arouter.launcher.ARouter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

/**
 * KTV点歌台列表适配器
 */
public class KtvSongChooseAdapter extends BaseRecyclerAdapter<RoomSongReadyBean> {

    /**
     * Paging presenter that supplies items by position and receives row actions; it is also handed
     * to the base adapter.
     */
    private KtvSongChoosePager mPresenter;
    /**
     * Set once in init: true for the owner of a single room or a manager of a group room, and left
     * false when the fragment has no arguments.
     */
    private boolean isRoomOwner = false;
    /**
     * Compared with each song's userid so that ordinary users can delete their own queued songs.
     */
    private String curUserId = "";
    /**
     * Read from the "sessionInfo" argument; while it is null, click reports are skipped and both
     * role checks return false.
     */
    private SessionInfo sessionInfo;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        KtvSongChooseViewHolder choosesongItemVH = (KtvSongChooseViewHolder) holder;
        // Without a presenter the row is not rebound and keeps whatever it showed before.
        if (mPresenter == null) return;
        final RoomSongReadyBean item = mPresenter.getItem(position);
        // A new listener is set on every bind, so a recycled holder never acts on the song from
        // its previous position.
        choosesongItemVH.setListItemListener(new KtvSongChooseViewHolder.ItemActionListener() {
            @Override
            public void onDelete(RoomSongReadyBean readySongBean) {
                if (mPresenter != null) {
                    mPresenter.stopSong(readySongBean);
                }
            }

            @Override
            public void onChange(RoomSongReadyBean readySongBean) {
                // Switching songs always posts a ChooseSongPlaceholder on the event bus, but the
                // click is reported only when room info is present.
                FlowableEventBus.getInstance().post(new ChooseSongPlaceholder());
                if (sessionInfo != null && sessionInfo.getRoomInfo() != null) {
                    ActionNodeReport.reportClick("KTV房间页", "半屏点歌台-切歌按钮", MapUtil.toMultiMap(MapUtil.KV.of("roomid", sessionInfo.getRoomInfo().getSessionId())));
                }
            }

            @Override
            public void onMoveUp(RoomSongReadyBean readySongBean, int position) {
                // 前两项不处理
                if(position > 1) {
                    if (mPresenter != null) {
                        mPresenter.deleteSong(readySongBean);
                    }
                }
            }
        });
        // For example, a manager looking at a song with issinging 1 gets only the change button;
        // with issinging 0 the same manager gets delete and move-up instead.
        choosesongItemVH.onBind(item, checkShowIsSing(item), checkShowChangeBtn(item), checkShowDel(item), checkShowUp(item),position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return KtvSongChooseViewHolder.create(viewGroup);
    }

    private LoginService loginService;
    private Bundle bundle;
    public KtvSongChooseAdapter(KtvSongChoosePager presenter, KtvSongChooseFragment fragment) {
        super(presenter);
        this.mPresenter = presenter;
        // The arguments are read here, so they must already be set when the adapter is first
        // created.
        bundle = fragment.getArguments();
        init();
    }

    private void init() {
        // Resolved by route path; if nothing is returned, curUserId stays at its initial value.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null) {
            curUserId = loginService.getUserId();
        }
        if (bundle != null) {
            sessionInfo = (SessionInfo) bundle.getSerializable("sessionInfo");
            // Either role grants full control over the queue.
            if (isRoomOwnerForSingleRoom() || isGroupChatManager()) {
                isRoomOwner = true;
            } else {
                isRoomOwner = false;
            }
        }

    }

    /**
     * 当前是否是群聊天
     */
    public boolean isGroupChatRoom() {
        if (sessionInfo != null && sessionInfo.getRoomInfo() != null) {
            return sessionInfo.getRoomInfo().isGroupRoomInfo();
        }

        return false;
    }

    /**
     * 单聊房房主校验
     */
    public boolean isRoomOwnerForSingleRoom() {
        if (sessionInfo != null && sessionInfo.getOwner() != null) return sessionInfo.getOwner().getUserid().equals(curUserId);
        return false;
    }

    /**
     * 校验群聊房管理员
     */
    public boolean isGroupChatManager() {
        // isGroupChatRoom has already rejected a null sessionInfo, so the dereference here is only
        // reached when it is present.
        if (isGroupChatRoom() && sessionInfo.getGroupInfo() != null) {
            return sessionInfo.getGroupInfo().isGroupManager();
        }

        return false;
    }

    /**
     * issinging 1 means the song is being sung and 0 means it is queued; any other value turns off
     * all four row flags.
     */
    private boolean checkShowIsSing(RoomSongReadyBean readySongBean) {
        // 非房主且歌曲正在演唱
        return !isRoomOwner && readySongBean.getIssinging() == 1;
    }

    private boolean checkShowChangeBtn(RoomSongReadyBean readySongBean) {
        return isRoomOwner && readySongBean.getIssinging() == 1;
    }

    private boolean checkShowDel(RoomSongReadyBean readySongBean) {
        // For example, user "u1" who is not a manager sees delete on a queued song whose userid is
        // "u1", but not move-up.
        return (isRoomOwner || (curUserId.equals(readySongBean.getUserid())))
                && readySongBean.getIssinging() == 0;
    }

    private boolean checkShowUp(RoomSongReadyBean readySongBean) {
        return isRoomOwner && readySongBean.getIssinging() == 0;
    }
}
