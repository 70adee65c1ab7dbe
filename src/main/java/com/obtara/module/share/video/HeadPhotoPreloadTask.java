/*
 * Runnable that starts loading the share's head photo through ImageManager, using the session's
 * context and the photo reference from its videoShare, with the options builder given at
 * construction. Nothing loads until some executor or handler calls run, and what happens to the
 * image is left to that builder.
 */
package com.obtara.module.share.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.ImageManager.ImageManager;

public class HeadPhotoPreloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoShareController shareSession;
    final ImageManager.ImageOptionsBuilder headPhotoCallback;

    HeadPhotoPreloadTask(VideoShareController shareSession2, ImageManager.ImageOptionsBuilder headPhotoCallback2) {
        this.shareSession = shareSession2;
        this.headPhotoCallback = headPhotoCallback2;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29007, new Class[0], Void.TYPE).isSupported) {
            // getHeadPhoto is read when run executes, not at construction, so a change to the
            // session's videoShare before then is picked up.
            ImageManager.loadWithOptions(this.shareSession.context, this.shareSession.videoShare.getHeadPhoto(), this.headPhotoCallback);
        }
    }
}
