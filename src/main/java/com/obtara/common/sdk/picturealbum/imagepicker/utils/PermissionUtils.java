/*
 * Handles runtime permissions in two steps. requestPermissions filters out what is already granted
 * and asks for the rest, showing a rationale dialog first when the system says one is due. It
 * returns true only when nothing needs asking. The activity then passes its permission result to
 * handlePermissionResult. That method classifies denials, shows a toast, and for permanent denials
 * offers a dialog that either opens settings or optionally finishes the activity. Below Android M,
 * requestPermissions returns true at once. handlePermissionResult has no such version check, and
 * both rely on the Activity's M-level APIs.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.obtara.common.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Returns true when every permission is already held. Returns false when a request or
     * rationale dialog was started, and the outcome then arrives in the activity's permission
     * callback under requestCode.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestPermissions(final Activity activity, String[] permissions, final int requestCode, int tips) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        List<String> permissionList = new ArrayList<>();
        boolean shouldShowPermissionRationale = false;

        // Collects only the ungranted permissions. A single one needing a rationale is enough to
        // show the dialog for the whole set.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    shouldShowPermissionRationale = true;
                }
            }
        }

        if (permissionList.size() == 0) {
            return true;
        }

        if (shouldShowPermissionRationale) {
            // The dialog cannot be cancelled, so the request is only sent after the user taps
            // confirm.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_imagepicker_permission_title)
                    .setMessage(tips)
                    .setPositiveButton(R.string.dialog_imagepicker_permission_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
                        }
                    })
                    .create()
                    .show();
            return false;
        }
        // No rationale is due, so the system prompt is shown directly.
        activity.requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
        return false;
    }

    /**
     * Returns {allGranted, neverAskAgain}. An empty grantResults array yields {true, false} with
     * no toast or dialog.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean[] handlePermissionResult(final Activity activity, String[] permissions, int[] grantResults, final boolean isExitWhenRefuseNeverAskAgain, int tips) {
        boolean isAllGranted = true;
        boolean hasNeverAskAgain = false;

        // Indexes permissions by the length of grantResults, so the two arrays must line up.
        for (int i = 0, N = grantResults.length; i < N; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // A denial where the system no longer wants a rationale is treated as "never ask
                // again", because re-requesting would not show a prompt.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    isAllGranted = false;
                    hasNeverAskAgain = true;
                } else {
                    isAllGranted = false;
                }
            }
        }

        if (!isAllGranted) {
            Toast.makeText(activity, R.string.toast_imagepicker_permission_denied, Toast.LENGTH_SHORT).show();
        }

        // Only a permanent denial brings up the settings dialog, since that is the only way left
        // to grant the permission.
        if (!isAllGranted && hasNeverAskAgain) {
            new android.app.AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_imagepicker_permission_title)
                    .setMessage(tips)
                    .setNegativeButton(R.string.dialog_imagepicker_permission_nerver_ask_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag decides whether declining closes the activity. Confirming
                            // always finishes it after opening settings.
                            if (isExitWhenRefuseNeverAskAgain) {
                                activity.finish();
                            }
                        }
                    })
                    .setPositiveButton(R.string.dialog_imagepicker_permission_nerver_ask_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    })
                    .create()
                    .show();
        }
        return new boolean[]{isAllGranted, hasNeverAskAgain};
    }
}
