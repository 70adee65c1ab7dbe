/*
 * Keeps one process-wide instance, created lazily by getSingle, whose show flag and unLikeCount
 * counter are read and written in common by every caller.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

public class GotoFillViewShowCountSingle {
    private GotoFillViewShowCountSingle() {

    }

    private boolean isShow;

    private int unLikeCount;

    private volatile static GotoFillViewShowCountSingle gotoFillViewShowCountSingle;

    public static GotoFillViewShowCountSingle getSingle() {
        // Double-checked locking: the outer null test skips the lock once the instance exists, and
        // the inner test stops two racing threads from each creating one. Volatile makes other
        // threads see the instance fully constructed.
        if (gotoFillViewShowCountSingle == null) {
            synchronized (GotoFillViewShowCountSingle.class) {
                if (gotoFillViewShowCountSingle == null) {
                    gotoFillViewShowCountSingle = new GotoFillViewShowCountSingle();
                }
            }
        }
        return gotoFillViewShowCountSingle;
    }

    public int getUnLikeCount() {
        return unLikeCount;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setUnLikeCount(int unLikeCount) {
        this.unLikeCount = unLikeCount;
    }
}
