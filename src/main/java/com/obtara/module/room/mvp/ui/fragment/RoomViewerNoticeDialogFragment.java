/*
 * A read-only notice dialog for viewers. newInstance stores the session id and a title. initData
 * reads them, sets a welcome hint built from the nickname, asks the presenter for the notice and
 * shows the title at the bottom. The presenter's result replaces the text through
 * getNoticeSucceed, and the hint stays visible only while that text is empty.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.view.RoomBaseView;
import com.obtara.module.room.view.RoomNoticeView;
import com.obtara.module.room.mvp.presenter.ViewerNoticePresenter;

import java.util.Objects;

/**
 * 普通用户查看公告 直接显示公告的内容
 */
public class RoomViewerNoticeDialogFragment extends RoomBaseDialogFragment<ViewerNoticePresenter> implements RoomNoticeView, RoomBaseView {

    private static final String BUNDLE_TITLE = "bundle_title";
    private static final String BUNDLE_SESSION_ID = "bundle_session_id";

    private int mSessionId;
    private String ownerNickname = null;    //主播昵称
    private TextView mViewerNoticeTv;
    private TextView mBottomRoomNameTv;

    public static RoomViewerNoticeDialogFragment newInstance(int sessionId, String title) {
        RoomViewerNoticeDialogFragment fragment = new RoomViewerNoticeDialogFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_SESSION_ID, sessionId);
        args.putString(BUNDLE_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void getNoticeSucceed(String notice) {
        // An empty notice leaves the welcome hint visible in place of text.
        mViewerNoticeTv.setText(notice);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String title = null;
        if (getArguments() != null) {
            mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
            title = getArguments().getString(BUNDLE_TITLE);
        }
        //默认为“欢迎来到+主播名字的房间"
        String ViewerDefaultNotice = "欢迎来到" + ownerNickname + "的房间";
        // Uses ownerNickname as set so far, so setOwnerNickname must run before initData or the
        // hint shows null in place of the name; this also touches the view bound in onViewCreated,
        // so initData must run after that binding.
        mViewerNoticeTv.setHint(ViewerDefaultNotice);
        ViewerNoticePresenter mViewPresenter = new ViewerNoticePresenter(this, this);

        //请求服务器获取主播公告
        mViewPresenter.getViewerNotice(mSessionId);
        // A missing title argument leaves this null, which TextView shows as empty text.
        mBottomRoomNameTv.setText(title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_dialog_viewer_notice, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams p = Objects.requireNonNull(dialogWindow).getAttributes();
        // 80 percent of the screen width, for example 1080 px gives 864 px; the height follows the
        // content.
        p.width = 8 * ArmsUtils.getScreenWidth(getContext()) / 10; //宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The empty drawable draws nothing, leaving only the layout's background visible.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewerNoticeTv = view.findViewById(R.id.tv_notice_viewer_detail);
        mBottomRoomNameTv = view.findViewById(R.id.tv_notice_viewer_bottom);
    }


    public void setOwnerNickname(String nickname) {
        // Read only in initData, so later calls do not change a hint that is already set.
        this.ownerNickname = nickname;
    }

    /**
     * Delegates to RoomNoticeView's default methods; showMessage below ignores its messages.
     */
    @Override
    public void hideLoading() {
        RoomNoticeView.super.hideLoading();
    }

    @Override
    public void killMyself() {
        RoomNoticeView.super.killMyself();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        RoomNoticeView.super.launchActivity(intent);
    }

    @Override
    public void showLoading() {
        RoomNoticeView.super.showLoading();
    }

    @Override
    public void showMessage(@NonNull String message) {}

}
