/*
 * Drives an in-app update from prompt to installer. checkUpdate stores the activity and model,
 * then after one second shows a prompt chosen by the update type. Accepting the prompt calls
 * startDownload. That method asks for storage permission, then downloads the APK to a file derived
 * from its MD5. Progress is delivered on the main thread. It goes to a blocking progress dialog,
 * or to an ongoing notification once the user sends the download to the background. Completion
 * launches the package installer. Errors clear the dialog and notification and show a snackbar.
 * Every step reads the same instance fields, so one manager serves one update at a time.
 */
package com.obtara.module.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jess.arms.base.PermissionUtils;
import com.obtara.common.res.dialog.AppDialog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.download.DownloadFacade;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.R;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * app 更新管理
 */

public class UpdateManager {

    /**
     * Set by checkUpdate and read by every later step. While it is null, the delayed prompt is not
     * shown.
     */
    private UpdateModel updateModel;
    /**
     * Progress dialog. onNext treats it as visible only while it is non-null and showing.
     * dismissProgressDialog clears it to null.
     */
    private AppDialog dialog;
    /**
     * progressBar and progressText are re-inflated each time showProgressDialog builds a new
     * dialog, and keep pointing at the last one.
     */
    private ProgressBar progressBar = null;
    private TextView progressText;
    private Subscription downloadSubscription;
    private Activity activity;
    /**
     * Download target chosen from the MD5 in startDownload and later handed to the installer by
     * installApk.
     */
    private File apkFile;
    /**
     * The three notification fields stay null until the user picks the background button.
     * remoteViews then keeps the same views so updateNotification can mutate them.
     */
    NotificationManager notificationManager = null;
    Notification notification = null;
    RemoteViews remoteViews;

