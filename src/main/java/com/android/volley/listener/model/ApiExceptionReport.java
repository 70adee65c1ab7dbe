/*
 * Serializable record of a failed or unparseable API call, with Gson names for network, location,
 * server and request details, plus user and device identifiers. getReport fills only the exception
 * text and returns null for hosts outside the app's own domain. Callers set the other public
 * fields, and toString prints all fields except appVersion, macaddress and uuid for logging.
 */
package com.android.volley.listener.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 接口请求和解析异常的报告
 */
public class ApiExceptionReport implements Serializable {

    private static final long serialVersionUID = -1011171039398021061L;

    public static final String REPORT = "debug_api_exception_report";

    @SerializedName(value = "net_mode")
    public String netMode;

    public String isp;

    @SerializedName(value = "client_ip")
    public String clientIp;

    public String city;

    @SerializedName(value = "server_ip")
    public String serverIp;

    @SerializedName(value = "host_name")
    public String hostName;

    public String exception;

    @SerializedName(value = "target_url")
    public String targetlUrl;

    @SerializedName(value = "api_name")
    public String apiName;

    @SerializedName(value = "is_https")
    public boolean isHttps;

    @SerializedName(value = "user_id")
    public String userId;

    private String appVersion;
    public long timestamp;
    public String macaddress;
    public String uuid;
    public String report;

    public static ApiExceptionReport getReport(String url,String exception) {
        // Uri.parse gives no host for a URL without an authority, and the emptiness check treats
        // that like a foreign host. For example, a relative path returns null.
        String hostname = Uri.parse(url).getHost();
        // 非本应用的接口，不上报
        if (TextUtils.isEmpty(hostname) || !hostname.contains("app.example")) {
            return null;
        }
        ApiExceptionReport report = new ApiExceptionReport();
        // exception must be non-null, because StringBuilder(String) throws on null instead of
        // producing an empty report.
        StringBuilder builder = new StringBuilder(exception);
        report.exception = builder.toString();
        return report;
    }

    @Override
    public String toString() {
        // Labels the exception field as content and keeps the targetlUrl spelling, so log lines
        // differ from the Gson field names.
        return "ApiExceptionReport{" +
                "report='" + report + '\'' +
                ", timestamp=" + timestamp +
                ", userId=" +userId +"\'"+
                ", content='" + exception + '\'' +
                ", targetlUrl='" + targetlUrl + '\'' +
                ", apiName='" + apiName + '\'' +
                ", isHttps=" + isHttps +
                ", isp='" + isp + '\'' +
                ", city='" + city + '\'' +
                ", netMode='" + netMode + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", hostName='" + hostName + '\'' +
                '}';
    }
}
