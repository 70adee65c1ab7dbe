/*
 * Wraps Android runtime permission checks and requests behind a two-method callback interface, and
 * adds a microphone probe. requestPermissions sorts the given names into already-granted and
 * missing ones. When any are missing it asks the system and, for a BaseActivity, registers the
 * callback under the request code. When none are missing it calls the granted callback at once.
 * dispatchPermissionResult turns a system result into granted and denied lists for such a
 * callback, the storage helpers adapt the flow to RxJava Consumers, and isAudioRecordAvailable
 * briefly starts an AudioRecord using the shared static audio settings.
 */
package com.jess.arms.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请工具
 */
public class PermissionUtils {
    /**
     * 添加权限获取回调接口
     *
     */
    public interface PermissionCallback {
        /**
         * 授权成功
         */
        void onPermissionsGranted(int requestCode, List<String> permissions);

        /**
         * 授权失败
         */
        void onPermissionsDenied(int requestCode, List<String> permissions);
    }

    /**
     * Shortcut for a single permission: wraps the name in a one-element array and discards the
     * returned list of granted names.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback permissionCallback) {
        requestPermissions(activity, new String[]{permission}, requestCode, permissionCallback);
    }

    /**
     * 申请权限，返回已拥有的权限
     *
     * @param activity        only activity
     */
    public static List<String> requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback permissionCallback) {

        // Holds the permissions still missing; a non-empty list is what triggers the system
        // request below.
        List<String> targetPermissions = new ArrayList<>();
        List<String> hasPermissions = new ArrayList<>();

        // A null activity returns an empty list and never invokes the callback.
        if (activity == null) {
            return hasPermissions;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                targetPermissions.add(permission);
            } else {
                hasPermissions.add(permission);
            }
        }

        if (targetPermissions.size() > 0) {
            // Passes the full input array, already-granted names included, rather than only
            // targetPermissions.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);

            // Only a BaseActivity gets the callback registered; for any other activity this method
            // hands the callback to nothing on this path.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.registerPermissionCallback(requestCode, permissionCallback);
            }

        } else {
            // Reached when everything is already granted: the callback runs synchronously with the
            // same list that is returned. An empty permissions array also lands here, with an
            // empty list.
            permissionCallback.onPermissionsGranted(requestCode, hasPermissions);
        }

        return hasPermissions;
    }



    /**
     * Reads grantResults by index, so it must be at least as long as permissions. Both callbacks
     * can fire for one result: two granted and one denied gives onPermissionsGranted with two
     * names, then onPermissionsDenied with one.
     */
    public static void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionCallback
            callback) {

        List<String> mPermissionGranted = new ArrayList<>();
        List<String> mPermissionDenied = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted.add(perm);

            } else {
                mPermissionDenied.add(perm);
            }

        }

        if (!mPermissionGranted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, mPermissionGranted);
        }

        if (!mPermissionDenied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, mPermissionDenied);
        }

    }

    /**
     * 判断是否有权限
     *
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted, so hasPermissions also returns false for it unless
        // the list is empty.
        if (context == null) {
            return false;
        }

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * 判断是否有权限
     *
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list yields true.
        for (String perm : permissions) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取需要的存储卡权限
     */
    public static  String[] getStoragePermissions(){
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    public static boolean hasStoragePermissions(Context context){
        return  hasPermissions(context,getStoragePermissions());
    }

    public static void requestStoragePermissions(Activity activity, Consumer<Integer> granted){

        // No denied consumer is given, so a refusal reaches no caller code.
        requestStoragePermissionsWithCallbacks(activity,granted,null);
    }

    public static void requestStoragePermissionsWithCallbacks(Activity activity, Consumer<Integer> granted,Consumer<Integer> denied){
        // Uses the fixed request code 5 for every storage request.
        requestPermissions(activity, getStoragePermissions(), 5, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {
                if (granted != null) {
                    try {
                        // Both consumers receive -1 rather than the request code; any exception
                        // they throw is printed and swallowed.
                        granted.accept(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions) {
                if (denied != null) {
                    try {
                        denied.accept(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    // 录音属性
    public static int audioSource = MediaRecorder.AudioSource.MIC;// 音频源
    public static int sampleRate = 44100;// 设置采样率
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;// 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 音频格式,麦克参数
    /**
     * These are public mutable statics shared by all callers; isAudioRecordAvailable overwrites
     * bufferSize on every call.
     */
    public static int bufferSize;// 音频的缓冲区大小

    /**
     * 判断录音权限
     */
    public static boolean isAudioRecordAvailable() {
        bufferSize = 0;
        // Asks for the minimum buffer for the current settings, by default 44100 Hz stereo 16-bit
        // PCM.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);

        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate,
                channelConfig, audioFormat, bufferSize);
        try {
            // A failed start may throw IllegalStateException; it is only logged, and the
            // recording-state check below decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A recorder that is not recording means the probe failed, so the recorder is released
        // before returning false.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        // The success path also stops and releases the recorder, so neither outcome leaves it
        // held.
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

}
