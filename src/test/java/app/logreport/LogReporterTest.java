/*
 * Runs LogReporter against a local backend. setUp writes two log files into the log folder and
 * gives them modification times on either side of the crash time used later. The tests check the
 * URL map built for a crash report, the empty map when the log folder is gone, and that reportLogs
 * uploads only the file modified before the crash, deletes it, keeps the later file and resets the
 * stored report marker to 0. The play module's upload service is replaced by a proxy placed into
 * the ARouter Warehouse by reflection, and tearDown removes its route again because that map is
 * static and shared across tests.
 */
package app.logreport;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.RouteIndex;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.XLogUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.claw.ClawTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.upload.qiniu.QiniuUploader;
import backend.Backend;
import backend.calls.UploadCalls;
import rx.functions.Action1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * After a crash the log files are listed for the crash report (one URL each), and on the next
 * start the files written before the crash go up to the cloud storage, each under the slot the
 * server gave for its name, and are deleted once up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogReporterTest {
    private Backend backend;
    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        ArmsUtils.setContext(app);
        File dir = new File(XLogUtils.getLogPath());
        dir.mkdirs();
        older = new File(dir, "claw_20261201.xlog");
        newer = new File(dir, "claw_20261202.xlog");
        Files.write(older.toPath(), "crash log".getBytes(StandardCharsets.UTF_8));
        Files.write(newer.toPath(), "later".getBytes(StandardCharsets.UTF_8));
        older.setLastModified(1000_000L);
        newer.setLastModified(3000_000L);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        ReflectionHelpers.<Map<String, RouteMeta>>getStaticField(warehouse, "routes").remove("/play/service/PlayService");
    }

    @Test
    public void theCrashReportListsEveryLogFile() {
        // "42" is the crash id. It appears as a path segment of each URL, and the map holds one
        // entry per file in the folder, here 2.
        Map<String, String> urls = LogReporter.buildLogUrls("42");
        assertEquals(2, urls.size());
        assertTrue(urls.containsValue("http://crashlogs.example/crash/42/claw_20261201.xlog"));
        assertTrue(urls.containsValue("http://crashlogs.example/crash/42/claw_20261202.xlog"));
    }

    @Test
    public void noLogFolderGivesNoUrls() {
        // The files go first because File.delete fails on a non-empty directory; listFiles is
        // non-null here only because setUp created the folder.
        for (File file : new File(XLogUtils.getLogPath()).listFiles()) {
            file.delete();
        }
        new File(XLogUtils.getLogPath()).delete();
        assertTrue(LogReporter.buildLogUrls("42").isEmpty());
    }

    @Test
    public void logsUpToTheCrashAreUploadedAndDeleted() throws Exception {
        // Routes are prepared and the test app is started on this backend with a signed-in user
        // before the upload path runs.
        RouteIndex.prepare(RuntimeEnvironment.getApplication());
        ClawTestApp.start(backend, "13800000042");
        // The play module's service hands uploads to the Qiniu uploader (PlayServiceImpl.uploadFile).
        PlayService play = (PlayService) Proxy.newProxyInstance(PlayService.class.getClassLoader(), new Class<?>[]{PlayService.class},
                (proxy, method, args) -> {
                    // Only uploadFile is handled. Its first argument is the file, the next two are
                    // strings passed through unchanged, and the fourth is the completion callback.
                    // Every method returns null.
                    if (method.getName().equals("uploadFile")) {
                        @SuppressWarnings("unchecked") Action1<Boolean> done = (Action1<Boolean>) args[3];
                        QiniuUploader.getInstance().uploadFile((File) args[0], (String) args[1], (String) args[2], done, null);
                    }
                    return null;
                });
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Map<String, RouteMeta> routes = ReflectionHelpers.getStaticField(warehouse, "routes");
        Map<Class<?>, Object> providers = ReflectionHelpers.getStaticField(warehouse, "providers");
        // The route names the proxy's class as a provider, and providers holds the ready instance
        // for that class, so a lookup of the route gets this proxy.
        routes.put("/play/service/PlayService", RouteMeta.build(RouteType.PROVIDER, play.getClass(),
                "/play/service/PlayService", "play", null, -1, Integer.MIN_VALUE));
        providers.put(play.getClass(), play);
        // The stored marker equals the crash time passed to reportLogs, and the last assertion
        // expects it to be reset to 0 afterwards.
        AppPrefs.getPrefs().putLong("key_should_report_log", 2000_000L);

        new LogReporter().reportLogs("42", 2000_000L);

        Map<String, byte[]> received = UploadCalls.state(backend).files;
        long end = System.currentTimeMillis() + 30000;
        // The upload finishes asynchronously. The loop runs pending main-looper tasks so that
        // callbacks posted there execute, and stops once older is deleted or after 30 s; the
        // assertions below then report what happened.
        while (older.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertArrayEquals("crash log".getBytes(StandardCharsets.UTF_8), received.get("crash/42/claw_20261201.xlog"));
        assertEquals(1, received.size());
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(0L, AppPrefs.getPrefs().getLong("key_should_report_log", -1L));
    }
}
