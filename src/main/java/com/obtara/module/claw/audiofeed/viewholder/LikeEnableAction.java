/*
 * Rx Action0 callback that makes the like view clickable again on the holder reached through the
 * listener given at construction.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public class LikeEnableAction implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LikeClickListener listener;

    @Override // rx.functions.Action0
    public void call() {
        // When the patch proxy reports the call as supported, the local body is skipped and the
        // view is left unchanged.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12297, new Class[0], Void.TYPE).isSupported) {
            this.listener.holder.likeTv.setClickable(true);
        }
    }

    LikeEnableAction(LikeClickListener likeClickListener) {
        this.listener = likeClickListener;
    }
}
