/*
 * Robolectric tests of the push module against a local backend that is started before each test
 * and stopped after it. Setup signs a user in through ClawTestApp, prepares the ARouter index and
 * initialises the push provider, so every test can reach IPushProvider and the server's push
 * state. The tests feed hand-built vendor SDK messages to the receivers. They then check
 * notifications in the shadow NotificationManager, and reports, tokens and settings in PushCalls'
 * state. Reflection fills the SDK objects' private fields, and waitFor fails the test on a
 * timeout.
 */
package com.obtara.module.push.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteIndex;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.push.R;
import com.obtara.module.push.setting.PushSettingActivity;
import com.tortavio.plugin.push.platform.vivo.VivoPushMessageReceiver;
import com.tortavio.plugin.push.platform.xiaomi.XiaoMiPushReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.calls.PushCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the vendor platform's registration reaches the server as the phone's push token; a message
 * a vendor receiver (MiPush, vivo) hands on shows a notification, whose click is reported and whose cancel
 * removes it; the settings screen reads and saves the user's switches on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushFlowTest {
    /**
     * A message with id m1 and isCB set. The tests reuse it for the duplicate check, the vivo
     * click and the notification id computation.
     */
    private static final String MESSAGE = "{\"messageId\":\"m1\",\"title\":\"新粉丝\",\"body\":\"小明关注了你\","
            + "\"clawUrl\":\"claw://fans?from=push\",\"isCB\":1}";
    private Backend backend;
    private Application app;
    private String userId;

    /**
     * The steps run in order: the backend is up before ClawTestApp signs in against it, and the
     * provider is initialised last, with the started app.
     */
    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RouteIndex.prepare(RuntimeEnvironment.getApplication());
        app = ClawTestApp.start(backend, "13800000031");
        userId = ClawTestApp.SESSION.userId;
        PushPlugin.initProvider(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theVendorTokenIsRegisteredForTheSignedInUser() {
        // A successful register command, with result code 0 and the token as its one argument,
        // delivered before initPush.
        new XiaoMiPushReceiver().onReceiveRegisterResult(app, command("register", 0, "xm-token-1"));
        ARouter.getInstance().navigation(IPushProvider.class).initPush();
        // Waits for two things: the server must hold a client for the user, and the app's prefs
        // must hold the token under push_xiaomi.
        waitFor(() -> PushCalls.state(backend).clients.containsKey(userId) && "xm-token-1".equals(AppPrefs.getPrefs().getString("push_xiaomi", null)));
        assertEquals("xm-token-1", PushCalls.state(backend).clients.get(userId).get("xmId"));
        assertEquals(userId, AppPrefs.getPrefs().getString("current_user_id", null));
    }

    @Test
    public void aPushMessageShowsANotificationOnceWhoseClickAndCancelAreHandled() throws Exception {
        XiaoMiPushReceiver receiver = new XiaoMiPushReceiver();
        receiver.onReceivePassThroughMessage(app, message(MESSAGE, 3));
        // The same message a second time, so the duplicate check by message id is exercised.
        receiver.onReceivePassThroughMessage(app, message(MESSAGE, 3));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("a repeated message id shows once", 1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新粉丝", shadowOf(notification).getContentTitle().toString());
        assertEquals("小明关注了你", shadowOf(notification).getContentText().toString());
        // getSavedIntent gives the intent that the notification's PendingIntent wraps; its data
        // must be the message's clawUrl.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("claw://fans?from=push", open.getDataString());
        // the arrival is reported to the server (the message asks for it; the app answers a repeat of the
        // same report from its one-minute cache), then the click
        List<String[]> reports = PushCalls.state(backend).reports;
        // reports is the server's live list, read again on each poll. Each entry begins with the
        // report kind; for a click, the message id comes next.
        waitFor(() -> reports.size() >= 1);
        assertEquals("callback", reports.get(0)[0]);
        UPSNotificationMessage vivoClick = new UPSNotificationMessage();
        set(vivoClick, "skipContent", MESSAGE);
        new VivoPushMessageReceiver().onNotificationMessageClicked(app, vivoClick);
        // (the repeat's arrival report may still be on its way: it is sent before the first one's answer is cached)
        String[][] click = new String[1][];
        // Copies the list before streaming so that reports still arriving do not disturb the scan.
        // The found entry goes into a one-element array because a lambda cannot assign a local
        // variable.
        waitFor(() -> (click[0] = List.copyOf(reports).stream().filter(r -> "click".equals(r[0])).findFirst().orElse(null)) != null);
        assertEquals("m1", click[0][1]);

        // Computes the id again from the same message and the same second argument the receiver
        // used, so the cancel broadcast targets that notification.
        int id = NotificationIdHelper.computeNotificationId(Redirect.build(MESSAGE, "xiaomi_1"));
        // The notification_clicked action, with that id as its type extra, makes the receiver
        // remove the notification.
        new NotificationBroadcastReceiver().onReceive(app, new Intent("notification_clicked").putExtra("type", id));
        assertNull(shadowOf(manager).getNotification(id));
    }

    @Test
    public void aStickerMessageShowsTheStickerPlaceholder() throws Exception {
        String sticker = "{\"messageId\":\"m2\",\"title\":\"小明\",\"body\":\"[Жc/0/3.gif]\",\"clawUrl\":\"claw://fans?from=push\"}";
        new XiaoMiPushReceiver().onReceivePassThroughMessage(app, message(sticker, 4));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The body's sticker markup is not shown as it stands; the notification text is the
        // placeholder instead.
        assertEquals("[动画表情]", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void notificationIdsGroupChatsByUser() {
        // Chat links with the same userid share an id whatever their pageType, while different
        // userids or different work ids give different ids.
        assertEquals(idOf("张三", "claw://chat?userid=5&pageType=1"), idOf("张三", "claw://chat?userid=5&pageType=2"));
        assertNotEquals(idOf("张三", "claw://chat?userid=5"), idOf("张三", "claw://chat?userid=6"));
        assertNotEquals(idOf("作品被赞", "claw://work?id=1"), idOf("作品被赞", "claw://work?id=2"));

        // the chat notifier of the IM module: its local messages share one notification, which a read clears
        IPushProvider provider = ARouter.getInstance().navigation(IPushProvider.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        provider.handleRedirect(app, chat("张三", "你好", 5));
        Redirect second = chat("李四", "在吗", 6);
        provider.handleRedirect(app, second);
        // Chats from two different users still make only one notification.
        assertEquals(1, shadowOf(manager).size());
        // The shared notification, under its fixed id, carries the latest chat's text.
        assertEquals("在吗", shadowOf(shadowOf(manager).getNotification(0xffff - 4)).getContentText().toString());
        // Reporting the click on the chat redirect clears the notification, leaving none.
        provider.reportRedirectClick(app, second);
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Builds a local-chat redirect whose clawUrl carries the user id, the part of the link that
     * chat notification ids group by.
     */
    private static Redirect chat(String name, String text, int userId) {
        Redirect redirect = new Redirect();
        redirect.setMessageType(Redirect.ACTION_LOCAL_CHAT_MESSAGE);
        redirect.setTitle(name);
        redirect.setBody(text);
        redirect.setClawUrl("claw://chat?userid=" + userId);
        return redirect;
    }

    @Test
    public void settingsOpenFromTheRouterAndSaveTheSwitchesOnTheServer() {
        ARouter.getInstance().build("/push/setting").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class, started).setup().get();
        LinearLayout rows = screen.findViewById(R.id.push_set_container);
        // The screen fills its rows from the server; the test waits for all ten before it picks
        // rows 2 and 9 by position.
        waitFor(() -> rows.getChildCount() == 10);

        View worksLiked = rows.getChildAt(2).findViewById(R.id.switch_btn);
        assertEquals("the switch is named by its row's title", "作品被赞", String.valueOf(worksLiked.getContentDescription()));
        // The click must reach the server as work_like set to 0.
        worksLiked.performClick();
        waitFor(() -> PushCalls.settings(PushCalls.state(backend), userId).get("work_like") == 0);

        // Row 9's follow-people button has three effects: DM becomes 2 on the server, the button
        // shows as selected, and the prefs store 2 under pref_receive_message_state.
        rows.getChildAt(9).findViewById(R.id.follow_people_btn).performClick();
        waitFor(() -> PushCalls.settings(PushCalls.state(backend), userId).get("DM") == 2);
        waitFor(() -> rows.getChildAt(9).findViewById(R.id.follow_people_btn).isSelected());
        assertEquals(2, AppPrefs.getPrefs().getInt("pref_receive_message_state", 0));
    }

    /**
     * Builds a Redirect from only a title and a clawUrl, which is all the id comparisons above
     * need.
     */
    private static int idOf(String title, String clawUrl) {
        return NotificationIdHelper.computeNotificationId(Redirect.build("{\"title\":\"" + title + "\",\"clawUrl\":\"" + clawUrl + "\"}", "xiaomi_1"));
    }

    /** A message as MiPush's service hands it to the receiver. */
    private static MiPushMessage message(String content, int notifyId) throws Exception {
        // The private fields are set by reflection under their exact names; the int notifyId is
        // boxed, and Field.set unboxes it again for an int field.
        MiPushMessage message = new MiPushMessage();
        set(message, "content", content);
        set(message, "notifyId", notifyId);
        set(message, "notified", true);
        return message;
    }

    /**
     * Wraps reflection failures in AssertionError so that this helper can be called where no
     * checked exception is declared.
     */
    private static MiPushCommandMessage command(String name, long resultCode, String argument) {
        MiPushCommandMessage command = new MiPushCommandMessage();
        try {
            set(command, "command", name);
            set(command, "resultCode", resultCode);
            set(command, "commandArguments", List.of(argument));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return command;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, so each field
     * must be declared there.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Delegates the polling to Screens.waitFor and turns its false result into a "timed out"
     * failure.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", com.obtara.claw.login.Screens.waitFor(condition));
    }
}
