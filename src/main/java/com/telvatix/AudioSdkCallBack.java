package com.telvatix;

import androidx.annotation.Keep;

/**
 * 通知状态
 *
 */
@Keep
public interface AudioSdkCallBack {
    /** 错误回调 */
    void onError(int error_code);

    /** 完成回调 */
    void onCompleted();

}
