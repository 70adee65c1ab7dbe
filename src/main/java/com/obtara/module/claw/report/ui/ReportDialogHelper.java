/*
 * Runs the report flows. Every entry point first fetches the report types for a reportWay from
 * UserApi and passes the list to a subscriber, which shows the type names as a list. Picking a
 * type either sends the report at once, asks for a written reason in an input dialog, or opens the
 * in-app web report page once camera permission is granted. The helper holds no state of its own;
 * each flow carries its arguments in the subscriber and listener objects it creates.
 */
package com.obtara.module.claw.report.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.android.volley.error.VolleyError;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 帮助弹出两种形式的被举报理由弹层，并提交举报。
 *
 */
public class ReportDialogHelper {

    /**
     * Created on the first getInstance call without locking; the helper has no fields, so every
     * instance behaves the same.
     */
    private static ReportDialogHelper instance;

    private ReportDialogHelper() {
    }

    public static ReportDialogHelper getInstance() {
        if (instance == null) {
            instance = new ReportDialogHelper();
        }
        return instance;
    }

    /**
     * 从activity触发举报，弹出举报原因列表
     */
    public void showReportDialogFromActivity(final Activity activity, final String sessionId, final String roomId, final String otherUserId, final String source, final int reportWay) {
        // ReportTypesActivitySubscriber ignores errors, so if fetching the types fails no list
        // appears.
        ServiceLocator.getInstance().getService(UserApi.class).getReportTypes(reportWay).subscribe(new ReportTypesActivitySubscriber(this, activity, sessionId, reportWay, source, otherUserId));
    }

    public void showReportDialog(final Context context, final String otherUserId, final String sessionId, final String contentId, final String subject, final int reportWay) {
        // Delegates with source "0", and the report then continues through submitReport with an
        // empty note.
        showReportDialogWithSubject(context, otherUserId, sessionId, contentId, "0", subject, reportWay);
    }


    public void showReportDialogWithSubject(final Context context, final String otherUserId, final String sessionId, final String contentId, final String source, final String subject, final int reportWay) {
        // Passes an empty note, which ReportTypeClickListener sends with any report that goes
        // straight to the server.
        submitReport(context, otherUserId, sessionId, contentId, source, subject, "", reportWay);
    }

    public void submitReport(final Context context, final String otherUserId, final String sessionId, final String contentId, final String source, final String subject, final String note, final int reportWay) {
        // ReportTypesSubscriber shows the type names, and ReportTypeClickListener then chooses,
        // for the picked type, between a direct report and the input dialog.
        ServiceLocator.getInstance().getService(UserApi.class).getReportTypes(reportWay).subscribe(new ReportTypesSubscriber(this, context, otherUserId, sessionId, contentId, source, subject, reportWay, note));
    }

    public void submitReportWithNote(final Context context, final String otherUserId, final String sessionId, final String contentId, final String source, final String subject, final int reportWay, final String alertNote) {

        // Unlike submitReport, alertNote is not sent with the report; ReportNoteCallback shows it
        // as the success message once addReport replies without an error.
        ServiceLocator.getInstance().getService(UserApi.class).getReportTypes(reportWay)
                .subscribe(new ReportTypesWithNoteSubscriber(this, context, otherUserId, sessionId, contentId, source, subject, reportWay, alertNote));
    }


    final void showApplyDialog(Context context, String title, String otherUserId, String sessionId, String contentId, String source, String subject, int reportWay, int reportId) {
        // Passes a null callback, so text typed in the dialog is submitted through addReport
        // inside the dialog's OK handler.
        showApplyDialogWithCallback(context, title, otherUserId, sessionId, contentId, source, subject, reportWay, reportId, null);
    }

    /**
     * Receives the non-empty text typed in the input dialog; when a callback is given it replaces
     * the default addReport submission.
     */
    public interface TextInputCallback {
        @SuppressWarnings("UnusedParameters")
        void onTextInput(String showText);
    }

    /**
     * @param title       带文字输入 dialog 标题
     * @param callback    input 弹层输入回调，若为null则执行默认输入文案逻辑
     */
    final void showApplyDialogWithCallback(final Context context, String title, final String contentId, final String otherUserId, final String sessionId, final String source, final String subject, final int reportWay, final int reportId, final TextInputCallback callback) {
        // Inflated without a parent and then handed to DialogHelper as the dialog's body.
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.claw_apply_dialog_layout, null);

