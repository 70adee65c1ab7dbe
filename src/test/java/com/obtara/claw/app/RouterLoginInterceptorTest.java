/*
 * Before each test, freshProcess leaves the session signed out and the router set up again. decide
 * builds a new interceptor, runs it on a postcard for the path, and returns either "continue" or
 * the interrupt's message. The redirect to login is checked as the next activity the app starts.
 */
package com.obtara.claw.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import com.obtara.claw.login.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obtara.claw.login.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The router's login guard: a signed-out user is sent to login for guarded groups; login and webview pass. */
@RunWith(RobolectricTestRunner.class)
public class RouterLoginInterceptorTest {
    @BeforeClass
    public static void keepJvm() {
        Screens.keepJvmOnCrash();
    }

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    private static String decide(String path) {
        Context app = RuntimeEnvironment.getApplication();
        RouterLoginInterceptor interceptor = new RouterLoginInterceptor();
        interceptor.init(app);
        // One slot the anonymous callback can write to; if neither callback runs before process
        // returns, decide returns null.
        String[] outcome = new String[1];
        interceptor.process(ARouter.getInstance().build(path), new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                outcome[0] = "continue";
            }

            @Override
            public void onInterrupt(Throwable exception) {
                outcome[0] = exception.getMessage();
            }
        });
        return outcome[0];
    }

    @Test
    public void aSignedOutUserIsSentToLoginForGuardedGroups() {
        // "/claw/main" is in a guarded group, and the interrupt's message says the user is not
        // logged in.
        assertEquals("用户没有登陆", decide("/claw/main"));
        assertEquals("com.obtara.claw.login.feature.quick.QuickLoginActivity", nextStarted().getComponent().getClassName());
        assertEquals("continue", decide("/login/main"));
        assertEquals("continue", decide("/webview/Browser"));
        // Neither passing path starts an activity, so nextStarted waits its full 30 s and returns
        // null.
        assertNull(nextStarted());
    }
}
