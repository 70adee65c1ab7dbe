/*
 * Holds the server-sent configuration, filled by Gson through the @SerializedName keys, plus a few
 * derived flags. Part of it is persisted: saveServerConfig writes selected values to AppPrefs, and
 * getDefaul builds a fresh instance from those stored values. Flags that arrive as strings are
 * tested by exact comparison, so a missing value reads as off.
 */
package com.obtara.module.core.component.serverconfig;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.claw.bean.StartTab;

import java.io.Serializable;
import java.util.Map;

/**
 * Desc:服务器配置及通用设置项.
 */
public class ServerConfig implements Serializable {
    public static final String homepageHot = "homepageHot";
    /** 免费唱版本的值，服务器设置{@code playSingMode=freeMode},未设置或不匹配原为正常收费唱版本 */
    public static final String PLAYSING_MODE_FREE = "freeMode";

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as field changes stay
     * compatible.
     */
    private final static long serialVersionUID = 6946255111431067585L;
    /**
     * Keys missing from the JSON leave the Java defaults: null for String and object fields, 0 for
     * int fields.
     */
    @SerializedName("patchurl")
    private String patchurl;
    @SerializedName("uploadcoreurl")
    private String uploadCoreUrl;
    @SerializedName("updateurl")
    private String updateurl;
    @SerializedName("updateinfo")
    private String updateinfo;
    @SerializedName("mustupdate")
    private String mustupdate;
    @SerializedName("updatemd5")
    private String updatemd5;
    @SerializedName("patchmd5")
    private String patchmd5;
    @SerializedName("versioncode")
    private int versioncode;
    @SerializedName("stableversioncode")
    private int stableversioncode;
    @SerializedName("emopa_url_prefix")
    private String emoUrlPrefix;
    @SerializedName("aaudio_earphone")
    private String aAudioEarphone;
    @SerializedName("opensl_earphone")
    private String openslEarphone;
    @SerializedName("uploadcore")
    private int uploadCore;
    @SerializedName("logmode")
    private int logmode;
    @SerializedName("disableClipRoute")
    private int disableClipRoute;
    @SerializedName("sensetimelimd5")
    private String sensetimelimd5;
    @SerializedName("sensetimeliurl")
    private String sensetimeliurl;
    @SerializedName("samsung_earphone")
    private String samsungEarphone;
    @SerializedName("tictokliurl")
    private String tictokliurl;
    @SerializedName("tictoklimd5")
    private String tictoklimd5;
    @SerializedName("sharepasswordanchor")
    private String sharePasswordAnchor;
    @SerializedName("magic_type")
    private int magicType;
    @SerializedName("showQQLoginButton")
    private int showQQLoginButton;
    @SerializedName("audio_ear_back_open")
    private int earBackOpen;
    @SerializedName("groupmthost")
    private String groupmthost;
    @SerializedName("groupmtkplive")
    private int groupmtkplive;
    @SerializedName("groupzmqhost")
    private String groupzmqhost;
    /**
     * Parsed as a nested object; getDefaul and saveServerConfig also move it to and from AppPrefs
     * as a JSON string.
     */
    @SerializedName("startTab")
    private StartTab startTab;

    @SerializedName("playSingMode")
    private String playSingMode;

    @SerializedName("singRole")
    private int singRole;
    /**
     * Map of string keys to string values, kept as sent; its keys are not interpreted in this
     * class.
     */
    @SerializedName("cacheTime")
    private Map<String, String> cacheTime;

    @SerializedName("rankListRule")
    private String rankListRule;

    public String getRankListRule() {
        return rankListRule;
    }

    public void setRankListRule(String rankListRule) {
        this.rankListRule = rankListRule;
    }

    /**
     * Comparing from the constant side makes a null or absent playSingMode count as not free; only
     * the exact value freeMode matches, so "FreeMode" does not.
     */
    public boolean isFreeMode() {
        return PLAYSING_MODE_FREE.equals(playSingMode);
    }

    public int getDisableClipRoute() {
        return disableClipRoute;
    }

    public int getMagicType() {
        return magicType;
    }

    public void setMagicType(int magicType) {
        this.magicType = magicType;
    }

