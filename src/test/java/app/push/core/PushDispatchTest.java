/*
 * Tests the push dispatch. PushPlatforms.isPlatformSupported decides from the device manufacturer
 * which vendor platforms apply. PushInvocationHandler, as the handler of a dynamic PushApi proxy,
 * forwards calls to the platforms registered with it. Register and tag calls reach platforms at
 * once; alias calls are held for each platform until PushReceiverDelegate reports its
 * registration, then delivered on success and dropped on failure. Platform records every call as a
 * string so the tests can compare whole call sequences.
 */
package app.push.core;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Which vendor platforms a phone gets, and how one call to the push API reaches each of them:
 * alias calls wait until that platform has registered, and are dropped when it failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDispatchTest {

    /** A vendor platform that notes the calls it gets. */
    static final class Platform implements PushApi {
        /**
         * Entries are in call order, and the assertions compare the whole list, so both order and
         * count matter.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void init(Application application) { calls.add("init"); }
        @Override public void setPushMode(Context context, int newMode) { calls.add("mode " + newMode); }
        @Override public void register(String platform, String modelName) { calls.add("register " + platform); }
        @Override public void setAlias(String alias) { calls.add("alias " + alias); }
        @Override public void delAlias(String alias) { calls.add("delAlias " + alias); }
        @Override public void setTags(String... tags) { calls.add("tags " + Arrays.toString(tags)); }
    }

    @Test
    public void huaweiNeedsEmuiAndOtherBrandsAreChosenByManufacturer() {
        // ShadowBuild sets Build.MANUFACTURER. For the first manufacturer, even the platform named
        // after it is not offered, and neither is another brand's platform.
        ShadowBuild.setManufacturer("HUAWEI");
        assertFalse(PushPlatforms.isPlatformSupported("huawei"));
        assertFalse(PushPlatforms.isPlatformSupported("vivo"));
        ShadowBuild.setManufacturer("vivo");
        assertTrue(PushPlatforms.isPlatformSupported("vivo"));
        assertFalse(PushPlatforms.isPlatformSupported("oppo"));
        // With the second manufacturer, its own platform is offered and a further brand's is not,
        // while the platform asserted here is offered on this device too.
        assertTrue(PushPlatforms.isPlatformSupported("xiaomi"));
    }

    @Test
    public void registerReachesEachPlatformAtOnce() {
        PushInvocationHandler handler = new PushInvocationHandler(new PushReceiverDelegate());
        Platform xiaomi = new Platform();
        handler.register("xiaomi", xiaomi);
        PushApi api = (PushApi) Proxy.newProxyInstance(PushApi.class.getClassLoader(), new Class<?>[]{PushApi.class}, handler);

        // Registration is passed through at once with its platform argument; it does not wait on
        // anything.
        api.register("xiaomi", null);
        assertEquals(Arrays.asList("register xiaomi"), xiaomi.calls);
    }

    @Test
    public void aliasCallsWaitForEachPlatformsRegistration() {
        PushReceiverDelegate receiver = new PushReceiverDelegate();
        PushInvocationHandler handler = new PushInvocationHandler(receiver);
        Platform xiaomi = new Platform();
        Platform huawei = new Platform();
        handler.register("xiaomi", xiaomi);
        handler.register("huawei", huawei);
        PushApi api = (PushApi) Proxy.newProxyInstance(PushApi.class.getClassLoader(), new Class<?>[]{PushApi.class}, handler);

        // Before any registration reports, the tag call reaches both platforms while setAlias is
        // held back.
        api.setTags("a");
        api.setAlias("u1");
        assertEquals(Arrays.asList("tags [a]"), xiaomi.calls);
        assertEquals(Arrays.asList("tags [a]"), huawei.calls);

        // One platform succeeds and the other fails. The success releases the held setAlias,
        // delivered ahead of the later delAlias so call order is kept. The failed platform gets
        // neither the held alias call nor later ones, but keeps its earlier tags call.
        receiver.onRegisterSuccess("xiaomi", "rid");
        receiver.onRegisterFailure("huawei", "no service");
        api.delAlias("u1");
        assertEquals(Arrays.asList("tags [a]", "alias u1", "delAlias u1"), xiaomi.calls);
        assertEquals(Arrays.asList("tags [a]"), huawei.calls);
    }
}
