/*
 * Shows a room owner's notice in a popup that is nine tenths of the screen wide, fills it with
 * text loaded through OwnerNoticePresenter, and for the owner lets it be edited and saved. The
 * constructor builds the views, sets the edit button and countdown views from isLord and
 * isFirstNotice, asks the presenter for the notice and, on a first notice, starts its timer. The
 * presenter calls back through getNoticeSucceed and showTime. Dismissing the popup in any way runs
 * onDestroy, which releases the presenter. The edit button switches to edit mode and
 * dissMissDialog switches back to view mode before closing.
 */
package com.obtara.module.room.mvp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.res.widget.RoundProgressBar;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.contract.DialogView;
import com.obtara.module.room.view.RoomNoticeView;
import com.obtara.module.room.mvp.presenter.OwnerNoticePresenter;

/**
 * 房主公告dialog.
 */
public class OwnerNoticeDialog implements DialogView, RoomNoticeView {
    /**
     * Static redirect consulted by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private TextView editButton;
    private TextView saveButton;
    private Context context;
    private TextView titleView;
    private int popupWidth;
    private RoundProgressBar progressBar;
    private TextView countView;
    private OwnerNoticePresenter presenter;
    private String roomName = null;
    private String notice;
    /**
     * Holds both the shown notice and the edited text; it starts read-only and becomes editable
     * only through the edit button.
     */
    EditText detailEdit;

    /**
     * 构造方法.
     *
     * @param context       context.
     * @param roomId        roomId.
     * @param roomName      roomName.
     * @param isLord        isLord true 显示编辑按钮
     * @param isFirstNotice isFirstNotice true 显示倒计时控件
     */
    public OwnerNoticeDialog(Context context, int roomId, String roomName, boolean isLord, boolean isFirstNotice) {
        this.roomName = roomName;
        this.context = context;
        popupWindow = new PopupWindow(context);
        inflater = LayoutInflater.from(context);
        View roomNoticeView = inflater.inflate(R.layout.room_dialog_owner_notice, null);
        titleView = (TextView) roomNoticeView.findViewById(R.id.tv_notice_owner_title);
        detailEdit = (EditText) roomNoticeView.findViewById(R.id.et_notice_owner_detail_edit);
        editButton = (TextView) roomNoticeView.findViewById(R.id.tv_notice_owner_edit_button);
        saveButton = (TextView) roomNoticeView.findViewById(R.id.tv_notice_owner_save_button);
        progressBar = (RoundProgressBar) roomNoticeView.findViewById(R.id.roundProgressBar);
        countView = (TextView) roomNoticeView.findViewById(R.id.numTv);

        popupWindow.setContentView(roomNoticeView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.room_notice_popwindw);
        // Integer arithmetic: on a 1080 px screen, 1080 * 9 / 10 gives 972 px, and showAt centres
        // the popup using this same width.
        popupWidth = ArmsUtils.getScreenWidth(context) * 9 / 10;
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isLord) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        if (isFirstNotice) {
            progressBar.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }
        // The presenter takes this dialog as its view, so results arrive through getNoticeSucceed
        // and showTime.
        presenter = new OwnerNoticePresenter(this);
        presenter.getOwnerNotice(roomId);

        // The timer is only started when the countdown views were made visible above.
        if (isFirstNotice) {
            presenter.initTimerTask();
        }


        editButton.setOnClickListener(v -> {
            // If the Robust redirect reports the call as supported, its handling stands and the
            // body is skipped, but the click is still sent to the tracking helper.
            if (PatchProxy.proxy(new Object[]{context, v}, this, changeQuickRedirect, false, 26295, new Class[]{Context.class, View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Switches to edit mode: the countdown and edit button are hidden, save is shown, and
            // the field takes focus with the cursor placed after the existing text.
            presenter.unDispose();
            progressBar.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.room_notice_title_edit);
            detailEdit.setHint(R.string.room_notice_title_enter);
            detailEdit.setLongClickable(true);
            detailEdit.setFocusableInTouchMode(true);
            detailEdit.requestFocus();
            if (detailEdit.getText() != null) {
                detailEdit.setSelection(detailEdit.getText().length());
            }

            // A new SoftInputFocusListener is added to the field's layout observer on each edit
            // click.
            detailEdit.getViewTreeObserver().addOnGlobalLayoutListener(new SoftInputFocusListener(OwnerNoticeDialog.this, context));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        saveButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{roomId, v}, this, changeQuickRedirect, false, 26294, new Class[]{int.class, View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The text is copied into the notice field before it is sent; empty text is passed on
            // as an empty string.
            notice = detailEdit.getText().toString();
            presenter.setOwnerNotice(roomId, notice);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26298, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Every dismissal, whether by outside touch, countdown end or dissMissDialog,
                // reaches onDestroy through this listener.
                OwnerNoticeDialog.this.onDestroy();
            }
        });
    }

    /**
     * 隐藏dialog.
     */
    @Override
    public void dissMissDialog() {
        // Puts the field back in read-only view mode: hint, background and padding are cleared,
        // the keyboard is hidden and focus is removed, then the popup closes.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26292, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        titleView.setText(R.string.room_notice_title);
        detailEdit.setHint("");
        detailEdit.setBackgroundResource(0);
        detailEdit.setLongClickable(false);
        detailEdit.setPadding(0, 0, 0, 0);
        KeyboardUtils.hideSoftInput(detailEdit);
        detailEdit.setFocusableInTouchMode(false);
        detailEdit.setFocusable(false);
        popupWindow.dismiss();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    /**
     * 温馨提示.
     *
     * @param notice notice.
     */
    @Override
    public void getNoticeSucceed(String notice) {
        if (PatchProxy.proxy(new Object[]{notice}, this, changeQuickRedirect, false, 26290, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A blank notice is replaced by a welcome line built from roomName, so the field is never
        // left empty after loading.
        if (StringUtils2.isBlank(notice)) {
            notice = "欢迎来到" + roomName + "的房间";
            detailEdit.setText(notice);
        } else {
            detailEdit.setText(notice);
        }
    }

    /**
     * 销毁.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26293, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The null check covers a call made before the constructor has assigned the presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 进度条.
     *
     * @param time time.
     */
    @Override
    public void showTime(int time) {
        // Treats time as elapsed milliseconds out of 3000: at 1500, the bar is half full and the
        // count shows 3 - 1500 / 1000 = 2. At 3000 it shows 0, and any larger value closes the
        // popup instead.
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 26291, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (3000 < time) {
            //显示结束倒计时后消失
            popupWindow.dismiss();
            return;
        }
        progressBar.setMax(3000);
        progressBar.setProgress(time);
        countView.setText("" + (3 - (time / 1000)));
    }

    /**
     * 显示dailog.
     *
     * @param parentView parentView.
     */
    public void showAt(View parentView) {
        if (PatchProxy.proxy(new Object[]{parentView}, this, changeQuickRedirect, false, 26289, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Half of the unused screen width. With 1080 and 972 this gives 54 px, which centres the
        // popup below parentView.
        int paddingLeft = (ArmsUtils.getScreenWidth(context) - popupWidth) / 2;
        popupWindow.showAsDropDown(parentView, paddingLeft, 0, Gravity.CENTER_HORIZONTAL);
    }

}
