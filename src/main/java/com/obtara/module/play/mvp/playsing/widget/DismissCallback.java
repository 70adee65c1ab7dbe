/*
 * Notified by AutoDismissPopup right after its timer has dismissed the popup.
 */
package com.obtara.module.play.mvp.playsing.widget;

public interface DismissCallback {
    /**
     * 当popup消失时
     */
    void onDismiss();
}
