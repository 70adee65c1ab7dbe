/*
 * Shows the room owner's notice in a dialog and lets the owner edit and save it. initData reads
 * the session id from the arguments, creates the presenter and asks it for the notice. The
 * presenter answers through getNoticeSucceed, which fills the text field with the notice, or with
 * a welcome line built from the nickname given by setOwnerNickname. The field starts read-only.
 * The edit button turns it into an editor and hands focus and the keyboard to
 * NoticeEditFocusListener. The save button sends the text to the presenter, restores read-only
 * mode and dismisses the dialog.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.view.RoomBaseView;
import com.obtara.module.room.view.RoomNoticeView;
import com.obtara.module.room.mvp.presenter.OwnerNoticePresenter;

import java.util.Objects;

/**
 * 主播公告 dialog
 *
 */
public class RoomOwnerNoticeDialogFragment extends RoomBaseDialogFragment<OwnerNoticePresenter> implements RoomNoticeView, RoomBaseView {
    private static final String BUNDLE_SESSION_ID = "bundle_session_id";

    private int mSessionId;    //房间id
    private String ownerNickname = null;    //主播昵称

    private TextView mOwnerNoticeTitleTv;
    /**
     * Left package-private so that NoticeEditFocusListener can focus this field and show the
     * keyboard for it.
     */
    EditText mOwnerNoticeDetailEditEt;
    private TextView mOwnerNoticeEditButtonTv;
    private TextView mOwnerNoticeSaveButtonTv;
    private String notice;  //设置主播公告
    private OwnerNoticePresenter mOwnerPresenter;

    public static RoomOwnerNoticeDialogFragment newInstance(int sessionId) {
        RoomOwnerNoticeDialogFragment fragment = new RoomOwnerNoticeDialogFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_SESSION_ID, sessionId);
        fragment.setArguments(args);
        return fragment;
    }


    //获取主播公告内容成功
    @Override
    public void getNoticeSucceed(String notice) {
        // If setOwnerNickname has not been called before this runs, string concatenation puts the
        // word null into the welcome line.
        if (StringUtils.isBlank(notice)) {   //公告为空，则显示默认公告内容
            String NickName = "欢迎来到" + this.ownerNickname + "的房间";
            mOwnerNoticeDetailEditEt.setText(NickName);
        } else {
            mOwnerNoticeDetailEditEt.setText(notice);

        }
    }

    //初始化数据
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (getArguments() != null) {
            mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
        }
        mOwnerPresenter =  new OwnerNoticePresenter(this, this);
        //请求服务器获取主播公告
        mOwnerPresenter.getOwnerNotice(mSessionId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog_style);  //无标题对话框
    }

    /**
     * 创建View
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState 保存状态
     * @return View 返回
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_dialog_owner_notice, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams p = Objects.requireNonNull(dialogWindow).getAttributes();
        // Multiplying before dividing keeps precision in integer math: a 1085 px screen gives 8680
        // / 10 = 868 px, where dividing first would give 108 * 8 = 864.
        p.width = 8 * ArmsUtils.getScreenWidth(getContext()) / 10; //宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // An empty BitmapDrawable draws nothing, so only the layout's own background is visible.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setAttributes(p);

    }

    //初始化UI,绑定事件
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOwnerNoticeTitleTv = view.findViewById(R.id.tv_notice_owner_title);
        mOwnerNoticeDetailEditEt = view.findViewById(R.id.et_notice_owner_detail_edit);  //编辑公告内容
        mOwnerNoticeEditButtonTv = view.findViewById(R.id.tv_notice_owner_edit_button);   //进入编辑模式按钮
        mOwnerNoticeSaveButtonTv = view.findViewById(R.id.tv_notice_owner_save_button);  //保存公告按钮

        // Starts read-only: touch cannot focus the field until edit mode turns this back on, and
        // the length filter below caps the text at 200 characters.
        mOwnerNoticeDetailEditEt.setFocusableInTouchMode(false);
        //设置编辑长度
        mOwnerNoticeDetailEditEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200)
        });

        //进入编辑模式
        mOwnerNoticeEditButtonTv.setOnClickListener((View view1) -> {
            mOwnerNoticeEditButtonTv.setVisibility(View.GONE);
            mOwnerNoticeSaveButtonTv.setVisibility(View.VISIBLE);
            mOwnerNoticeDetailEditEt.setBackgroundResource(R.drawable.room_notice_dialog_edit_shape_bg);
            mOwnerNoticeTitleTv.setText(R.string.room_notice_title_edit);   //标题提示编辑状态
            // TextView.setHeight takes pixels, so this is 140 px whatever the screen density.
            mOwnerNoticeDetailEditEt.setHeight(140);   //设置大小
            mOwnerNoticeDetailEditEt.setHint(R.string.room_notice_title_enter);
            mOwnerNoticeDetailEditEt.setLongClickable(true);  //允许长按

            //设置内边距
            int dpi10 = UiUtils.dpToPx(10);
            int dpi6 = UiUtils.dpToPx(6);
            mOwnerNoticeDetailEditEt.setPadding(dpi10, dpi6, dpi10, dpi6);

            //获取焦点并在布局完成后弹出键盘
            mOwnerNoticeDetailEditEt.setFocusableInTouchMode(true);
            // Focus is requested now, and again by the listener after the next layout pass; the
            // listener also opens the keyboard 100 ms later.
            mOwnerNoticeDetailEditEt.requestFocus();
            // Each click registers a new listener, and each listener removes itself after its
            // first callback.
            mOwnerNoticeDetailEditEt.getViewTreeObserver().addOnGlobalLayoutListener(new NoticeEditFocusListener(this));

        });

        //保存主播公告点击事件
        mOwnerNoticeSaveButtonTv.setOnClickListener((View view2) -> {

            //获取主播公告数据
            if (getArguments() != null) {
                // The session id is read again and the text is captured only when arguments exist;
                // otherwise the values already held are what gets sent.
                mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
                notice = mOwnerNoticeDetailEditEt.getText().toString();
            }
            //保存主播公告
           mOwnerPresenter.setOwnerNotice(mSessionId, notice);

            // The steps below undo what the edit button set up, so the next edit starts again from
            // read-only mode.
            mOwnerNoticeEditButtonTv.setVisibility(View.VISIBLE);
            mOwnerNoticeSaveButtonTv.setVisibility(View.GONE);
            mOwnerNoticeTitleTv.setText(R.string.room_notice_title);   //主播公告
            mOwnerNoticeDetailEditEt.setHint("");
            mOwnerNoticeDetailEditEt.setBackgroundResource(0);
            mOwnerNoticeDetailEditEt.setLongClickable(false);
            mOwnerNoticeDetailEditEt.setPadding(0, 0, 0, 0);
            KeyboardUtils.hideKeyboard(mOwnerNoticeDetailEditEt);
            //取消焦点
            mOwnerNoticeDetailEditEt.setFocusableInTouchMode(false);
            // Clearing focusable as well keeps the field from taking focus until the edit button
            // turns touch focus back on.
            mOwnerNoticeDetailEditEt.setFocusable(false);
            // Closes the dialog right after the save request is issued, without waiting for its
            // result.
            dismiss();
        });
    }



    //传递主播昵称
    public void setOwnerNickname(String nickname) {
        // Read only when the notice result arrives, so it must be set before then for the default
        // line to include the nickname.
        this.ownerNickname = nickname;
    }

    /**
     * These overrides call RoomNoticeView's default methods explicitly; showMessage below ignores
     * its message.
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
