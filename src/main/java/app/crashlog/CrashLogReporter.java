/*
 * Collects crash log files and starts their upload. reportLogs keeps log files last modified at or
 * before the crash time and joins them into comma-separated deviceId/name keys. It then requests
 * tokens through CrashLogApi on the io scheduler and hands the file array to
 * ReportUploadSubscriber, which uploads each file. buildLogUrls works separately and maps each
 * existing file in the log directory to a download URL under the device's crash path.
 */
package app.crashlog;

import android.annotation.SuppressLint;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.XLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

public class CrashLogReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发布崩溃日志
     */
    @SuppressLint("CheckResult")
    public void reportLogs(final String deviceId, final long lastCrashTimestamp) {
        Object[] changeQuickRedirectArr = {deviceId, new Long(lastCrashTimestamp)};
        // As in each method here, a supported Robust patch result ends the call early.
        if (PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect, false, 25202, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d("LogReporter", "reportClogs: ");
        //1. 列出日志目录下在指定时间之前（含）修改的文件
        File[] files = new File(XLogUtils.getLogPath()).listFiles(new FileFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File pathname) {
                Object[] changeQuickRedirectArr = {pathname};
                PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, this, changeQuickRedirect, false, 25204, new Class[]{File.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                } else if (pathname == null || !pathname.isFile() || pathname.lastModified() > lastCrashTimestamp) {
                    return false;
                } else {
                    return true;
                }
            }
        });
        if (files == null) {
            return;
        }
        // For example, deviceId "d1" with a.log and b.log gives "d1/a.log,d1/b.log", because the
        // comma is written before each later name.
        StringBuilder sb = new StringBuilder();
        if (files.length > 0) {
            if (files[0].exists()) {
                CLog.d("LogReporter", "call: upload file :" + files[0].getName() + ", length:" + files[0].length());
                sb.append(deviceId);
                sb.append(File.separator);
                sb.append(files[0].getName());
            }
            if (files.length > 1) {
                for (int i = 1; i < files.length; i++) {
                    if (files[i].exists()) {
                        sb.append(",");
                        CLog.d("LogReporter", "call: upload file :" + files[i].getName() + ", length:" + files[i].length());
                        sb.append(deviceId);
                        sb.append(File.separator);
                        sb.append(files[i].getName());
                    }
                }
            }
        }
        //2. 拿到上传token后，发起上传
        ServiceLocator.getInstance().getService(CrashLogApi.class).fetchCrashLogToken(sb.toString()).a(Schedulers.io()).b(Schedulers.io())
                .a(new ReportUploadSubscriber(this, files));
    }

    /**
     * Maps "file" plus the array index to a URL, so files[2] named c.log becomes file2 -> base +
     * "crash/" + deviceId + "/c.log". An index is skipped when its file no longer exists, and an
     * unlistable directory gives an empty map.
     */
    public static Map<String, String> buildLogUrls(final String deviceId) {
        Object[] changeQuickRedirectArr = {deviceId};
        PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, null, changeQuickRedirect, true, 25203, new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> replyMap = new HashMap<>();
        File[] files = new File(XLogUtils.getLogPath()).listFiles();
        if (files == null) {
            return replyMap;
        }
        StringBuilder sb = new StringBuilder();
        if (files.length > 0) {
            if (files[0].exists()) {
                sb.append("http://logs.example/");
                sb.append("crash/");
                sb.append(deviceId);
                sb.append(File.separator);
                sb.append(files[0].getName());
                replyMap.put("file0", sb.toString());
            }
            if (files.length > 1) {
                for (int i = 1; i < files.length; i++) {
                    if (files[i].exists()) {
                        // Clearing the builder keeps each URL from carrying the previous path.
                        sb.setLength(0);
                        sb.append("http://logs.example/");
                        sb.append("crash/");
                        sb.append(deviceId);
                        sb.append(File.separator);
                        sb.append(files[i].getName());
                        replyMap.put("file" + i, sb.toString());
                    }
                }
            }
        }
        return replyMap;
    }
}
