/*
 * Swaps RxJava 1's internal ERROR_NOT_IMPLEMENTED action for handleError through reflection. It
 * clears the field's final flag, writes the new action, then sets the flag again. Any failure is
 * printed and leaves the original action in place.
 */
package com.obtara.common.sdk.utils.rx;

import com.jess.arms.utils.CLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import rx.functions.Action1;
import rx.internal.util.InternalObservableUtils;

public class RxErrorHandler2 {

    /**
     * 通过反射替换 RxJava 默认的 ERROR_NOT_IMPLEMENTED 处理
     */
    public static void replaceDefaultHandler() {
        try {
            Field field = InternalObservableUtils.class.getDeclaredField("ERROR_NOT_IMPLEMENTED");
            field.setAccessible(true);

            // Relies on Field having an accessFlags member; where it does not,
            // NoSuchFieldException is caught below and nothing changes.
            Field accessFlagsField = field.getClass().getDeclaredField("accessFlags");
            accessFlagsField.setAccessible(true);
            int oldModifiers = field.getModifiers();
            int newModifiers = oldModifiers & ~Modifier.FINAL;
            accessFlagsField.setInt(field, newModifiers);

            Action1<Throwable> action = RxErrorHandler2::handleError;
            // The field is static, so the object argument is ignored.
            field.set(InternalObservableUtils.class, action);

            newModifiers = field.getModifiers() | Modifier.FINAL;
            accessFlagsField.setInt(field, newModifiers);

            CLog.d("RxSubscriberErrorHandler", "replaceRxjavaSubscriberOnErrorHandle invoke success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null throwable is ignored; anything else has its stack trace printed.
     */
    public static void handleError(Throwable throwable){
        if (throwable == null) {
            return;
        }
        throwable.printStackTrace();
        String msg = throwable.toString();
        if (msg.contains("CalledFromWrongThreadException")) {

        }
    }
}
