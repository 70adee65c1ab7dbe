/*
 * Bottom-sheet dialog for starting a room vote. newInstance clears every user's selected flag and
 * packs the session id and user list into arguments. initData reads them back and hands the list
 * to a grid adapter, and the two type options switch mVoteType between 1 and 2. The create button
 * gathers the ids of selected, non-placeholder users and passes them with the type and session id
 * to the presenter, whose createSucceed callback dismisses the dialog. Selection state lives on
 * the MicUserModel objects themselves, which the dialog and the adapter share.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.StringUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.view.RoomCreateView;
import com.obtara.module.room.mvp.presenter.RoomCreateVotePresenter;
import com.obtara.module.room.mvp.ui.adapter.VoteCreateAdapter;

import java.io.Serializable;
import java.util.List;

public class RoomCreateVoteDialog extends RoomBaseDialogFragment<RoomCreateVotePresenter> implements View.OnClickListener,RoomCreateView {

    private static final String BUNDLE_SESSION_ID = "bundle_session_id";
    private static final String BUNDLE_USER_LIST = "bundle_user_list";

    private RecyclerView mRecyclerView;
    private ImageView mTypeAllIv;
    private ImageView mTypeMicIv;
    private TextView mTypeAllTv;
    private TextView mTypeMicTv;

    /**
     * Built in initData with this dialog as its view, so the presenter reports back through
     * RoomCreateView callbacks such as createSucceed.
     */
    private RoomCreateVotePresenter mPresenter;

    private int mSessionId;
    /**
     * Becomes 1 when the mic option is tapped and 2 when the all option is tapped; initView starts
     * it at 2 to match the initially highlighted option.
     */
    private int mVoteType;
    private List<MicUserModel> mRoomUsers;


    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    /**
     * Relies on mRecyclerView already having been found by initView during onCreateView, since
     * otherwise setAdapter would be called on a null field. The adapter gets the same list
     * instance that onClickCreate later scans for selected flags.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
        mRoomUsers = (List<MicUserModel>) getArguments().getSerializable(BUNDLE_USER_LIST);

        mPresenter = new RoomCreateVotePresenter(this);

        VoteCreateAdapter adapter = new VoteCreateAdapter();
        adapter.setRoomUsers(mRoomUsers);
        mRecyclerView.setAdapter(adapter);
    }

    private void initView(View root) {
        mTypeMicTv = root.findViewById(R.id.create_dialog_type_mic_tv);
        mTypeAllTv = root.findViewById(R.id.create_dialog_type_all_tv);
        mTypeMicIv = root.findViewById(R.id.create_dialog_type_mic_iv);
        mTypeAllIv = root.findViewById(R.id.create_dialog_type_all_iv);
        mRecyclerView = root.findViewById(R.id.room_create_dialog_recycler_view);
        mTypeMicTv.setOnClickListener(this);
        mTypeAllTv.setOnClickListener(this);
        root.findViewById(R.id.room_create_vote_tv).setOnClickListener(this);
        // The stored type and the rendered highlight are set together so that a first create
        // request matches what is shown.
        mVoteType = 2;
        renderTypeView(2);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Clears selected on each passed model, so the caller's own objects start unselected. The list
     * must implement Serializable, or the cast throws ClassCastException.
     */
    public static RoomCreateVoteDialog newInstance(int sessionId, List<MicUserModel> users) {
        for (MicUserModel user : users) {
            user.setSelected(false);
        }
        RoomCreateVoteDialog dialog = new RoomCreateVoteDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_SESSION_ID, sessionId);
        bundle.putSerializable(BUNDLE_USER_LIST, (Serializable) users);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void hideLoading() {
        RoomCreateView.super.hideLoading();
    }

    @Override
    public void killMyself() {
        RoomCreateView.super.killMyself();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        RoomCreateView.super.launchActivity(intent);
    }

    @Override
    public void showLoading() {
        RoomCreateView.super.showLoading();
    }

    /**
     * Builds a comma-separated id string with no leading comma: selected users with ids 5 and 9
     * plus a placeholder give "5,9". Placeholder slots are skipped even if flagged.
     */
    private void onClickCreate() {
        if (mVoteType == -1) {
            return;
        }
        String userIds = "";
        for (MicUserModel user : mRoomUsers) {
            if (!MicUserModel.isPlaceHolderUser(user) && user.isSelected()) {
                userIds += StringUtil.isEmpty(userIds) ? user.getUserInfo().getUserid() : ("," + user.getUserInfo().getUserid());
            }
        }
        // With no one selected, a failure snackbar appears and no request is sent.
        if (StringUtil.isEmpty(userIds)) {
            SnackbarUtils.showFailure(R.string.room_create_error_no_user);
            return;
        }
        mPresenter.createVote(userIds, mVoteType, mSessionId);
    }

    /**
     * A type other than 1 or 2 leaves both options unchanged.
     */
    private void renderTypeView(int type) {
        if (type == 1) {
            mTypeMicTv.setSelected(true);
            mTypeMicIv.setVisibility(View.VISIBLE);
            mTypeAllTv.setSelected(false);
            mTypeAllIv.setVisibility(View.GONE);
        } else if (type == 2) {
            mTypeMicTv.setSelected(false);
            mTypeMicIv.setVisibility(View.GONE);
            mTypeAllTv.setSelected(true);
            mTypeAllIv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_create_vote_tv) {
            onClickCreate();
        } else if (v.getId() == R.id.create_dialog_type_mic_tv) {
            mVoteType = 1;
            renderTypeView(1);
        } else if (v.getId() == R.id.create_dialog_type_all_tv) {
            mVoteType = 2;
            renderTypeView(2);
        }
    }

    @Override
    public void createSucceed() {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // Both a tap outside and the back key close the dialog.
        setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_dialog_create_vote, null);
        initView(view);
        return view;
    }

    /**
     * Window attributes are set here, after the dialog window exists, so they take precedence over
     * the theme: full width, content height, pinned to the bottom edge.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;

        // A BitmapDrawable with no bitmap draws nothing, so only the inflated layout's own
        // background is visible.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setAttributes(lp);

    }

}
