package com.ishumei.smantifraud;

import android.content.Context;

/**
 * Stand-in for Shumei's device-fingerprint SDK (not served; it computes its id on Shumei's
 * servers). Without that service no device id is issued: getDeviceId() stays "".
 */
public class SmAntiFraud {
    private static SmOption sOption;

    public static class SmOption {
        private String organization;
        private String channel;
        private String appId;
        private String publicKey;
        private String ainfoKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }
    }

    public static boolean create(Context context, SmOption option) {
        sOption = option;
        return true;
    }

    public static String getDeviceId() {
        return "";
    }
}
