/*
 * Hands the download data kept by the load listener to the fingering listener's onSuccessResponse,
 * skipping it when no listener is set.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class FingeringSuccessTask implements Runnable {
    final FingeringLoadCompleteListener loadListener;

    FingeringSuccessTask(FingeringLoadCompleteListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        if (null != loadListener.callback.listener) {
            loadListener.callback.listener.onSuccessResponse(loadListener.data);
        }
    }
}
