/*
 * Keeps a license file and two model files in a "sensetime" folder under the app's private files
 * directory, filling them from bundled assets or a server download. updateLicense reads a URL and
 * hash from the current server config and downloads only when the local license's hash differs. It
 * falls back to the bundled asset when the config gives no URL or hash, or when the download
 * fails. copyModels copies each bundled model only when the local file's hash differs from an
 * embedded one. checkLicense passes the paths to the engine only once all three files exist, so it
 * is meant to run after the copies.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.text.TextUtils;

import com.tortavio.songstudio.Songstudio;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MD5Util;
import com.obtara.common.sdk.download.DownloadFacade;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.module.core.component.serverconfig.ServerConfig;
import com.obtara.module.core.component.serverconfig.ServerConfigHolder;

import java.io.File;

import rx.Subscriber;

/**
 *  商汤资源的拷贝
 *
 */
public class SenseTimeResources {

    /**
     * Shared by both copy helpers, so one delete-then-copy cannot interleave with another.
     */
    private static Object lock = new Object();

    public static void updateLicense() {
        ServerConfig currentConfig = ServerConfigHolder.getCurrentConfig();
        String url = null;
        String md5 = null;
        if (currentConfig != null) {
            url = currentConfig.getSensetimeliurl();
            md5 = currentConfig.getSensetimelimd5();
        }
        // With no server URL or hash, the bundled license is used; copyDefaultLicense skips the
        // copy if the file already matches its embedded hash.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            copyDefaultLicense(new File(getLicensePath()));
            return;
        }
        // A local file that already matches the server hash needs no download, and in that case
        // the method does nothing more.
        boolean valid = FileUtils2.checkMd5(getLicensePath(), md5);
        if (!valid) {
            DownloadFacade
                    .download(url, getLicensePath(), md5)
                    .onBackpressureBuffer()
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Called on the download's error path, so a failed download still
                            // leaves the bundled license in place.
                            copyDefaultLicense(new File(getLicensePath()));
                        }
                    });
        }
    }

    /**
     * Returns true when a copy was made without an exception, and false when the file already
     * matched or an exception was caught. The asset read is "sensetime/" plus the target's file
     * name, e.g. "sensetime/SenseME.lic".
     */
    private static boolean copyDefaultLicense(File f) {
        synchronized (lock) {
            try {
                boolean copy = true;
                String md5 = "bc33d81e0262f3ccc61c6ab931974915";
                if (f.exists()) {
                    String md5Current = MD5Util.calculateMD5(f);
                    if (md5.equals(md5Current)) {
                        copy = false;
                    }
                }
                if (copy) {
                    // The existing file, stale or partly written, is removed before the asset is
                    // copied over it.
                    FileUtils2.deleteFile(f);
                    String name = f.getName();
                    FileUtils2.copyAssetToFile(ArmsUtils.getContext(), f.getAbsolutePath(), "sensetime/" + name);
                }
                return copy;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }


    public static void checkLicense() {
        try {
            String licenPath = getLicensePath();
            String modelVideoPath = getFaceVideoModelPath();
            String handPath = getHandModelPath();
            File licenseFile = new File(licenPath);
            File modelVideoFile = new File(modelVideoPath);
            File handFile = new File(handPath);
            // Returns early if any file is missing, e.g. before copyModels has run, so the engine
            // is never given a path with no file behind it.
            if (!AppFileUtil.fileExists(licenseFile)
                    || !AppFileUtil.fileExists(modelVideoFile)
                    || !AppFileUtil.fileExists(handFile)) {
                return;
            }
            //读取lic文件
            Songstudio.getInstance().checkSensetimeLicense(ArmsUtils.getContext(), licenPath, modelVideoPath);
            //手势识别模型数据
            Songstudio.getInstance().addSubModule(handPath);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void copyModels() {
        try {
            String modelVideoPath = getFaceVideoModelPath();
            String handPath = getHandModelPath();
            // Each model is compared with its own embedded hash, so only a changed or missing
            // model is copied again.
            copyAssetIfChanged("f829adc234f2ed1f00052394c8af24d0", new File(modelVideoPath));
            copyAssetIfChanged("4bfc2e0ef61beb0adf8d5119707c9a52", new File(handPath));
        } catch (Exception ex) {
        }
    }

    /**
     * Same check-then-copy steps as copyDefaultLicense, but the caller supplies the expected hash.
     */
    private static boolean copyAssetIfChanged(String md5, File file) {
        synchronized (lock) {
            try {
                boolean copy = true;
                if (file.exists()) {
                    String md5Current = MD5Util.calculateMD5(file);
                    if (md5.equals(md5Current)) {
                        copy = false;
                    }
                }
                if (copy) {
                    FileUtils2.deleteFile(file);
                    String name = file.getName();
                    FileUtils2.copyAssetToFile(ArmsUtils.getContext(), file.getAbsolutePath(), "sensetime/" + name);
                }
                return copy;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Each path getter creates the "sensetime" folder on demand and returns an absolute path
     * without checking that the file itself exists.
     */
    public static String getHandModelPath() {
        File filesDir = ArmsUtils.getContext().getFilesDir();
        File modelDir = new File(filesDir, "sensetime");
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }
        File licenseFile = new File(modelDir, ST_MOBILE_MODEL_HAND);
        return licenseFile.getAbsolutePath();
    }

    public static String getFaceVideoModelPath() {
        File filesDir = ArmsUtils.getContext().getFilesDir();
        File modelDir = new File(filesDir, "sensetime");
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }
        File licenseFile = new File(modelDir, ST_MOBILE_MODEL_FACE_VIDEO);
        return licenseFile.getAbsolutePath();
    }

    public static String getLicensePath() {
        File filesDir = ArmsUtils.getContext().getFilesDir();
        File modelDir = new File(filesDir, "sensetime");
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }
        File licenseFile = new File(modelDir, ST_MOBILE_LICENSE_NAME);
        return licenseFile.getAbsolutePath();
    }

    private static final String ST_MOBILE_LICENSE_NAME = "SenseME.lic";
    private static final String ST_MOBILE_MODEL_HAND = "M_SenseME_Hand_5.4.0.model";
    private static final String ST_MOBILE_MODEL_FACE_VIDEO = "M_SenseME_Face_Video_5.3.3.model";
}
