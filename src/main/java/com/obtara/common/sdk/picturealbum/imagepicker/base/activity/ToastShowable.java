/*
 * Contract for anything that can show a short toast from a string resource id.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.base.activity;

public interface ToastShowable {

    void showShortToast(int id);

}
