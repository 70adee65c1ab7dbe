/*
 * Shows a bottom sheet of room tools: vote, punish (owner only) and mute-all. newInstance stores
 * the session id and owner flag in the arguments. onCreateView reads them and creates the
 * presenter through initDatas before initView, because initView decides whether punish is shown.
 * Vote and punish are forwarded to the ToolListener and close the sheet. Mute-all goes to
 * RoomToolPresenter, and the sheet only re-renders when the presenter calls back muteAllSucceed
 * with the new status.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.view.MuteAllView;
import com.obtara.module.room.mvp.presenter.RoomToolPresenter;

public class RoomToolDialog extends RoomBaseDialogFragment<RoomToolPresenter> implements View.OnClickListener, MuteAllView {
    private static final String BUNDLE_USER_ROOM_OWNER = "bundle_room_owner";
    private static final String BUNDLE_SESSION_ID = "bundle_session_id";
    private ToolListener mToolListeners;
    private TextView mMuteTv;
    private boolean mIsRoomOwner;
    private RoomToolPresenter mPresenter;
    private int mSessionId;
    /**
     * 1 renders as muted and any other value as unmuted; every new instance starts at 0.
     */
    private int mMuteStatus = 0;
    private TextView mPunishTv;

    /**
     * The only way the arguments get set, and initDatas reads them without a null check.
     */
    public static RoomToolDialog newInstance(int sessionId, boolean isOwner) {
        RoomToolDialog dialog = new RoomToolDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_SESSION_ID, sessionId);
        bundle.putBoolean(BUNDLE_USER_ROOM_OWNER, isOwner);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void initView(View view) {
        mMuteTv = view.findViewById(R.id.room_tool_mute_tv);
        mMuteTv.setOnClickListener(this);
        view.findViewById(R.id.room_tool_vote_tv).setOnClickListener(this);
        mPunishTv = view.findViewById(R.id.room_tool_punish_tv);
        if (mIsRoomOwner) {
            mPunishTv.setVisibility(View.VISIBLE);
            mPunishTv.setOnClickListener(this);
        } else {
            mPunishTv.setVisibility(View.GONE);
            mPunishTv.setOnClickListener(null);
        }
        renderMuteView();
    }

    private void renderMuteView() {
        // Green text and the muted icon when the status is 1; white text and the plain mute icon
        // otherwise.
        mMuteTv.setTextColor(getResources().getColor(mMuteStatus == 1 ? R.color.claw_green : R.color.public_white));
        mMuteTv.setCompoundDrawablesWithIntrinsicBounds(0, mMuteStatus == 1 ? R.drawable.room_tool_muted : R.drawable.room_tool_mute, 0, 0);
    }

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    /**
     * Called from onCreateView rather than onCreate, so the fields are set just before initView
     * uses them.
     */
    public void initDatas(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
        mIsRoomOwner = getArguments().getBoolean(BUNDLE_USER_ROOM_OWNER, false);
        mPresenter = new RoomToolPresenter(this);
    }

    @Override
    public void muteAllSucceed(int status) {
        SnackbarUtils.showSuccess(R.string.room_operation_success);
        mMuteStatus = status;
        renderMuteView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_tool_vote_tv) {
            if (mToolListeners != null) {
                mToolListeners.onVoteClick();
            }
            dismiss();
        } else if (v.getId() == R.id.room_tool_punish_tv) {
            if (mToolListeners != null) {
                mToolListeners.onPunishClick();
            }
            dismiss();
        } else if (v.getId() == R.id.room_tool_mute_tv) {
            // Sends the current status with the session id and leaves the sheet open, so the mute
            // icon can change in place once muteAllSucceed arrives.
            mPresenter.muteAll(mMuteStatus, mSessionId);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the sheet's width and position come from the window settings
        // in onStart.
        View view = inflater.inflate(R.layout.room_dialog_tool, null);
        initDatas(savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-width, content-height window at the bottom of the screen; the empty BitmapDrawable
        // background replaces the default dialog frame.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setBackgroundDrawable(new BitmapDrawable());
        win.setAttributes(params);
    }

    public void setToolListeners(ToolListener listeners) {
        mToolListeners = listeners;
    }

    @Override
    public void showMessage(@NonNull String message) {}

    public interface ToolListener {

        void onVoteClick();

        void onPunishClick();

    }

}
