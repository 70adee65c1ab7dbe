package com.jess.arms.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.jess.arms.base.PermissionUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Asks for runtime permissions: through RxPermissions with one callback for the whole set, or
 * after a dialog that explains why they are needed.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public interface RequestPermission {
        /** Every permission is granted. */
        void onRequestPermissionSuccess();

        /** Some were refused; they may be asked for again. */
        void onRequestPermissionFailure(List<String> permissions);

        /** Some were refused with "don't ask again": only the settings page can grant them now. */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    public static void requestPermission(final RequestPermission requestPermission, RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            requestPermission.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.requestEach(needRequest.toArray(new String[0]))
                .buffer(needRequest.size())
                .subscribe(results -> {
                    List<String> failure = new ArrayList<>();
                    List<String> askNeverAgain = new ArrayList<>();
                    for (Permission p : results) {
                        if (!p.granted) {
                            (p.shouldShowRequestPermissionRationale ? failure : askNeverAgain).add(p.name);
                        }
                    }
                    if (!failure.isEmpty()) {
                        requestPermission.onRequestPermissionFailure(failure);
                    }
                    if (!askNeverAgain.isEmpty()) {
                        requestPermission.onRequestPermissionFailureWithAskNeverAgain(askNeverAgain);
                    }
                    if (failure.isEmpty() && askNeverAgain.isEmpty()) {
                        requestPermission.onRequestPermissionSuccess();
                    }
                }, errorHandler.getHandlerFactory()::handleError);
    }

    /**
     * Grants at once what is already granted; otherwise explains with the title and message first
     * and asks when the user agrees. Refusing the explanation counts as denied.
     */
    public static void makeSurePermissions(Activity activity, int requestCode, String[] permissions, String title,
                                           String message, PermissionUtils.PermissionCallback callback) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去授权", (dialog, which) ->
                        PermissionUtils.requestPermissions(activity, permissions, requestCode, callback))
                .setNegativeButton("取消", (dialog, which) ->
                        callback.onPermissionsDenied(requestCode, Arrays.asList(permissions)))
                .show();
    }
}
