/*
 * Keeps the ByteDance effect license material in place. checkLicense and copyResourcesToSd
 * delegate to ByteDanceResourceUtils. updateServerLicense first copies the bundled resources out,
 * then downloads a server license when the server config supplies a URL and an MD5 that the file
 * on disk does not match.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.content.Context;
import android.text.TextUtils;

import com.tortavio.songstudio.bytedance.ByteDanceResourceUtils;
import com.obtara.common.sdk.download.DownloadFacade;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.core.component.serverconfig.ServerConfig;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

/**
 * 字节跳动特效 license 帮助类，内置 license、更新 服务器 license 至外部目录。
 */
public class ByteDanceLicenseHelper {

    /**
     * 检查 license
     */
    public static void checkLicense(Context context) {
        ByteDanceResourceUtils.checkLicense(context);
    }

    /**
     * 复制资源文件至外部
     *
     * @param context
     */
    public static void copyResourcesToSd(Context context) {

        try {
            // Any exception from the copy is printed and swallowed, so updateServerLicense still
            // goes on to the download check.
            ByteDanceResourceUtils.copyResourcesToSD(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级服务端 license
     *
     * @param context
     */
    public static void updateServerLicense(final Context context) {

        String url = null;
        String md5 = null;
        ServerConfig config = ServerConfigManager.getConfig();
        if (config != null) {
            url = config.getTictokliurl();
            md5 = config.getTictoklimd5();
        }

        copyResourcesToSd(context);

        // The download runs only when both values are present (a null config leaves both null) and
        // the existing server license file fails the MD5 check.
        if (!TextUtils.isEmpty(url) &&
                !TextUtils.isEmpty(md5) && !FileUtil2.checkFileMd5(ByteDanceResourceUtils.getServerLicenseFilePath(context), md5)) {

            DownloadFacade.downloadToFile(url, ByteDanceResourceUtils.getServerLicenseFilePath(context), md5)
                    .onBackpressureDrop()
                    .subscribe(new rx.Subscriber<Integer>() {

                        @Override
                        public void onError(Throwable e) {
                            // On failure the target file is deleted, so a partial download is not
                            // left behind for the next MD5 check.
                            FileUtil2.deletePath(ByteDanceResourceUtils.getServerLicenseFilePath(context));
                        }

                        @Override
                        public void onNext(Integer integer) {

                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }
}
