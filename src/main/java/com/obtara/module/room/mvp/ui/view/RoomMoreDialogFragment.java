/*
 * Shows a top-anchored "more" menu for a room, with entries that depend on whether the current
 * user owns the room. A static show method packs the room state into the fragment arguments.
 * onCreate then builds the privacy presenter and looks up ClawService through ARouter.
 * onViewCreated reads the arguments back, resolves the current user id from LoginService and only
 * then calls initView, because the labels and visibility depend on those fields. Clicks on
 * exit/close and settings go to the MoreDialogListener, the privacy toggle goes to the presenter,
 * and report and feedback go to ClawService.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.graphics.Color;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;

public class RoomMoreDialogFragment extends RoomBaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "RoomMainExitRoomDialogF";
    /**
     * Argument keys, written by the show overloads and read in onViewCreated; the "private" key
     * holds an int, not a boolean.
     */
    private static final String TYPE_ROOM_IS_PRIVATE = "room_is_private";
    private static final String TYPE_ROOM_IS_ROOM_OWNER = "room_is_owner";
    private static final String TYPE_ROOM_PASS_WORD = "room_pass_word";
    private static final String TYPE_ROOM_SESSION_ID = "room_session_id";
    private static final String TYPE_ROOM_OWNER_ID = "room_owner_id";
    /**
     * Passed to ClawService.shareWork as the report source when a non-owner reports the room.
     */
    public static final String REPORT_SOURCE_ROOM_TYPE = "room";

    private TextView mPrivateTv;
    private MoreDialogListener mMoreDialogListener;
    private boolean isOwner;
    /**
     * Privacy state from the arguments: 0 is shown as public and anything above 0 as private. It
     * stays 0 when the key is absent, because Bundle.getInt defaults to 0.
     */
    private int accessPermission;
    private String sessionId;
    private RoomPrivacyPresenter mPresenter;
    private String password;
    /**
     * Looked up through ARouter in onCreate and used only by the report and feedback clicks.
     */
    private ClawService clawService;
    private String mOwnerId;
    /**
     * Filled in onViewCreated from LoginService and left null if that service doesn't resolve; it
     * is handed as-is to openWorkDetail.
     */
    private String curUserId;

    /**
     * Must run after onViewCreated has read the arguments. Owners get the privacy toggle, settings
     * and a "close room" label; everyone else gets report and an "exit room" label.
     */
    private void initView(View view) {
        mPrivateTv = view.findViewById(R.id.room_private_tv);
        TextView reportTv = view.findViewById(R.id.room_report_tv);
        TextView feedbackTv = view.findViewById(R.id.room_feedback_tv);
        TextView exitTv = view.findViewById(R.id.room_exit_tv);
        TextView settingTv = view.findViewById(R.id.room_set_tv);
        mPrivateTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        exitTv.setOnClickListener(this);
        settingTv.setOnClickListener(this);
        showPrivateIv(accessPermission > 0);
        exitTv.setText(ResourceUtils.getString3(isOwner ? R.string.room_close_room : R.string.room_exit_room));
        mPrivateTv.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        reportTv.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        settingTv.setVisibility(isOwner ? View.VISIBLE : View.GONE);
    }

    /**
     * Full variant that also carries the privacy type and password, which the privacy toggle
     * forwards to the presenter. The listener is attached right after show(), and every listener
     * call in onClick is null-checked.
     */
    public static void show(FragmentManager fm, int privateType, String password, boolean isRoomOwner, String sessionId, String ownerId, MoreDialogListener listener) {
        RoomMoreDialogFragment dialog = new RoomMoreDialogFragment();
        Bundle bundle = BundleUtils.buildBundle(TYPE_ROOM_IS_PRIVATE, privateType);
        bundle.putBoolean(TYPE_ROOM_IS_ROOM_OWNER, isRoomOwner);
        bundle.putString(TYPE_ROOM_PASS_WORD, password);
        bundle.putString(TYPE_ROOM_SESSION_ID, sessionId);
        bundle.putString(TYPE_ROOM_OWNER_ID, ownerId);
        dialog.setArguments(bundle);
        dialog.show(fm, TAG);
        dialog.setMoreDialogListener(listener);
    }

    /**
     * Shorter variant with no privacy type or password: accessPermission reads 0 and password
     * reads null, so the toggle starts in the public state.
     */
    public static void show(FragmentManager fm, boolean isRoomOwner, String sessionId, String ownerId, MoreDialogListener listener) {
        RoomMoreDialogFragment dialog = new RoomMoreDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(TYPE_ROOM_IS_ROOM_OWNER, isRoomOwner);
        bundle.putString(TYPE_ROOM_SESSION_ID, sessionId);
        bundle.putString(TYPE_ROOM_OWNER_ID, ownerId);
        dialog.setArguments(bundle);
        dialog.show(fm, TAG);
        dialog.setMoreDialogListener(listener);
    }

    private void setMoreDialogListener(MoreDialogListener listener) {
        mMoreDialogListener = listener;
    }

    MoreDialogListener getMoreDialogListener() {
        return mMoreDialogListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_exit_tv) {
            // 退出房间或者关闭房间
            if (isOwner) {
                if (mMoreDialogListener != null) {
                    mMoreDialogListener.onCloseRoom();
                }
            } else {
                if (mMoreDialogListener != null) {
                    mMoreDialogListener.onExitRoom();
                }
            }
        } else if (v.getId() == R.id.room_private_tv) {
            // Flips the state for the request. For example, 0 becomes 2, and any non-zero value
            // such as 1 or 2 becomes 0. The dialog stays open and this click does not relabel the
            // toggle.
            int status = accessPermission == 0 ? 2 : 0;        // 切换私密&&公开状态
            mPresenter.setRoomPrivate(sessionId, status, password);
        } else if (v.getId() == R.id.room_report_tv) {
            // Reports through ClawService, passing the owner id for both id parameters, then
            // closes the menu.
            clawService.shareWork(getActivity(), sessionId, mOwnerId, mOwnerId, REPORT_SOURCE_ROOM_TYPE, 5);
            dismiss();
        } else if (v.getId() == R.id.room_feedback_tv) {
            // Opens feedback with the current user id and the room session id; unlike report, the
            // menu is not dismissed.
            clawService.openWorkDetail(getContext(), curUserId, null, null, null, sessionId, 6, ResourceUtils.getString3(R.string.room_feedback_success));
        } else if (v.getId() == R.id.room_set_tv) {
            if (mMoreDialogListener != null) {
                mMoreDialogListener.onSettingsClick();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog_style);
        // Built in onCreate, before the view exists, so it is ready when the first click on the
        // privacy toggle can arrive.
        mPresenter = new RoomPrivacyPresenter(this);
        clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_fragment_exit_room_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released when the fragment is destroyed; a null check covers the case
        // where onCreate never created it.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Runs on every start so the window is full width, wraps its content, sits at the top and
        // slides with the top animation. Tapping outside dismisses it, and the fullscreen flag
        // hides the status bar while it shows.
        if (null != dialog && dialog.getWindow() != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.getWindow().setWindowAnimations(R.style.public_animate_top_dialog);
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Reads every argument written by show; a missing boolean falls back to false, so
            // callers are treated as non-owners by default.
            accessPermission = getArguments().getInt(TYPE_ROOM_IS_PRIVATE);
            isOwner = getArguments().getBoolean(TYPE_ROOM_IS_ROOM_OWNER, false);
            sessionId = getArguments().getString(TYPE_ROOM_SESSION_ID);
            password = getArguments().getString(TYPE_ROOM_PASS_WORD);
            mOwnerId = getArguments().getString(TYPE_ROOM_OWNER_ID);
        }
        // The user id is resolved here rather than in onCreate, immediately before initView;
        // failure to resolve only leaves curUserId null.
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (service != null) {
            curUserId = service.getUserId();
        }
        initView(view);
    }

    /**
     * True switches the toggle to the private icon, the private-room label and a coloured tint;
     * false shows the public icon, the "set private" label and white text.
     */
    void showPrivateIv(boolean isPrivate) {
        if (isPrivate) {
            mPrivateTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.room_private_room_icon, 0, 0);
            mPrivateTv.setText("私密房间");
            mPrivateTv.setTextColor(getResources().getColor(R.color.public_26D3D3));
        } else {
            mPrivateTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.room_public_room_icon, 0, 0);
            mPrivateTv.setText("设为私密");
            mPrivateTv.setTextColor(Color.WHITE);
        }
    }

    public interface MoreDialogListener {
        void onExitRoom();

        void onCloseRoom();

        void onSettingsClick();

        void onPermissionChanged(int accessPermission);
    }
}