    public int getLogmode() {
        return logmode;
    }

    public void setLogmode(int logmode) {
        this.logmode = logmode;
    }

    public String getEmoUrlPrefix() {
        return emoUrlPrefix;
    }

    public void setEmoUrlPrefix(String emoUrlPrefix) {
        this.emoUrlPrefix = emoUrlPrefix;
    }

    public String getAAudioEarphone() {
        return aAudioEarphone;
    }

    /**
     * Returns the same field as getAAudioEarphone; saveServerConfig uses this spelling.
     */
    public String getaAudioEarphone() {
        return aAudioEarphone;
    }

    public void setaAudioEarphone(String aAudioEarphone) {
        this.aAudioEarphone = aAudioEarphone;
    }

    public String getOpenslEarphone() {
        return openslEarphone;
    }

    public void setOpenslEarphone(String openslEarphone) {
        this.openslEarphone = openslEarphone;
    }

    public int getUploadCore() {
        return uploadCore;
    }

    public void setUploadCore(int uploadCore) {
        this.uploadCore = uploadCore;
    }

    public String getPatchurl() {
        return patchurl;
    }

    public String getUploadCoreUrl() {
        return uploadCoreUrl;
    }

    public void setUploadCoreUrl(String uploadCoreUrl) {
        this.uploadCoreUrl = uploadCoreUrl;
    }

