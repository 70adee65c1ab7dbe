/*
 * Runs as a foreground service that shows an ongoing notification saying the user is in a room.
 * onCreate builds that notification and promotes the service with notification id 100. On Android
 * 8.0 and newer it goes through a dedicated high-importance channel with sound, vibration, lights
 * and badge turned off; below 8.0 it uses a high priority instead. onDestroy cancels that id and
 * leaves the foreground state. Binding is refused, and onStartCommand asks the system to recreate
 * the service if it is killed.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.common.res.R;

/**
 * 前台服务service
 */
public class SmallRoomService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SmallRoomService.class.getSimpleName();
    /**
     * Set in onCreate only on 8.0 and newer; onDestroy fetches it again if it is still null.
     */
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        Log.d(TAG, "SmallRoomService---->onCreate被调用，启动前台service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置NotificationChannel
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //2.创建渠道
            NotificationChannel notificationChannel = new NotificationChannel("SmallRoomServiceID", "SmallRoomService", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            // Null sound plus the disabled vibration and lights keep the high-importance channel
            // quiet; on 8.0 and newer these channel settings override the builder's setDefaults.
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this, "SmallRoomServiceID");
        } else {
            // Builders before 8.0 take no channel, so priority stands in for channel importance.
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        Notification notification = notificationBuilder
                .setContentTitle("猫爪K歌")
                .setContentText("您当前正处于房间中...")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_notification))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .build();
        // The id 100 is reused by cancel in onDestroy, so both places must change together.
        startForeground(100, notification);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            // Cancelled explicitly, in addition to the removal done by stopForeground below.
            notificationManager.cancel(100);

        }
        stopForeground(true);//true为删除状态栏图标
        Log.d(TAG, "SmallRoomService---->onDestroy，前台service被杀死");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start to the analytics tracking helper before returning.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // START_STICKY has the system recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }
}
