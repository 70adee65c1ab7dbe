/*
 * Unlike the real SDK, this stub has no toBundle or fromBundle for Bundle conversion.
 */
package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's answer base: errCode is one of ErrCode. */
public abstract class BaseResp {
    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
        public static final int ERR_BAN = -6;

        private ErrCode() {
        }
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
