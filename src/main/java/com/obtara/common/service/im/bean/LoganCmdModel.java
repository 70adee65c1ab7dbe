/*
 * Describes a command read from JSON by Gson, holding an upload type, an upload time and a log
 * date, all as strings and exposed only through getters. The constants "1", "2" and "3" name the
 * upload triggers: immediately, on leaving KTV, and on start.
 */
package com.obtara.common.service.im.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoganCmdModel implements Serializable {

    /**
     * 立即上传
     */
    public static final String UPLOAD_LOGAN_IMMEDIATE = "1";
    /**
     * 离开 KTV 上传
     */
    public static final String UPLOAD_LOGAN_LEAVE_KTV = "2";
    /**
     * 启动检测上传
     */
    public static final String UPLOAD_LOGAN_ON_START_BOOT = "3";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so that instances serialized with Java serialization stay readable after compatible
     * edits to this class.
     */
    private static final long serialVersionUID = -6542643559324576222L;
    @SerializedName("type")
    private String type;
    @SerializedName("uploadLoganTime")
    private String uploadLoganTime;
    @SerializedName("logDate")
    private String logDate;

    public String getLogDate() {
        return logDate;
    }

    public String getType() {
        return type;
    }

    public String getUploadLoganTime() {
        return uploadLoganTime;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11017,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The output is labelled with the name KtvSwitchModel rather than this class's own name.
        final StringBuilder sb = new StringBuilder("KtvSwitchModel{");
        sb.append("type=").append(type);
        sb.append(", uploadLoganTime=").append(uploadLoganTime);
        sb.append(", logDate=").append(logDate);
        sb.append('}');
        return sb.toString();
    }

    /**
     * With SOURCE retention and no members, this annotation is dropped at compile time and has no
     * runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KtvUploadTime {
    }
}
