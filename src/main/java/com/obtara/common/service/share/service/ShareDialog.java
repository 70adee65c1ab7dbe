/*
 * Generic dialog contract that is shown with a share model of type T and later dismissed.
 */
package com.obtara.common.service.share.service;

public interface ShareDialog<T> {
    void show(T shareModel);
    void dismiss();
}
