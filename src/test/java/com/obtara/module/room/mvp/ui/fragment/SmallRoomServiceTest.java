/*
 * Creates the foreground service under Robolectric and checks the notification it posts on create
 * against fixed text and channel id. It then checks that destroying the service clears that
 * notification.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The service that keeps a room in the foreground: its notice shows while it runs and goes with it. */
@RunWith(RobolectricTestRunner.class)
public class SmallRoomServiceTest {
    @Test
    public void itHoldsTheRoomNoticeWhileRunning() {
        // Only create is run, so the foreground notification must already be posted from onCreate,
        // with no start command.
        ServiceController<SmallRoomService> service = Robolectric.buildService(SmallRoomService.class).create();
        Notification notice = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("您当前正处于房间中...", shadowOf(notice).getContentText());
        assertEquals("SmallRoomServiceID", notice.getChannelId());
        service.destroy();
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
    }
}
