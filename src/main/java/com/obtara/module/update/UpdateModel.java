/*
 * Serializable holder of the four values that UpdateManager reads: type, message, APK address and
 * APK MD5. It has plain getters and setters and no checks.
 */
package com.obtara.module.update;

import java.io.Serializable;

public class UpdateModel implements Serializable {
    /**
     * Matched with contains in the prompt but with equals for the progress dialog. Only the exact
     * value must removes the background button.
     */
    private String updateType;  //更新类型(random / must / 普通更新)
    private String updateInfo; //更新信息
    private String updateUrl; //更新APK下载地址
    /**
     * Names the local APK file and is also passed to the downloader.
     */
    private String updateMd5; //更新APK MD5序列号

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
