/*
 * Shows a bottom-anchored vote for one round: a four-column grid of eight seats and a per-second
 * countdown that closes the dialog at zero. newInstance packs the session id, the CreateVote
 * payload and the room type into the arguments. initData reads them, lays the vote's users onto
 * eight placeholder seats, wires the adapter and starts the countdown. A tap records the chosen
 * seat and asks RoomVotePresenter to vote for its user in this session. voteSucceed then copies
 * the returned vote counts onto matching seats and marks the chosen one selected.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.claw.bean.VoteUser;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.view.VoteView;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;
import com.obtara.module.room.mvp.presenter.RoomVotePresenter;
import com.obtara.module.room.mvp.ui.adapter.VoteAdapter;
import com.obtara.module.room.websocket.model.CreateVote;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoomVoteDialog extends RoomBaseDialogFragment<RoomVotePresenter> implements VoteView {
    private static final String BUNDLE_SESSION_ID = "bundle_session_id";
    private static final String BUNDLE_CREATE_VOTE = "bundle_create_vote";
    private static final String BUNDLE_ROOM_TYPE = "bundle_room_type";

    private TextView mCountdownTv;
    private RecyclerView mRecyclerView;
    private VoteAdapter mAdapter;

    private RoomVotePresenter mPresenter;
    private int mSessionId; //创建本次投票轮次的sessionId
    private CreateVote mCreateVote;

    private List<MicUserModel> mRoomUsers = new ArrayList<>();
    private MicUserModel mVoteUser; // 记录我投票给了谁
    /**
     * The room type from the arguments; it decides how vote users are placed on seats.
     */
    private int mRoomPlayMode;


    private void initView(View view) {
        mCountdownTv = view.findViewById(R.id.vote_dialog_countdown);
        mRecyclerView = view.findViewById(R.id.vote_dialog_recycler_view);
        // Four columns hold the eight seats in two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    /**
     * @param sessionId  表示本次投票所处的轮次
     */
    public static RoomVoteDialog newInstance(int sessionId, CreateVote createVote, int roomType) {
        // Values go into fragment arguments, so they are still there when the fragment is
        // re-created.
        RoomVoteDialog dialog = new RoomVoteDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_SESSION_ID, sessionId);
        bundle.putSerializable(BUNDLE_CREATE_VOTE, createVote);
        bundle.putInt(BUNDLE_ROOM_TYPE, roomType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Requires arguments built by newInstance. mRecyclerView must already be set by initView,
        // since setAdapter is called on it below.
        mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
        mCreateVote = (CreateVote) getArguments().getSerializable(BUNDLE_CREATE_VOTE);
        mRoomPlayMode = getArguments().getInt(BUNDLE_ROOM_TYPE);
        // Eight placeholder guests, one per seat index 0–7, give every grid cell a model before
        // the real users are placed.
        for (int i = 0; i < 8; i++) {
            mRoomUsers.add(MicUserModel.newAudioGuest(i));
        }
        List<MicUserModel> voteMicUserModels = mCreateVote.getUserlist();
        for (int i = 0; i < voteMicUserModels.size(); i++) {
            MicUserModel userModel = voteMicUserModels.get(i);
            // KTV rooms place users in list order, so the list may hold at most eight. Mic rooms
            // place each user at its 1-based getIndex(), so index 3 lands in cell 2. Any other
            // room type keeps only placeholders.
            if (mRoomPlayMode == RoomBaseActivity.ROOM_KTV_TYPE) {
                mRoomUsers.set(i, userModel);
            } else if (mRoomPlayMode == RoomBaseActivity.ROOM_MIC_TYPE) {
                mRoomUsers.set(userModel.getIndex() - 1, userModel);
            }
        }

        mPresenter = new RoomVotePresenter(this);
        mAdapter = new VoteAdapter();
        mAdapter.setRoomUsers(mRoomUsers);
        mAdapter.setOnItemClickListener(new VoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MicUserModel model) {
                // Kept so voteSucceed can mark the cell the user picked.
                mVoteUser = model;
                mPresenter.vote(mVoteUser.getUserInfo().getUserid(), mSessionId);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // intervalRange emits 0 through duration, the first at once and then one per second. For a
        // duration of 10 that is 11 emissions, showing 10 down to 0 over ten seconds.
        mSubscriptions.add(Observable.intervalRange(0, mCreateVote.getDuration() + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int time = (int) (mCreateVote.getDuration() - aLong);
                        // Dismisses on the final emission, when time reaches 0.
                        if (time == 0) {
                            dismiss();
                        }
                        mCountdownTv.setText(getString(R.string.room_vote_countdown, time));
                    }
                }));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both a touch outside the dialog and the back key close it.
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.room_dialog_vote, null);
        initView(contentView);
        return contentView;
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        VoteView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        VoteView.super.killMyself();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height, pinned to the bottom; this is set in onStart because the
        // dialog window exists by then.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // A BitmapDrawable without a bitmap draws nothing, so it replaces the theme's window
        // background.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(params);
    }

    @Override
    public void voteSucceed(List<VoteUser> voteUsers) {
        // Matches the returned counts to seats by user id. The break stops at the first seat with
        // that id, and a returned user with no seat is skipped.
        for (VoteUser voteUser : voteUsers) {
            for (MicUserModel user : mRoomUsers) {
                if (TextUtils.equals(voteUser.getUserid(), user.getUserInfo().getUserid())) {
                    user.setVote(voteUser.getVote());
                    break;
                }
            }
        }
        // Relies on a tap having set mVoteUser before the vote succeeded.
        mVoteUser.setSelected(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        VoteView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        VoteView.super.hideLoading();
    }

}
