/*
 * Serializable holder for a biz_token string and its sign; both are set and read only through
 * plain accessors, with no checks or derived values.
 */
package com.obtara.module.liveness.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AuthBizToken implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1474838838039662149L;
    private String biz_token;
    private String sign;

    public String getBiz_token() {
        return biz_token;
    }

    public String getSign() {
        return sign;
    }

    public void setBiz_token(String biz_token) {
        this.biz_token = biz_token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
