/*
 * Runs app-wide setup once the privacy notice flag is set, then, in the main process only,
 * initialises analytics after device identifiers arrive and tracks foreground time. A lifecycle
 * callback counts started activities in activityCount, with SplashActivity left out. When the
 * count rises from zero, the first time reports a launch and loads upload settings from the
 * "loganInfo" preferences, and later times report an exit. When the count falls back to zero, the
 * time spent in the foreground is reported.
 */
package com.obtara.claw.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.jess.arms.base.BaseApplication;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.LoganUtil;
import com.jess.arms.utils.OaidManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.claw.mvp.ui.activity.SplashActivity;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.core.stats.ActivityStatistics;
import com.obtara.module.core.stats.SensorsDataHelper;

public class KTVApplication extends BaseApplication {
  public static ChangeQuickRedirect changeQuickRedirect;

  // number of started activities, the splash screen not counted
  private int activityCount = 0;
  @Override
  public void onCreate() {
    // If the proxy reports the call as supported, it has handled it and the body is skipped; every
    // method here starts with the same check.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6780, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onCreate();
    // On a fresh install the key is absent and reads as false, so initAfterPrivacy() is skipped here.
    boolean hasShow =
        PrefsHelper.getNamed("START_PRIVACY_SHOW").getBoolean("START_PRIVACY_HAS_SHOW", false);
    if (hasShow) {
      initAfterPrivacy();
    }
  }

  @Override
  public void initAfterPrivacy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6781, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.initAfterPrivacy();
    // Outside the main process neither the device ID request nor the activity callbacks are set up.
    if (!isMainProcess()) {
      return;
    }
    // Analytics setup sits in the callback, so it waits until the device ID lookup calls back
    // rather than running straight away.
    OaidManager.getInstance().getDeviceIds(this, new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6782, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        SensorsDataHelper.init(KTVApplication.this);
      }
    });
    // Each call registers another callback that shares activityCount, so it must run at most once
    // per process.
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

      public static ChangeQuickRedirect changeQuickRedirect;
      // True only until the first foreground entry, so every later entry takes the reportExit
      // branch instead.
      private boolean firstLaunch = true;
      // Start of the current foreground period in epoch milliseconds; zero means the period has
      // already been reported or never began.
      private long foregroundStartTime;

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6783, new Class[]{Activity.class}, Void.TYPE).isSupported) {
          return;
        }
        // SplashActivity is skipped here and in onActivityStopped alike, which keeps increments
        // and decrements balanced.
        if(activity instanceof SplashActivity){
          return;
        }
        activityCount++;
        // Only the step from 0 to 1 counts as entering the foreground; starting a second activity
        // while one is visible makes the count 2 and reports nothing.
        if (activityCount == 1){
          if (firstLaunch){
            ActivityStatistics.reportLaunch();
            firstLaunch = false;
            Context context = ArmsUtils.getContext();
            SharedPreferences preferences = context.getSharedPreferences("loganInfo", 0);
            String logan_config = preferences.getString("config_upload_logan_time", "");
            String logan_date  = preferences.getString("config_upload_logan_date", "");
            String appVersionName  = preferences.getString("config_upload_logan_appVersionName", "");
            String macAddress = preferences.getString("config_upload_logan_macAddress", "");
            String userId  = preferences.getString("config_upload_logan_userId", "");
            LoganUtil.setAppVersionName(appVersionName);
            LoganUtil.setMacAddress(macAddress);
            LoganUtil.setUserId(userId);

            // A missing key reads as "", so the upload runs only when a value of "3" was stored
            // earlier.
            if(logan_config.equals("3")){
              LoganUtil.sendLog(logan_date);
            }
          }else {
            ActivityStatistics.reportExit();
          }
          foregroundStartTime = System.currentTimeMillis();
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6784, new Class[]{Activity.class}, Void.TYPE).isSupported) {
          return;
        }
        if(activity instanceof SplashActivity){
          return;
        }
        activityCount--;
        // Reaching zero means the last counted activity is no longer visible; for example, a
        // period starting at 10000 ms and ending at 25000 ms reports 15000.
        if (activityCount == 0){
          if (foregroundStartTime > 0) {
            Log.d("KTVApplication", "onActivityStopped: App进入后台" + (System.currentTimeMillis() - foregroundStartTime) );
            ActivityStatistics.reportStayTime(System.currentTimeMillis() - foregroundStartTime);
          }
          // Resetting to zero makes the check above skip any stop that comes before the next
          // foreground entry, so no period is reported twice.
          foregroundStartTime = 0;
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }
    });
  }
}
