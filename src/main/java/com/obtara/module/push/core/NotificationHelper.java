/*
 * Builds and posts system notifications for push redirects. showNotification picks the large icon:
 * the bundled logo when there is no image, otherwise a bitmap loaded on the main thread, with the
 * logo as fallback. postNotification then creates the channel and takes the id from
 * NotificationIdHelper. It attaches a tap intent that opens SchemeAppLinkActivity with the
 * redirect link and a delete intent aimed at NotificationBroadcastReceiver. resolveText swaps some
 * body contents for localized strings, and notificationSound limits the sound to once per five
 * seconds using a stored timestamp.
 */
package com.obtara.module.push.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.module.core.component.components.navigation.SchemeAppLinkActivity;
import com.obtara.module.push.R;

import app.process.util.DebugLog;
import app.process.util.ProcessNameHelper;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 显示新通知
 */

public class NotificationHelper {

    public static void showNotification(Context context, Redirect redirect) {
        // A null or empty image URL skips loading entirely.
        String imageUrl = redirect.getImage();
        if (TextUtils.isEmpty(imageUrl)) {
            postNotification(context, redirect, defaultLargeIcon(context));
        } else {
            if (!ActivityUtils.isMainThread()) {
                // Re-runs this call on the main thread, where the image branch below is taken.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> showNotification(context, redirect));
            } else {
                ImageManager.loadBitmapObservable(context, imageUrl, ImageManager.ImageType.ORIGINAL)
                        .subscribe(new ErrorToastSubscriber<Bitmap>() {
                            @Override
                            public void onError(Throwable t) {
                                // super shows the error toast; the notification is still posted
                                // with the default icon, so a failed image does not drop it.
                                super.onError(t);
                                postNotification(context, redirect, defaultLargeIcon(context));
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // A null bitmap falls back to the default icon as well.
                                if (bitmap == null) {
                                    bitmap = defaultLargeIcon(context);
                                }
                                postNotification(context, redirect, bitmap);
                            }
                        });
            }
        }
    }

    private static Bitmap defaultLargeIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.notice_logo);
    }

    private static void createChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older devices skip channel
            // creation.
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(channelId);
            // Creates the channel only if it is missing, so an existing channel and its user
            // settings stay as they are.
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, "猫爪", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("通知");
                mChannel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    private static void postNotification(Context context, Redirect redirect, Bitmap icon) {
        DebugLog.logDebug("显示新通知 ：" + redirect.toString());
        // The same id is used for notify and as the tap PendingIntent request code. A later
        // message with the same id therefore replaces both the notification and its intent.
        int notifyId = NotificationIdHelper.computeNotificationId(redirect);
        long now = System.currentTimeMillis();
        Intent intent = new Intent(context, SchemeAppLinkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(redirect.getClawUrl()));
        intent.putExtra("extra_redirect_data", redirect);
        // The action marks the launch as coming from a notification tap.
        intent.setAction("notification_clicked");

        // FLAG_UPDATE_CURRENT makes the newest redirect extra replace the old one for that request
        // code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("notification_cancelled");
        deleteIntent.putExtra("type", 0);
        // Request code 0 and an identical intent mean every posted notification gets this same
        // delete PendingIntent.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT);

        final String MAIN_CHANNEL_ID = "tortavio_channel_01";
        createChannel(context, MAIN_CHANNEL_ID);
        String contentText = resolveText(context, redirect);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tortavio_channel_01")
                .setSmallIcon(R.drawable.notice_logo)
                .setLargeIcon(icon)
                .setContentTitle(redirect.getTitle())
                .setTicker(contentText)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setWhen(now)
                .setSound(notificationSound(redirect, now))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true);
        // Public visibility lets the full content show on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        nm.notify(notifyId, builder.build());
    }

    private static String resolveText(Context context, Redirect redirect) {
        String body = redirect.getBody();
        // A null or blank body skips the two replacements below but still reaches the share check.
        if (body != null && body.trim().length() > 0) {
            body = redirect.getBody();
            // A body containing this marker becomes the emotion_gif string, and a body made only
            // of emoji becomes the emotion_emoji string.
            if (body != null && body.contains("[Ж")) {
                body = context.getString(R.string.emotion_gif);
            } else if (EmojiUtils.containsOnlyEmojis(body)) {
                body = context.getString(R.string.emotion_emoji);
            }
        }
        // Runs after the checks above, so this replacement overrides them.
        if (body != null && body.contains("ДΘΠ")) {
            body = context.getString(R.string.live_share);
        }
        // Can return null when the redirect has no body.
        return body;
    }

    // Plays the push sound at most once every five seconds
    private static Uri notificationSound(Redirect redirect, long now) {
        // Example: last sound at 10,000 ms and now 13,000 gives a delta of 3,000, so null is
        // returned and the timestamp is left alone. At 15,000 the delta is 5,000, so the sound
        // plays and 15,000 is stored.
        long delta = now - AppPrefs.getPrefs().getLong("message_duration", 0);
        if (delta < 5000) {
            return null;
        }
        AppPrefs.getPrefs().put("message_duration", now);
        // android.resource URI pointing at the app's bundled pushsound raw resource.
        return Uri.parse("android.resource://" + ProcessNameHelper.getAppContext().getPackageName() + "/" + R.raw.pushsound);
    }
}
