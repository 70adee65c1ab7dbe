/*
 * Wraps runtime permission checks and requests around a callback that takes granted and denied
 * lists. requestPermissions answers at once when everything is already granted. Otherwise it asks
 * the system and registers the callback with a BaseActivity under the request code.
 * dispatchPermissionResult later splits the system's result arrays into the two callback calls.
 * The storage helpers reuse this path with request code 5 and adapt the callback to Consumer
 * handlers.
 */
package com.jess.arms.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil2 {
    public PermissionUtil2() {
    }

    /**
     * 请求权限结果回调
     */
    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 获取单个权限
     */
    public static void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        String[] items = new String[]{permission};
        requestPermissions(activity, items, requestCode, callback);
    }

    /**
     * 发起权限请求，已/同步授权将会回调
     *
     * @return 已同步授权的权限列表
     */
    public static List<String> requestPermissions(Activity activity, String[] permissions, int requestCode,
        PermissionCallback callback) {
        List<String> permissionsToRequest = new ArrayList();
        List<String> hasPermissions = new ArrayList();
        // A null activity returns an empty list and never calls the callback.
        if (activity == null) {
            return hasPermissions;
        } else {
            for (String permission : permissions) {
                // 0 is PackageManager.PERMISSION_GRANTED. Example: with two permissions, where the
                // first is granted and the second is not, hasPermissions holds the first and
                // permissionsToRequest holds the second.
                if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                    permissionsToRequest.add(permission);
                } else {
                    hasPermissions.add(permission);
                }
            }

            // When anything is missing, the result arrives later through the activity, and the
            // returned list holds only the permissions granted before the request. With nothing
            // missing, including an empty input, onPermissionsGranted runs at once with the full
            // list.
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).registerPermissionCallback(requestCode, callback);
                }
            } else {
                callback.onPermissionsGranted(requestCode, hasPermissions);
            }

            return hasPermissions;
        }
    }

    /**
     * 转发权限结果
     */
    public static void dispatchPermissionResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults, @NonNull PermissionCallback callback) {
        List<String> granted = new ArrayList();
        List<String> denied = new ArrayList();

        // grantResults is read at the same index as permissions. Example: for A and B with results
        // 0 and non-zero, onPermissionsGranted gets A, then onPermissionsDenied gets B; an empty
        // list skips its callback.
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (grantResults[i] == 0) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }

        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }

        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }

    }

    /**
     * 是否有单个权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context == null ? false : ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * 是否有多个权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; an empty argument list returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 是否有存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context, getStoragePermissions());
    }

    /**
     * 获取存储权限列表
     */
    public static String[] getStoragePermissions() {
        // Builds a new array on each call, so a caller that changes it affects no one else.
        return new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        };
    }

    /**
     * 请求存储权限
     */
    public static void requestStoragePermission(Activity activity, Consumer<Integer> onGranted) {
        // Passes a null denied handler, so denials are ignored.
        requestStoragePermission(activity, onGranted, (Consumer) null);
    }

    /**
     * 请求存储权限
     */
    public static void requestStoragePermission(Activity activity, final Consumer<Integer> onGranted,
        final Consumer<Integer> onDenied) {
        requestPermissions(activity, getStoragePermissions(), 5, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // Handlers receive -1 rather than the request code, and any exception they throw
                // is printed and swallowed so it never leaves the permission callback.
                if (onGranted != null) {

                    try {
                        onGranted.accept(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                if (onDenied != null) {
                    try {
                        onDenied.accept(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
