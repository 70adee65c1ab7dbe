/*
 * Binds the presenter's ready-song items to rows and decides, per row, which action buttons
 * appear. The constructor works out once who is logged in and whether that user owns the room,
 * using the fragment's arguments. Each bind then passes those flags to the view holder and
 * installs a listener that sends the delete button to the presenter's moveToTop and the up button
 * to removeFromReady.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.SessionInfoBase;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

public class SongChooseReadyAdapter extends BaseRecyclerAdapter<RoomSongReadyBean> {
    private SongChooseReadyPresenter mPresenter;

    /**
     * 是否为房主用户
     */
    private boolean isRoomOwner = false;
    /**
     * 当前登录用户ID
     */
    private String curUserId = "";

    protected SongChooseReadyAdapter(SongChooseReadyPresenter presenter, SongChooseReadyFragment fragment) {
        super(presenter);
        this.mPresenter = presenter;

        // When this lookup returns null, curUserId keeps its default and the owner check below
        // compares against it.
        LoginService mLoginService = (LoginService) ARouter.getInstance()
                .build("/login/service/LoginService")
                .navigation();
        if (mLoginService != null) {
            curUserId = mLoginService.getUserId();
        }

        Bundle args = fragment.getArguments();
        if (args != null) {
            // The session info must sit under this key in the fragment's arguments; without it, or
            // without an owner, isRoomOwner stays false.
            SessionInfoBase mSessionInfo = (SessionInfo) args.getSerializable("bd_sessioninfo");
            if (mSessionInfo != null && mSessionInfo.getOwner() != null) {
                isRoomOwner = mSessionInfo.getOwner().getUserid().equals(curUserId);
            }
        }
    }

    /**
     * The room owner sees delete on every row; anyone else sees it only on rows whose userid
     * equals their own, and a null userid never matches.
     */
    private boolean checkShowDel(String userid) {
        if (isRoomOwner) return true;
        return curUserId.equals(userid);
    }

    /**
     * Only the room owner gets the up button, whoever requested the song.
     */
    private boolean checkShowUp(String userid) {
        if (isRoomOwner) return true;
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SongChooseReadyViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SongChooseReadyViewHolder songChooseReadyViewHolder = ((SongChooseReadyViewHolder) holder);
        // Without a presenter there is no item to bind, so the row is left as it was.
        if (mPresenter == null) return;
        final RoomSongReadyBean mBean = mPresenter.getItem(position);

        // The listener is replaced on every bind, so a click refers to the bean and position of
        // the latest bind.
        songChooseReadyViewHolder.setListItemListener(new SongChooseReadyViewHolder.ItemListener() {
            @Override
            public void onDelete(RoomSongReadyBean bean) {
                if (mPresenter != null) mPresenter.moveToTop(bean);
            }

            @Override
            public void onUp(RoomSongReadyBean bean, int position) {
                // Position 0 is skipped because removeFromReady would only move the bean to index
                // 0, where it already is.
                if (position != 0) mPresenter.removeFromReady(bean);
            }
        });
        songChooseReadyViewHolder.onBind(mBean, checkShowDel(mBean.getUserid()), checkShowUp(mBean.getUserid()), position);
    }
}
