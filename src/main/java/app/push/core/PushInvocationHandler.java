/*
 * Forwards every call on the PushApi proxy to each platform added through register, looping over a
 * HashMap with no fixed order. Registration results reach it through the callback it installs on
 * PushReceiverDelegate. register must run for a platform before that platform reports, because the
 * callbacks look up its subject by name. invoke always returns null, which fits the void methods
 * of PushApi; the proxy routes the default clearNotification through here as well.
 */
package app.push.core;

import android.annotation.SuppressLint;

import app.process.util.DebugLog;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * JDK动态代理的实现：把对PushApi的调用分发给所有已注册的平台实现。
 * <p>
 * handlers保存平台名称到PushApi的映射，subjects保存平台名称到BehaviorSubject的映射。
 * 平台注册成功时对应的subject发射registerID，注册失败时结束该subject。
 * 带有{@link StickyMethod}注解的方法会等到对应平台注册成功后再执行，其余方法立即执行。
 */
public class PushInvocationHandler implements InvocationHandler {

    private Map<String, PushApi> handlers = new HashMap<>();
    private Map<String, BehaviorSubject<String>> subjects = new HashMap<>();

    PushInvocationHandler(PushReceiverDelegate delegate) {
        //监听注册结果，驱动各平台对应的subject
        delegate.addCallback(new PushReceiverDelegate.PushCallback() {
            @Override
            public void onSuccess(String pushPlatform, String registerID) {
                // BehaviorSubject keeps the latest registerID, so sticky calls made after success
                // run as soon as they subscribe.
                subjects.get(pushPlatform).onNext(registerID);
            }

            @Override
            public void onFailure(String pushPlatform, String failureMsg) {
                // Completing the subject means firstElement completes without a value, so sticky
                // calls for this platform never run. That includes calls made later, and it holds
                // even after an earlier success.
                subjects.get(pushPlatform).onComplete();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        DebugLog.logWarn("PushInvocationHandler invoke : " + method.getName() + " ( " + Arrays.toString(args) + " )");
        // The Method comes from the PushApi interface, so the annotation must sit on the interface
        // declaration; RUNTIME retention makes it visible here.
        final StickyMethod annotation = method.getAnnotation(StickyMethod.class);

        for (Map.Entry<String, PushApi> entry : handlers.entrySet()) {
            final PushApi pushApi = entry.getValue();
            if (annotation != null) {
                //等对应平台注册成功（subject发射第一个值）后，再调用这个方法
                subjects.get(entry.getKey()).firstElement().subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Object result = null;

                        try {
                            result = method.invoke(pushApi, args);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        DebugLog.logWarn("PushInvocationHandler StickBehaviorTag " +
                                pushApi.getClass().getSimpleName() + " invoke " +
                                method.getName() + " ( " + Arrays.toString(args) + " ) " +
                                "return " + result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            } else {
                // An exception here ends the loop, so later platforms are skipped. Because
                // InvocationTargetException is checked and undeclared, the proxy caller receives
                // it wrapped as UndeclaredThrowableException.
                Object result = method.invoke(pushApi, args);
                DebugLog.logWarn("PushInvocationHandler " +
                        pushApi.getClass().getSimpleName() + " invoke " +
                        method.getName() + ": " + result);
            }
        }
        return null;
    }

    /**
     * Registering a name again replaces both entries, and sticky calls still waiting on the old
     * subject then never receive a value.
     */
    void register(String pushPlatform, PushApi pushApi) {
        handlers.put(pushPlatform, pushApi);
        subjects.put(pushPlatform, BehaviorSubject.<String>create());
    }

}
