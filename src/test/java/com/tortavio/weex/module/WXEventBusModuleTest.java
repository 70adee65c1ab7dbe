/*
 * A module created from the Weex registry is given its own SDK instance. A bus listener is added
 * around the posts and removed in finally. The test checks which posts reach the listener and that
 * event callbacks register and unregister on that instance.
 */
package com.tortavio.weex.module;

import static org.junit.Assert.assertEquals;

import com.taobao.weex.WXSDKInstance;
import com.tortavio.weex.WXConfigHelper;
import com.tortavio.weex.listener.BusEventListener;
import com.tortavio.weex.listener.WxEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A Weex page posts an event to the app's listeners and registers for the app's global events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXEventBusModuleTest {

    @Test
    public void aPostedEventReachesTheListenersAndAPageCanListen() throws Exception {
        WXConfigHelper.getInstance().initWeex(RuntimeEnvironment.getApplication());
        WXEventBusModule module = (WXEventBusModule) WXConfigHelper.getInstance().getModule("eventBus").newInstance();
        // The module's SDK instance is set by hand; the callback checks below read it back.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        BusEventListener listener = new BusEventListener() {
            @Override
            public boolean processEvent(String eventName) {
                // Returns add's result, always true, as the listener's answer.
                return heard.add(eventName);
            }
        };
        WxEventBus.getInstance().addListener(listener);
        try {
            module.post("bus", "{\"type\":\"refreshFeed\"}");
            // A blank payload reaches no listener, so only refreshFeed is heard.
            module.post("bus", " ");
            assertEquals(1, heard.size());
            assertEquals("refreshFeed", heard.get(0));

            module.registerListener("loginChanged", "cb7");
            // The callback id is stored under the event name on the instance.
            assertEquals("cb7", module.mWXSDKInstance.getEventCallbacks("loginChanged").get(0));
            module.removeEventListener("loginChanged");
            assertEquals(0, module.mWXSDKInstance.getEventCallbacks("loginChanged").size());
        } finally {
            // WxEventBus is a singleton, so the listener is removed even if an assertion fails.
            WxEventBus.getInstance().removeListener(listener);
        }
    }
}
