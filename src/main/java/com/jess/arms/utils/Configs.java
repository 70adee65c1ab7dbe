/*
 * Preference key strings for the log-upload settings: date, time, app version name, MAC address
 * and user id.
 */
package com.jess.arms.utils;

public class Configs {
    /**
     * 日志相关
     */
    public static final String CONFIG_UPLOAD_LOGAN_DATE = "config_upload_logan_date";

    public static final String CONFIG_UPLOAD_LOGAN_TIME = "config_upload_logan_time";

    public static final String CONFIG_UPLOAD_LOGAN_APPVN = "config_upload_logan_appVersionName";

    public static final String CONFIG_UPLOAD_LOGAN_APPMA = "config_upload_logan_macAddress";

    public static final String CONFIG_UPLOAD_LOGAN_APPUI = "config_upload_logan_userId";

}
