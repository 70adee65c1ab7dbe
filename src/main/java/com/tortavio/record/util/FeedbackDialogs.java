/*
 * Shows a confirm dialog with a text field and routes the typed text to FeedbackManager according
 * to reportType: a device score, general feedback, or a song report carrying subType and the
 * song's id. The confirm listener reports only non-empty text, and the cancel listener hides the
 * keyboard and dismisses. After 200 ms the field takes focus and the soft keyboard is toggled. The
 * dialog is made non-cancelable, including by outside touch, and an analytics event is logged.
 * setDialogShowing writes the dialog's private mShowing field by reflection before the cancel path
 * dismisses it.
 */
package com.tortavio.record.util;

import com.obtara.module.ktv.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tortavio.models.Song;
import com.tortavio.record.recording.controller.FeedbackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.stats.DataStats;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.sdk.utils.ResourceUtils;

import java.lang.reflect.Field;

// 歌曲反馈相关

public class FeedbackDialogs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showFeedbackDialog(final Context context, String title, final Handler handler,
                                          final Song song, final int reportType, final int subType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, title, handler, song, new Integer(reportType), new Integer(subType)}, null, changeQuickRedirect, true, 3672, new Class[]{Context.class, String.class, Handler.class, Song.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The inflated root is cast to LinearLayout, and apply_content inside it must be a
        // ClearEditText.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.claw_apply_dialog_layout, null);

        final ClearEditText editText = (ClearEditText) view.findViewById(R.id.apply_content);
        // DialogHelper returns the Dialog, which is configured further below after the focus task
        // is posted.
        Dialog dialog = DialogHelper.showConfirmDialog(context,
                title, view,
                ResourceUtils.getString(R.string.public_app_ok),
                ResourceUtils.getString(R.string.public_cancel),
                // 确认
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // When the hook takes over, the click is still passed to
                        // SensorsDataAutoTrackHelper, so every exit path of this listener is
                        // tracked.
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3675, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }

                        String feedback = editText.getText().toString();
                        // Empty text sends no report and falls straight through to tracking.
                        if (feedback.length() > 0) {
                            if (TextUtils.isEmpty(feedback)) {
                                ToastUtils.showToast(context, "反馈内容不能为空");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }

                            // REPORT_TYPE_SCORE sends device info with the fixed code 7,
                            // REPORT_TYPE_FEEDBACK sends plain feedback, and any other value is
                            // treated as a song report built from song.getSongId(), so song must
                            // be non-null in that branch.
                            if (reportType == FeedbackManager.REPORT_TYPE_SCORE) {
                                // 设备评分
                                FeedbackManager.getInstance().reportDeviceInfo(context, handler, 7, feedback);

                            } else if (reportType == FeedbackManager.REPORT_TYPE_FEEDBACK) {
                                // 意见反馈
                                FeedbackManager.getInstance().reportFeedback(context, handler, feedback);

                            } else {
                                // 歌曲问题反馈
                                FeedbackManager.getInstance().reportSongWithMessage(context, handler, subType,
                                        Integer.valueOf(song.getSongId()), song, feedback);
                            }
                        }

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                // 取消
                (DialogInterface dialogInterface, int which) -> {
                    // As in the confirm path, the click is tracked even when the hook takes over.
                    if (PatchProxy.proxy(new Object[]{editText, dialogInterface, new Integer(which)}, null, changeQuickRedirect, true, 3674, new Class[]{ClearEditText.class, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                        return;
                    }

                    if (dialogInterface != null) {
                        // Dialog.dismiss only tears the window down while mShowing is true, so
                        // forcing it true lets the dismiss below take effect.
                        setDialogShowing((Dialog) dialogInterface, true);
                        // The keyboard is hidden while editText is still attached to the dialog's
                        // window, before dismiss removes it.
                        KeyboardUtils.hideKeyboard(editText);
                        dialogInterface.dismiss();
                    }

                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    
                });

        // Posted through the field's own queue with a 200 ms delay, so focus and the keyboard are
        // requested after the dialog has had time to appear. toggleSoftInput shows the keyboard
        // when it is hidden.
        editText.postDelayed(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);

        // With back-key and outside-touch cancelling off, closing goes through the dialog's
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Logged each time the dialog is built, whatever the reportType.
        DataStats.onEvent("反馈_描述其他问题");
    }

    /**
     * The field is looked up on the dialog's direct superclass, so it reaches Dialog's mShowing
     * only when the dialog's class extends Dialog directly. Otherwise the lookup throws, and the
     * exception is only printed, leaving the flag unchanged.
     */
    private static void setDialogShowing(Dialog dialog, boolean showing) {
        if (PatchProxy.proxy(new Object[]{dialog, new Byte(showing ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3673, new Class[]{Dialog.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            mShowing.setAccessible(true);
            mShowing.set(dialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