    public void setPatchurl(String patchurl) {
        this.patchurl = patchurl;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getUpdatemd5() {
        return updatemd5;
    }

    public void setUpdatemd5(String updatemd5) {
        this.updatemd5 = updatemd5;
    }

    public String getPatchmd5() {
        return patchmd5;
    }

    public void setPatchmd5(String patchmd5) {
        this.patchmd5 = patchmd5;
    }

    public String getSensetimelimd5() {
        return sensetimelimd5;
    }

    public void setSensetimelimd5(String sensetimelimd5) {
        this.sensetimelimd5 = sensetimelimd5;
    }

    public String getSensetimeliurl() {
        return sensetimeliurl;
    }

    public void setSensetimeliurl(String sensetimeliurl) {
        this.sensetimeliurl = sensetimeliurl;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public int getStableversioncode() {
        return stableversioncode;
    }

    public void setStableversioncode(int stableversioncode) {
        this.stableversioncode = stableversioncode;
    }

    public String getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    public String getMustupdate() {
        return mustupdate;
    }

    public void setMustupdate(String mustupdate) {
        this.mustupdate = mustupdate;
    }

    public String getSamsungEarphone() {
        return samsungEarphone;
    }

    public void setSamsungEarphone(String samsungEarphone) {
        this.samsungEarphone = samsungEarphone;
    }

    /**
     * Each support flag is true only for the exact string "1"; null, "0" or any other value gives
     * false.
     */
    public boolean isSupportOpenSLEarphone() {
        return "1".equals(openslEarphone);
    }

    public boolean isSupportAaudioEarphone() {
        return "1".equals(aAudioEarphone);
    }

    public boolean isSupportSamsungEarphone() {
        return "1".equals(samsungEarphone);
    }

    public String getSharePasswordAnchor() {
        return sharePasswordAnchor;
    }

    public int getShowQQLoginButton() {
        return showQQLoginButton;
    }

    public void setShowQQLoginButton(int showQQLoginButton) {
        this.showQQLoginButton = showQQLoginButton;
    }

    public int getEarBackOpen() {
        return earBackOpen;
    }

    public void setEarBackOpen(int earBackOpen) {
        this.earBackOpen = earBackOpen;
    }

    public String getGroupmthost() {
        return groupmthost;
    }

    public void setGroupmthost(String groupmthost) {
        this.groupmthost = groupmthost;
    }

    public int getGroupmtkplive() {
        return groupmtkplive;
    }

    public void setGroupmtkplive(int groupmtkplive) {
        this.groupmtkplive = groupmtkplive;
    }

    public String getGroupzmqhost() {
        return groupzmqhost;
    }

    public void setGroupzmqhost(String groupzmqhost) {
        this.groupzmqhost = groupzmqhost;
    }

    public String getTictoklimd5() {
        return tictoklimd5;
    }

    public void setTictoklimd5(String tictoklimd5) {
        this.tictoklimd5 = tictoklimd5;
    }

    public String getTictokliurl() {
        return tictokliurl;
    }

    public void setTictokliurl(String tictokliurl) {
        this.tictokliurl = tictokliurl;
    }

    public StartTab getStartTab() {
        return startTab;
    }

    public void setStartTab(StartTab startTab) {
        this.startTab = startTab;
    }

    public Map<String, String> getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Map<String, String> cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getSingRole() {
        return singRole;
    }

    public void setSingRole(int singRole) {
        this.singRole = singRole;
    }

    /**
     * Builds a config from values that saveServerConfig stored. A key that was never saved comes
     * back as an empty string, except the keep-live time, which defaults to 60. Fields not read
     * here keep their Java defaults.
     */
    public static ServerConfig getDefaul() {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setSensetimelimd5(
                AppPrefs.getPrefs().getString("config_cache_sensetime_lic_md5", ""));
        serverConfig.setSensetimeliurl(
                AppPrefs.getPrefs().getString("config_cache_sensetime_lic_url", ""));
        serverConfig.setTictokliurl(
                AppPrefs.getPrefs().getString("config_cache_douyin_lic_url", ""));
        serverConfig.setTictoklimd5(
                AppPrefs.getPrefs().getString("config_cache_douyin_lic_md5", ""));
        // A malformed stored start-tab JSON is caught and printed, leaving startTab null, while
        // the fields after this block are still restored.
        try {
            String startTabJson = AppPrefs.getPrefs().getString("config_start_tab_json", "");
            // An empty stored string skips parsing, so startTab stays null.
            if (!TextUtils.isEmpty(startTabJson)) {
                StartTab startTab = null;

                    startTab = GlobalConfig.getGson().fromJson(startTabJson, StartTab.class);

                serverConfig.setStartTab(startTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        serverConfig.setGroupmthost(AppPrefs.getPrefs().getString("config_im_mqtt_host", ""));
        serverConfig.setGroupmtkplive(
                AppPrefs.getPrefs().getInt("config_im_mqtt_keep_live_time", 60));
        serverConfig.setGroupzmqhost(AppPrefs.getPrefs().getString("config_im_zmq_host", ""));
        return serverConfig;
    }

    /**
     * Reads only from the argument, not from this instance; ServerConfigManager calls it on the
     * config it has just installed, passing that same config.
     */
    public void saveServerConfig(ServerConfig serverConfig) {
        // getDefaul does not read back the aaudio earphone, password-pattern or ear-back keys
        // written here.
        AppPrefs.getPrefs()
                .putString("config_earphone_aaudio_open", serverConfig.getaAudioEarphone());
        AppPrefs.getPrefs()
                .putString("config_cache_sensetime_lic_md5", serverConfig.getSensetimelimd5());
        AppPrefs.getPrefs()
                .putString("config_cache_sensetime_lic_url", serverConfig.getSensetimeliurl());
        AppPrefs.getPrefs().putString("config_cache_douyin_lic_md5", serverConfig.getTictoklimd5());
        /** 抖音License 地址 */
        AppPrefs.getPrefs().putString("config_cache_douyin_lic_url", serverConfig.getTictokliurl());
        AppPrefs.getPrefs().putString("config_live_room_password_regular_expression",
                serverConfig.getSharePasswordAnchor());
        // The Gson serialization is wrapped so that a failure there is printed and the keys after
        // it are still written.
        try {
            AppPrefs.getPrefs()
                    .putString("config_start_tab_json", GlobalConfig.getGson().toJson(serverConfig.getStartTab()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
        AppPrefs.getPrefs().putString("config_im_mqtt_host", serverConfig.getGroupmthost());
        AppPrefs.getPrefs()
                .putInt("config_im_mqtt_keep_live_time", serverConfig.getGroupmtkplive());
        AppPrefs.getPrefs().putString("config_im_zmq_host", serverConfig.getGroupzmqhost());
        AppPrefs.getPrefs().putInt("config_ear_back_open", serverConfig.getEarBackOpen());
    }
}