    private void showUpdateDialog(final Activity activity) {
        String updateInfo = updateModel.getUpdateInfo();
        // A null or empty message falls back to the default update text resource.
        if (updateInfo == null || "".equals(updateInfo)) {
            updateInfo = activity.getString(R.string.update_message);
        }
        String updateType = updateModel.getUpdateType();
        // Uses contains, and "random" is tested before "must", so a type holding both words takes
        // this branch. getUpdateType must not return null here.
        if (updateType.contains("random")) {
            // The prompt appears only when isRandomHit(5) is true. Otherwise nothing is shown and
            // no download starts.
            if (AppFileUtils.isRandomHit(5)) {
                DialogHelper.showDialog(activity, updateInfo, activity.getResources().getString(R.string.update_title), activity.getResources().getString(R.string.update_now),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();
                                dialog.dismiss();
                            }
                        });
            }
        } else if (updateType.contains("must")) {
            // Same single-button prompt as the random branch, plus the extra false argument to
            // DialogHelper.
            DialogHelper.showDialog(activity, updateInfo, activity.getResources().getString(R.string.update_title), activity.getResources().getString(R.string.update_now),
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                            dialog.dismiss();
                        }
                    });
        } else {
            // Two buttons. The positive one starts the download without dismissing, while the
            // negative one only dismisses.
            DialogHelper.showConfirmDialog(activity, updateInfo, activity.getResources().getString(R.string.update_title), activity.getResources().getString(R.string.update_now), activity.getResources().getString(R.string.update_next_time),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

    }

    private void startDownload() {
        // All download work runs inside the permission callback, so nothing starts before the
        // request is answered.
        PermissionUtils.requestStoragePermissions(activity, new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                final String updateUrl = updateModel.getUpdateUrl();
                final String updateMd5 = updateModel.getUpdateMd5();
                // The file name comes from the MD5. A null result aborts silently, with no dialog
                // and no message.
                apkFile = AppFileUtils.getApkFile(updateMd5);

                if (apkFile == null) {
                    return;
                }
                // observeOn moves onNext, onCompleted and onError to the main thread, where they
                // touch views and the notification.
                downloadSubscription = DownloadFacade
                        .download(updateUrl, apkFile.getAbsolutePath(), updateMd5)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // RxJava calls onStart from subscribe itself, before any item, so
                                // the dialog exists before the first progress value.
                                showProgressDialog(activity);
                            }

                            @Override
                            public void onCompleted() {
                                dismissProgressDialog();
                                installApk(activity);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                dismissProgressDialog();
                                // Also removes any background progress notification left from an
                                // earlier switch to the background.
                                cancelNotification(activity);
                                SnackbarUtils.showFailure("下载失败,稍后再试");
                            }

                            @Override
                            public void onNext(Integer integer) {
                                // Caps reported values, so 120 becomes 100.
                                integer = Math.min(integer, 100);
                                // With the dialog showing, a value of 37 updates the bar and text.
                                // A value of 1, or any value after the dialog was hidden or
                                // dismissed, goes to the notification instead.
                                if (dialog != null && dialog.isShowing() && integer > 1) {
                                    progressBar.setProgress(integer);
                                    updateProgress(integer);
                                } else {
                                    updateNotification(activity, integer);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 拉起notification进程通知
     *
     * @param activity
     */
    private void showDownloadNotification(Activity activity) {
        // Runs only from the background button, and builds the notification that
        // updateNotification later refreshes.
        notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_claw;
        CharSequence tickerText = activity.getString(R.string.downloading_new_version);
        long when = System.currentTimeMillis();
        notification = new Notification(icon, tickerText, when);

        RemoteViews contentView = new RemoteViews(activity.getPackageName(), R.layout.download_notification);
//        在通知栏中显示一个ProgressBar
        contentView.setProgressBar(R.id.pb, 100, 0, false);
        contentView.setTextViewText(R.id.down_tv, activity.getString(R.string.update_progress, "0") + "%");
        notification.contentView = contentView;

        // Kept so later updates change these same views rather than building new ones.
        remoteViews = contentView;
        //这里指定的是点击通知栏后跳往的Activity
        Intent notificationIntent = new Intent(activity, activity.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;


        //持续显示的通知
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
//        发送该通知
        try {
            // The id 12934445 is shared with updateNotification and cancelNotification, so they
            // replace or remove this same notification. Exceptions from notify are swallowed.
            notificationManager.notify(12934445, notification);
        } catch (Exception e) {
        }
    }

    private void showProgressDialog(final Activity activity) {
        // No dialog over a finishing activity. Later onNext values then fall through to
        // updateNotification, which returns early while no notification exists.
        if (activity.isFinishing()) {
            return;
        }
        // A dialog that is already showing is reused. Otherwise fresh views are inflated and the
        // progress fields are replaced.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.upload_popup_box, null);
            progressBar = (ProgressBar) view.findViewById(R.id.upload_progress);
            progressBar.setProgress(0);
            progressText = (TextView) view.findViewById(R.id.progress_text);
//            强制升级
            if ("must".equals(updateModel.getUpdateType())) {
                dialog = DialogHelper.showViewDialog(activity, activity.getString(R.string.update_download), view, null, null);

            } else {
                // The button posts the notification and hides the dialog. The field stays non-null
                // but not showing, so onNext routes progress to the notification from then on.
                dialog = DialogHelper.showViewDialog(activity, activity.getString(R.string.update_download), view, activity.getString(R.string.update_run_background),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDownloadNotification(activity);
                                dialog.dismiss();
                            }
                        });
            }

        }
        // Applied whether the dialog is new or reused, so it can never be cancelled by a back
        // press or an outside touch.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void checkUpdate(final Activity activity, final UpdateModel updateModel) {
        this.activity = activity;
        this.updateModel = updateModel;
        // The runnable reads the fields when it runs, not when it is posted. A second checkUpdate
        // within the delay makes both runs show the newer model.
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (UpdateManager.this.updateModel != null) {
                    showUpdateDialog(UpdateManager.this.activity);
                }
            }
        }, 1000);
    }

    public void updateProgress(int progress) {
        // progress is an int, so this test passes for 1 and above.
        if (progress > 0.5 && !activity.isFinishing()) {
            try {
                progressText.setText(progress + "%");
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulling forces showProgressDialog to inflate new views the next time it runs.
            dialog = null;
        }
    }


    private void updateNotification(Activity activity, int progress) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        }
        // Until the background button is used no notification exists, so progress arriving here is
        // dropped.
        if (notification == null) {
            return;
        }
        if (remoteViews != null) {
            remoteViews.setProgressBar(R.id.pb, 100, progress, false);
            remoteViews.setTextViewText(R.id.down_tv, activity.getString(R.string.update_progress, String.valueOf(progress)) + "%");
            notification.contentView = remoteViews;
        }
        // The tap intent is rebuilt and reattached on every update.
        Intent notificationIntent = new Intent(activity, activity.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;

        /**
         * 设置了FLAG_ONGOING_EVENT后，这条通知会持续显示
         */
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(12934445, notification);
    }


    private void installApk(final Activity activity) {
        // Removes the progress notification before the installer opens.
        cancelNotification(activity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI for apkFile comes from AppFileUtil. The MIME type is the standard one for
        // Android package archives.
        intent.setDataAndType(AppFileUtil.getFileUri(apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(intent);
    }

    private void cancelNotification(final Activity activity) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        }
        // Cancels by the shared id. This does nothing if no notification was posted.
        notificationManager.cancel(12934445);
    }

}
