/*
 * The test starts a backend replacement, signs a session into a test app and initialises Weex. It
 * then creates the user and request modules from the registered classes and calls them as a page
 * would. Each answer lands in a list through a JSCallback, and the request answer is waited for on
 * the main looper.
 */
package com.tortavio.weex.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.routes.RouteIndex;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tortavio.weex.WXConfigHelper;
import com.obtara.module.claw.ClawTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** A Weex page asks the app's modules (registered by the Weex set-up) for the signed-in user and for a server call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXAppModulesTest {
    /**
     * Set in the test and stopped after it.
     */
    private Backend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPageReadsTheUserAndTheServerThroughTheModules() throws Exception {
        // The order matters: backend first, then the routes, then a signed-in app using that
        // backend, and only then the Weex set-up that registers the modules.
        backend = Backend.startForApp();
        RouteIndex.prepare(RuntimeEnvironment.getApplication());
        Application app = ClawTestApp.start(backend, "13800000051");
        WXConfigHelper.getInstance().initWeex(app);

        List<Object> user = new ArrayList<>();
        ((WXUserModule) WXConfigHelper.getInstance().getModule("user").newInstance()).getUserInfo(callback(user));
        // The user module answers at once with the session's user id.
        assertEquals(ClawTestApp.SESSION.userId, ((JSONObject) user.get(0)).getString("userid"));

        List<Object> answer = new ArrayList<>();
        ((WXRequestModule) WXConfigHelper.getInstance().getModule("request").newInstance())
                .fetch("{\"host\":\"" + backend.url() + "\",\"api\":\"/index.php?ac=push.push.getPushAuth\"}", callback(answer));
        // The fetch answers later, so the main looper is run every 20 ms for up to 30 s until the
        // callback has added something.
        long end = System.currentTimeMillis() + 30000;
        while (answer.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the page gets the server's whole answer
        assertEquals("ok", ((JSONObject) answer.get(0)).getString("errorcode"));
        assertEquals(1, ((JSONObject) answer.get(0)).getJSONObject("result").getIntValue("DM"));
    }

    /**
     * Both invoke paths append, so the test sees the answer whichever one the module uses.
     */
    private static JSCallback callback(List<Object> into) {
        return new JSCallback() {
            @Override public void invoke(Object data) { into.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { into.add(data); }
        };
    }
}
