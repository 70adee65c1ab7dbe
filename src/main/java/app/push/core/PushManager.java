/*
 * Lazily created singleton that owns the receiver delegate and the proxied PushApi. Its
 * constructor builds each platform listed in PushPlatforms, registers it with a
 * PushInvocationHandler bound to the receiver, and wraps the handler in a dynamic proxy.
 * setReceiver installs the app's receiver, which then gets any cached registration results.
 */
package app.push.core;

import java.lang.reflect.Proxy;

public class PushManager {

    private PushReceiverDelegate receiver = new PushReceiverDelegate();
    private PushApi pushApi;

    public static PushManager getInstance() {
        // The holder class is initialised on first access, so the JVM builds the instance once,
        // even under concurrent calls.
        return InstanceHolder.INSTANCE;
    }

    public static PushApi getPushApi() {
        return getInstance().pushApi;
    }

    public static PushReceiver getReceiver() {
        return getInstance().receiver;
    }

    private PushManager() {

        PlatformLoader loader = new PlatformLoader();
        PushInvocationHandler handler = new PushInvocationHandler(receiver);
        //根据不同的手机厂商，在这里统一注册对应的手机品牌 PushApi
        for (PushPlatforms.PlatformInfo info : PushPlatforms.platforms) {
            PushApi api = loader.instantiate(info.className);
            handler.register(info.name, api);
        }
        //生成PushApi的动态代理，调用会分发给所有已注册的平台
        pushApi = (PushApi) Proxy.newProxyInstance(PushManager.class.getClassLoader(),
                new Class<?>[]{PushApi.class},
                handler);
    }

    public void setReceiver(PushReceiver mReceiver) {
        ((PushReceiverDelegate) getReceiver()).setDelegate(mReceiver);
    }

    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
