/*
 * Keeps one holder for a broadcast receiver that, on the sync action, clears and then reloads the
 * follow, like, blacklist, cache and emotion package data. Callers register and unregister the
 * receiver through getInstance(), which passes it to SyncBroadcastHelper with the application
 * context from ArmsUtils. Unregistering only matches a registration if it passes the same receiver
 * object, which the single holder's field provides.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.module.claw.social.like.ClawCacheSync;
import com.obtara.module.claw.social.like.LikeManager;
import com.obtara.module.claw.emotion.EmotionPackageDao;
import com.obtara.module.claw.cache.BlackListManager;
import com.obtara.module.core.follow.FollowManager;

public class SyncReceiverUtils {
    public static SyncReceiverUtils instance ;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and created once per holder, so every register and unregister call hands the helper
     * the same receiver object.
     */
    private final SyncRecevier receiver  = new SyncRecevier();

    public static SyncReceiverUtils getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12117, new Class[0], SyncReceiverUtils.class);
        if (result.isSupported) {
            return (SyncReceiverUtils) result.result;
        }
        // The holder is created on the first call and reused on every later one.
        if(instance==null){
            instance = new SyncReceiverUtils();
        }
        return instance;
    }

    private SyncReceiverUtils(){

    }
    /**
     * Registering is handed to SyncBroadcastHelper, so which actions are delivered depends on that
     * helper.
     */
    public void register(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SyncBroadcastHelper.getInstance().register(ArmsUtils.getContext(),receiver);
    }
    public void unregister(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SyncBroadcastHelper.getInstance().unregister(ArmsUtils.getContext(),receiver);
    }
    public class SyncRecevier extends BroadcastReceiver  {

        private SyncRecevier() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs before the patch check, so it records each broadcast even
            // when a patch takes over the body.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12120, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Broadcasts with any other action, or with no action at all, are ignored.
            if("com.tortavio.action.SYNC".equals(action)){
                // Each store is cleared before it is loaded again, so the reload starts from empty
                // rather than adding to old entries.
                FollowManager.getInstance().clear();
                FollowManager.getInstance().loadFollowed();
                LikeManager.getInstance().clear();
                LikeManager.getInstance().load();
                BlackListManager.getInstance().clearAll();
                BlackListManager.getInstance().loadFromDatabase();

                ClawCacheSync.getInstance().clear();

                ClawCacheSync.getInstance().load();
                // The emotion packages are cleared and preloaded last, after the follow, like,
                // blacklist and cache data have been reloaded.
                EmotionPackageDao.getInstance().clearPackages();
                EmotionPackageDao.getInstance().preloadPackages();
            }
        }
    }
}
