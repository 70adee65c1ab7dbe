package com.heytap.msp.push.callback;

/** Stand-in for the OPPO/Heytap push SDK's result callback. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetNotificationStatus(int responseCode, int status);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);
}
