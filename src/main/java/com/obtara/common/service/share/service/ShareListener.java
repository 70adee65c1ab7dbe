/*
 * Callback that reports how a share ended: completed, failed or cancelled.
 */
package com.obtara.common.service.share.service;

public interface ShareListener {

    void onComplete();

    void onError();

    void onCancel();
}
