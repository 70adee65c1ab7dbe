package com.alibaba.android.arouter.routes;

import android.app.Application;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.FrameworkLifecycleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/**
 * ARouter finds the route index under Robolectric (no dex to scan): the index the app's start
 * hands it is loaded by ARouter.init itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkLifecycleTest.TestApp.class)
public class RouteIndexTest {

    @Test
    public void initLoadsTheIndexAndResolvesServices() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        // arouter-api's own services come through the same index list
        assertNotNull(ARouter.getInstance().navigation(AutowiredService.class));
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
        assertNotNull(ARouter.getInstance().navigation(InterceptorService.class));
    }
}
