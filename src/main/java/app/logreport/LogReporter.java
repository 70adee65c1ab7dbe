/*
 * Uploads log files last modified at or before a cutoff time. It asks the server for upload tokens
 * covering all their names, then hands the tokens to UploadSubscriber. UploadSubscriber uploads
 * each file, and UploadCallback deletes a file once its upload succeeds. The file array given to
 * the subscriber is the same one used to build the name string, so tokens are matched to files by
 * position. buildLogUrls separately maps every file in the log directory to a download URL under
 * keys file0, file1 and so on.
 */
package app.logreport;

import android.annotation.SuppressLint;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.XLogUtils;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

public class LogReporter {

    @SuppressLint("CheckResult")
    public void reportLogs(String subDir, final long cutoffTime) {
        CLog.d("LogReporter", "reportClogs: ");
        File[] fileList = new File(XLogUtils.getLogPath()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathName) {
                return pathName != null && pathName.isFile() && pathName.lastModified() <= cutoffTime;
            }
        });
        // listFiles returns null when the directory is missing or unreadable. An empty array keeps
        // the later indexing valid, and an empty name string is still sent.
        if (fileList == null) {
            fileList = new File[0];
        }
        StringBuilder builder = new StringBuilder();
        if (fileList.length > 0) {
            if (fileList[0].exists()) {
                CLog.d("LogReporter", "call: upload file :" + fileList[0].getName() + ", length:" + fileList[0].length());
                // Names are subDir-prefixed and comma-joined. Example: subDir a with files x.log
                // and y.log gives a/x.log,a/y.log.
                builder.append(subDir).append(File.separator).append(fileList[0].getName());
            }
            if (fileList.length > 1) {
                for (int i = 1; i < fileList.length; i++) {
                    if (fileList[i].exists()) {
                        builder.append(",");
                        CLog.d("LogReporter", "call: upload file :" + fileList[i].getName() + ", length:" + fileList[i].length());
                        builder.append(subDir).append(File.separator).append(fileList[i].getName());
                    }
                }
            }
        }
        // Both the request and its callbacks run on the io scheduler. The returned subscription is
        // not kept, which is why the CheckResult lint is suppressed.
        ServiceLocator.getInstance().getService(CrashLogApi.class)
                .fetchCrashLogToken(builder.toString())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new UploadSubscriber(this, fileList));
    }

    public static Map<String, String> buildLogUrls(String subDir) {
        Map<String, String> map = new HashMap<>();
        // Unlike reportLogs, this lists every entry with no file or cutoff filter.
        File[] fileList = new File(XLogUtils.getLogPath()).listFiles();
        StringBuilder builder = new StringBuilder();
        if (fileList != null && fileList.length > 0) {
            if (fileList[0].exists()) {
                builder.append("http://crashlogs.example/crash/").append(subDir).append(File.separator).append(fileList[0].getName());
                map.put("file0", builder.toString());
            }
            if (fileList.length > 1) {
                for (int i = 1; i < fileList.length; i++) {
                    if (fileList[i].exists()) {
                        // Cleared so each map value holds only one URL. Keys use the array index,
                        // so a file that does not exist leaves a gap in the key numbering.
                        builder.setLength(0);
                        builder.append("http://crashlogs.example/crash/").append(subDir).append(File.separator).append(fileList[i].getName());
                        map.put("file" + i, builder.toString());
                    }
                }
            }
        }

        return map;
    }

}
