/*
 * Each test starts the in-process backend and its own Volley queue (disk cache in the app's cache
 * dir, OkHttp stack), sends one ApiRequest through send, and blocks on an RxJava TestSubscriber
 * until the request ends. VolleySubscriber passes the request's outcome to that subscriber, so
 * assertions read its onNext values or onError events. tearDown stops the queue and the backend
 * and clears the host property, so a redirect set by one test does not reach the next.
 */
package com.android.volley.jsonrequest;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.cache.DiskBasedCache;
import com.android.volley.error.ActionError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.p.b.VolleySubscriber;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.BackendSetting;
import com.android.volley.toolbox.OkHttpStack;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.ArmsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.calls.UserCalls;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The network layer against the backend replacement: a call on the app's server host reaches it
 * (the claw.backend setting), its result is parsed, a server error code arrives as an ActionError
 * with the server's text, and an unreachable server as a NoConnectionError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {
    /**
     * The action name is appended after ac=, e.g. API + "sys.config.getandServer".
     */
    private static final String API = "https://api.service.example/index.php?ac=";
    private Backend backend;
    private RequestQueue queue;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsUtils.setContext(app);
        backend = Backend.startForApp();
        // The last argument is the queue's thread pool size, so two network dispatchers serve
        // requests.
        queue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")), new BasicNetwork(new OkHttpStack(new int[0])), 2);
        queue.start();
    }

    @After
    public void tearDown() {
        queue.stop();
        backend.stop();
        // Only unreachableServerIsANoConnectionError sets this property; clearing it puts the next
        // test back on the backend's own address.
        System.clearProperty(BackendSetting.PROPERTY);
    }

    /**
     * Params are flat name/value pairs: ("phone", "13800000001") becomes addParam("phone",
     * "13800000001"), and an odd count throws ArrayIndexOutOfBoundsException. If no terminal event
     * comes within 10 s, the subscriber is still returned and the test's reads of its event lists
     * fail.
     */
    private <T> TestSubscriber<T> send(int method, String action, Type type, String... params) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        ApiRequest request = new ApiRequest(method, API + action, type, new VolleySubscriber<T>(subscriber, false));
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        queue.add(request);
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return subscriber;
    }

    @Test
    public void resultIsParsedFromTheServersAnswer() {
        // Volley's method 0 is GET; the TypeToken carries the generic Map type that the result is
        // parsed into.
        TestSubscriber<Map<String, Object>> config = send(0, "sys.config.getandServer", new TypeToken<Map<String, Object>>() {}.getType());
        config.assertNoErrors();
        assertEquals("freeMode", config.getOnNextEvents().get(0).get("playSingMode"));

        // Method 1 is POST; the backend stores the code it sent for the phone, six characters
        // long.
        TestSubscriber<String> sms = send(1, "account.reglogin.sendSmscode", String.class, "phone", "13800000001");
        assertEquals("ok", sms.getOnNextEvents().get(0));
        assertEquals(6, UserCalls.state(backend).codeFor("13800000001").length());
    }

    @Test
    public void serverErrorCodeArrivesAsActionError() {
        // "123" is not a valid phone, so the server answers with the PHONE_INVALID code instead of
        // a result.
        TestSubscriber<String> sms = send(0, "account.reglogin.sendSmscode", String.class, "phone", "123");
        ActionError error = (ActionError) sms.getOnErrorEvents().get(0);
        assertEquals("PHONE_INVALID", error.getErrorCode());
        assertEquals("手机号格式不正确", error.getErrorText());
    }

    @Test
    public void unreachableServerIsANoConnectionError() throws Exception {
        // Port 0 picks a free port, and the socket is closed when the try ends, so nothing listens
        // there when the request is sent and the connection is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty(BackendSetting.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        TestSubscriber<String> sms = send(0, "account.reglogin.sendSmscode", String.class, "phone", "13800000001");
        assertTrue(sms.getOnErrorEvents().get(0) instanceof NoConnectionError);
    }
}
