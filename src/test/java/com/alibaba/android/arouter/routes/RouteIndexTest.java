package com.alibaba.android.arouter.routes;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.FrameworkLifecycleTest;
import com.obtara.common.service.login.service.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ARouter finds the app's route index under Robolectric (no dex to scan): ARouter.init, run by the
 * app's start, loads what the index hands it; paths resolve to their screens and services, and the
 * interceptors run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkLifecycleTest.TestApp.class)
public class RouteIndexTest {

    @Test
    public void pathsResolveToScreensAndServices() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Postcard login = ARouter.getInstance().build("/login/main");
        LogisticsCenter.completion(login);
        assertEquals("com.obtara.claw.login.feature.phone.LoginActivity", login.getDestination().getName());
        // services by type, the app's and arouter-api's own
        assertNotNull(ARouter.getInstance().navigation(LoginService.class));
        assertNotNull(ARouter.getInstance().navigation(AutowiredService.class));
    }

    @Test
    public void theLoginInterceptorStopsALoggedOutUserButLetsTheLoginThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        assertTrue(navigate(app, "/app/MainActivity").interrupted);
        Navigation login = navigate(app, "/login/main");
        assertTrue(login.arrived);
        assertEquals("com.obtara.claw.login.feature.phone.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static final class Navigation extends NavCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean arrived;
        volatile boolean interrupted;

        @Override
        public void onArrival(Postcard postcard) {
            arrived = true;
            done.countDown();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            interrupted = true;
            done.countDown();
        }
    }

    /**
     * Navigates and waits for the outcome: the interceptors run on ARouter's threads, the start
     * of an activity on the main thread.
     */
    private static Navigation navigate(Application app, String path) throws InterruptedException {
        Navigation navigation = new Navigation();
        ARouter.getInstance().build(path).navigation(app, navigation);
        for (int i = 0; i < 600 && !navigation.done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return navigation;
    }
}
