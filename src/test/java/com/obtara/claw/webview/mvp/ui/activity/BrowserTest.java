/*
 * Tests the in-app browser reached through the "/webview/Browser" route with a url extra, against
 * a shared local backend. Each test signs in, navigates and builds WebViewActivity from the
 * recorded intent. findWebView then digs the WebView out of WebViewFragment's view tree. A url on
 * the privacy.example host is loaded from the backend's address with the same path and query, and
 * the "tortavioCaller" bridge returns JSON with a token and bless "2". A url on another host gets
 * "{}" from the bridge. The third test feeds the page-start and page-finish callbacks straight to
 * the WebViewClient to check the progress view.
 */
package com.obtara.claw.webview.mvp.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obtara.claw.login.Screens;
import com.obtara.claw.webview.mvp.ui.fragment.WebViewFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.Backend;

import static com.obtara.claw.login.Screens.nextStarted;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser (/webview/Browser) loads the server's page; its JS bridge hands the page the app's parameters. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void thePageComesFromTheServerAndTheBridgeAnswers() throws Exception {
        Screens.signIn(backend, "13400001111", "听歌的人");
        ARouter.getInstance().build("/webview/Browser").withString("url", "https://privacy.example/app/copyright?type=1").navigation();
        Intent intent = nextStarted();
        // Only created and started here; the wait below confirms the url is already loaded by
        // then, and resume runs afterwards.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).create().start();
        WebViewFragment page = (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentById(com.obtara.claw.webview.R.id.fragment_content);
        WebView webView = findWebView(page.getView());
        // The shadow records the last url handed to the WebView, and polling allows for the load
        // being issued after start returns.
        assertTrue(waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null));
        String shown = shadowOf(webView).getLastLoadedUrl();
        assertEquals(backend.url() + "/app/copyright?type=1", shown);
        // Fetching the shown url over HTTP confirms the backend really serves a page there
        // containing the expected policy title.
        try (java.io.InputStream in = new java.net.URL(shown).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("隐私保护政策"));
        }
        controller.resume();

        Object bridge = shadowOf(webView).getJavascriptInterface("tortavioCaller");
        // The bridge is reached by its JavaScript name and its method is called by reflection, so
        // the test needs no compile-time type for the bridge.
        java.lang.reflect.Method getDefaultParams = bridge.getClass().getMethod("getDefaultParams");
        getDefaultParams.setAccessible(true);
        String params = (String) getDefaultParams.invoke(bridge);
        // Gson turns JSON numbers into Double when parsing into a Map, so the equality with "2"
        // holds only if bless is sent as a JSON string.
        Map<?, ?> values = new Gson().fromJson(params, Map.class);
        assertTrue(values.containsKey("token"));
        assertEquals("2", values.get("bless"));
    }

    @Test
    public void aPageOfAnotherSiteGetsNoParameters() throws Exception {
        Screens.signIn(backend, "13400003333", "逛网页的人");
        ARouter.getInstance().build("/webview/Browser").withString("url", "https://www.other.org/page").navigation();
        // setup runs the whole lifecycle at once, unlike the first test's stepwise start.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup();
        WebViewFragment page = (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentById(com.obtara.claw.webview.R.id.fragment_content);
        Object bridge = shadowOf(findWebView(page.getView())).getJavascriptInterface("tortavioCaller");
        java.lang.reflect.Method getDefaultParams = bridge.getClass().getMethod("getDefaultParams");
        getDefaultParams.setAccessible(true);
        assertEquals("{}", getDefaultParams.invoke(bridge));
    }

    @Test
    public void theLoadingViewGoesOnceThePageHasLoaded() {
        Screens.signIn(backend, "13400002222", "看网页的人");
        ARouter.getInstance().build("/webview/Browser").withString("url", "https://privacy.example/app/copyright?type=1").navigation();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup();
        WebViewFragment page = (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentById(com.obtara.claw.webview.R.id.fragment_content);
        WebView webView = findWebView(page.getView());
        android.view.View loading = page.getView().findViewById(com.obtara.claw.webview.R.id.progress);
        String url = backend.url() + "/app/copyright?type=1";
        // The WebViewClient callbacks are invoked by hand, since Robolectric's WebView does not
        // load pages or fire them; idling afterwards runs any view update the callback posts
        // before visibility is read.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, loading.getVisibility());
    }

    /**
     * Depth-first search that returns root if it is a WebView, else the first WebView found in
     * child order; it returns null when the tree has none, or when root is null, because null
     * matches neither instanceof check.
     */
    private static WebView findWebView(android.view.View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
