/*
 * Lazily builds a single PushManager that instantiates each platform listed in PushPlatforms by
 * class name, registers it with a PushInvocationHandler, and exposes a dynamic proxy as the
 * PushService callers use. The shared DefaultPushReceiver is wired to the handler in its
 * constructor so registration results can release deferred calls. setReceiver attaches the app's
 * own receiver as the delegate.
 */
package push.core;

import java.lang.reflect.Proxy;

public class PushManager {

    /**
     * The holder class defers construction until getInstance first runs.
     */
    public static class SingletonHolder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance() {
        return PushManager.SingletonHolder.INSTANCE;
    }


    public static PushService getPushService() {
        return getInstance().mPushService;
    }

    public static PushReceiver getDefaultReceiver() {
        return getInstance().mDefaultReceiver;
    }

    private PushService mPushService;
    private DefaultPushReceiver mDefaultReceiver = new DefaultPushReceiver();

    private PushManager() {
        ReflectFactory factory = new ReflectFactory();
        PushInvocationHandler pushProxy = new PushInvocationHandler(mDefaultReceiver);
        for (PushPlatforms.PlatformInfo platformInfo : PushPlatforms.platforms) {
            PushService pushService = factory.createInstance(platformInfo.className);
            pushProxy.registerPlatform(platformInfo.platformName, pushService);
        }
        Object proxy = Proxy.newProxyInstance(
                PushManager.class.getClassLoader(),
                new Class[]{PushService.class},
                pushProxy
        );
        mPushService = (PushService) proxy;
    }




    public void setReceiver(PushReceiver receiver) {
        ((DefaultPushReceiver) getDefaultReceiver()).setDelegate(receiver);
    }
}
