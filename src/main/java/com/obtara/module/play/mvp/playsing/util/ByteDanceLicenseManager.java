/*
 * Wraps ByteDanceResourceUtils to check the license, copy its resources to storage, and refresh a
 * license file from a URL given in the server config. updateLicense always runs copyResources
 * first. It downloads only when the config supplies both a URL and an md5 and the file at
 * getServerLicenseFilePath does not already match that md5. A failed download deletes that file.
 * Every method is static and the class keeps no state.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.content.Context;
import android.text.TextUtils;

import com.tortavio.songstudio.bytedance.ByteDanceResourceUtils;
import com.obtara.common.sdk.download.DownloadObservables;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.module.core.component.serverconfig.ServerConfig;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

import rx.Subscriber;

public class ByteDanceLicenseManager {
    public static void initLicense(Context context) {
        ByteDanceResourceUtils.checkLicense(context);
    }

    /**
     * Any exception from the copy is printed and swallowed, so updateLicense carries on whether or
     * not the copy worked.
     */
    public static void copyResources(Context context){
        try {
            ByteDanceResourceUtils.copyResourcesToSD(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateLicense(Context context) {
        String licenseUrl = null;
        String licenseMd5 = null;
        // Both values stay null when no server config is loaded, so the empty check below returns
        // right after the copy.
        ServerConfig serverConfig = ServerConfigManager.getServerConfig();
        if (serverConfig != null) {
            licenseUrl = serverConfig.getTictokliurl();
            licenseMd5 = serverConfig.getTictoklimd5();
        }

        //先拷贝下资源，再下载最新的 license
        copyResources(context);

        if (TextUtils.isEmpty(licenseUrl) || TextUtils.isEmpty(licenseMd5)){
            return;
        }

        // skip the download when the local license file already matches the expected md5
        if (FileUtils2.checkMd5(ByteDanceResourceUtils.getServerLicenseFilePath(context), licenseMd5)){
            return;
        }

        // The same path is both the md5 check target above and the download destination, and the
        // expected md5 is passed along with it.
        DownloadObservables.downloadChecked(licenseUrl, ByteDanceResourceUtils.getServerLicenseFilePath(context), licenseMd5)
                .onBackpressureDrop()
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Deleting on any error leaves nothing at the license path, so the next
                        // md5 check sees no partly written file.
                        FileUtils2.deleteFile(ByteDanceResourceUtils.getServerLicenseFilePath(context));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emission is expected to be an Integer; it is cast and passed to
                        // onLicenseDownloaded.
                        onLicenseDownloaded((Integer)o);
                    }

                    public void onLicenseDownloaded(Integer badge){
                    }
                });

    }
}
