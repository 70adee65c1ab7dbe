/*
 * Carries a certid and a name as a Gson-mapped, Serializable bean, read from JSON keys of the same
 * names, with plain getters and setters that do no checks.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 认证成功身份信息
 */
public class AuthenticationSuccessInfo implements Serializable {

    /**
     * Robust hot-fix hook; because it is static, both Gson and Java serialization skip it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("certid")
    private String certid;

    @SerializedName("name")
    private String name;

    public String getCertid() {
        return certid;
    }

    public String getName() {
        return name;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