        final ClearEditText contentInput = content.findViewById(R.id.apply_content);
        final Dialog dialog = DialogHelper.showConfirmDialog(context, title, content,
                ResourceUtils.getString3(R.string.public_app_ok), ResourceUtils.getString3(R.string.public_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On empty input the dialog's showing flag is cleared, so the button's
                        // automatic dismissal has no effect and the user can keep typing, and a
                        // snackbar asks for text.
                        String content = contentInput.getText().toString();
                        if (content.length() > 0) {
                            // With no callback, the typed text is sent as the report content. With
                            // a callback, the caller decides what to do with it; for example,
                            // ReportTypeCallback opens the web report page.
                            if (callback == null) {
                                ServiceLocator.getInstance().getService(UserApi.class).addReport(this, contentId, otherUserId, sessionId, source, subject, content, reportWay, reportId, new com.android.volley.p.b.BaseVolleyHandler() {
                                    @Override
                                    public void onDelivered(Object object, VolleyError error) {
                                        if (error == null) {
                                            DialogHelper.showMessage(context, ResourceUtils.getString3(R.string.claw_add_report_person_success));
                                        }
                                    }
                                });
                            } else {
                                callback.onTextInput(content);
                            }
                            // The flag is set back to true first, because an earlier empty
                            // submission may have cleared it, and dismiss would then do nothing.
                            if (null != dialog) {
                                setDialogShowing((Dialog) dialog, true);
                                dialog.dismiss();
                            }
                        } else {
                            // Both branches keep the dialog open; they differ only in the snackbar
                            // helper and the text shown, with reportId 1 getting its own message.
                            if (1 != reportId) {
                                setDialogShowing((Dialog) dialog, false);
                                SnackbarUtils.showMessage(ArmsUtils.getContext(), ResourceUtils.getString3(R.string.claw_reply_not_null));
                            } else {
                                setDialogShowing((Dialog) dialog, false);
                                com.obtara.common.res.snackbar.SnackbarHelper.show(ResourceUtils.getString3(R.string.claw_empty_reason));
                            }
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog) {

                            // Restores the flag so Cancel closes the dialog even after an empty OK
                            // press left it cleared; the keyboard is hidden before the dialog goes
                            // away.
                            setDialogShowing((Dialog) dialog, true);
                            KeyboardUtils.hideKeyboard(contentInput);
                            dialog.dismiss();
                        }
                    }
                });
        // For reportId 1, touching outside does not close the dialog, so only its buttons can
        // close it.
        if (1 != reportId) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }

        //弹出软键盘
        contentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after posting, so the dialog is on screen before the field is made
                // focusable, takes focus and the soft keyboard is toggled.
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                contentInput.setFocusable(true);
                contentInput.setFocusableInTouchMode(true);
                contentInput.requestFocus();
                //让软键盘在默认模式下弹出
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);

    }


    // 通过反射修改 Dialog 的 mShowing 标记，为 false 时点击按钮后弹窗不会被关闭
    private void setDialogShowing(Dialog dialog, boolean isShow) {
        try {
            // The field is looked up on the direct superclass of the dialog's runtime class. Any
            // lookup or access failure is caught and printed, and mShowing then keeps its current
            // value.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportRecentChat(Context context, final String otherUserId, final String sessionId) {

        DialogHelper.showConfirmCancelDialog(context, "将最近的聊天内容提交到举报后台供管" +
                        "理员调查核实，确定举报对方吗？", "", "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms. It fetches types with a fixed
                        // reportWay of 7 and passes empty content id, source, subject and note to
                        // ReportTypesSubscriber, so the rest follows the normal submitReport path.
                        ServiceLocator.getInstance().getService(UserApi.class).getReportTypes(7).subscribe(new ReportTypesSubscriber(ReportDialogHelper.this, context, otherUserId, sessionId, "", "", "", 7, ""));
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the confirmation, and nothing is fetched.
                        dialog.dismiss();
                    }
                });

    }

    /**
     * 添加传info字段的逻辑，给举报参数的info字段传入 举报理由 及 后台提交返回的 举报类型id
     */
    void openReportWebPage(final String info, final String room, final String sessionId, final String otherUserId, final int reportWay, final Activity activity) {

        // Camera permission is requested, with request code 1, before the report page can open.
        String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
        PermissionUtils.requestPermissions(activity, mPermissionList, 1, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // The page opens only if CAMERA is among the granted permissions.
                if (perms.contains(Manifest.permission.CAMERA)) {
                    Bundle bundle = new Bundle();

                    // Only the reason text goes through Uri.encode, since it may hold spaces or
                    // non-ASCII characters; the room, session and user ids and the numeric id are
                    // appended as they are.
                    bundle.putString("url", "https://web.example/app/report/report-room?source=" + room
                            + "&sessionid=" + sessionId + "&report_userid=" + otherUserId + "&report_text=" + Uri.encode(info)
                            + "&report_id=" + reportWay);
                    // The built address goes into the "url" extra of the router's web view route.
                    RouterUtils.navigate(activity, "/webview/Browser", bundle);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                // If the permission is denied, an alert is shown and no page is opened.
                DialogHelper.showAlert(activity, "请确认开启摄像头录制权限", "警告");
            }
        });
    }


}
