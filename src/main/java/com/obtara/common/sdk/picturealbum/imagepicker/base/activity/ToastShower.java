/*
 * Callback for showing a short toast from a string resource id.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.base.activity;

/**
 * Toast回调接口.
 */

public interface ToastShower {
    void showShortToast(int resId);

}
