/*
 * Acts as the handler behind the PushService proxy, fanning each call out to every registered
 * platform implementation. Methods marked StickBehavior are deferred per platform until that
 * platform reports a registration ID, which the handler learns through a listener added to
 * DefaultPushReceiver; other methods run at once. Platforms must be registered with
 * registerPlatform before calls and registration results arrive, because both look up the
 * platform's subject by name.
 */
package push.core;

import android.annotation.SuppressLint;

import app.util.PushLog;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PushInvocationHandler implements InvocationHandler {

    private Map<String, PushService> platforms = new HashMap<>();


    /**
     * One BehaviorSubject per platform holds the latest registration ID so that later subscribers
     * still receive it.
     */
    private Map<String, BehaviorSubject<String>> stickySubjects = new HashMap<>();


    @SuppressLint("CheckResult")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PushLog.debug("PushInvocationHandler invoke : " + method.getName() + " ( " + Arrays.toString(args) + " )");
        StickBehavior annotation = method.getAnnotation(StickBehavior.class);
        for (Map.Entry<String, PushService> entry : platforms.entrySet()) {
            PushService platform = entry.getValue();
            if (annotation != null) {
                // firstElement runs the call once with the current or next ID; once the subject
                // has completed after a failure, deferred calls are skipped, even if an ID was
                // emitted earlier.
                stickySubjects.get(entry.getKey())
                        .firstElement()
                        .subscribe((Consumer<String>) s -> {
                            Object result = null;
                            try {
                                result = method.invoke(platform, args);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            PushLog.debug("PushInvocationHandler StickBehaviorTag " + platform.getClass().getSimpleName() + " invoke " + method.getName() + " ( " + Arrays.toString(args)
                                    + " ) return " + result);
                        }, (Consumer<Throwable>) Throwable::printStackTrace);
            } else {
                // Exceptions from a call that is not deferred propagate out of the proxy call and
                // stop the loop over remaining platforms.
                Object result = method.invoke(platform, args);
                PushLog.debug("PushInvocationHandler " + platform.getClass().getSimpleName() + " invoke " + method.getName() + ": " + result);
            }
        }
        // Every PushService method returns void, so null is the only return needed.
        return null;
    }

    void registerPlatform(String name, PushService service) {
        platforms.put(name, service);
        stickySubjects.put(name, BehaviorSubject.<String>create());
    }


    PushInvocationHandler(DefaultPushReceiver defaultReceiver) {

        defaultReceiver.addListener(new DefaultPushReceiver.RegisterListener() {
            @Override
            public void onSuccess(String pushPlatform, String registerID) {
                stickySubjects.get(pushPlatform).onNext(registerID);
            }

            @Override
            public void onFailure(String pushPlatform, String failureStr) {
                stickySubjects.get(pushPlatform).onComplete();
            }
        });
    }

}
