/*
 * Holds the application context and works out whether the current process is the main one from its
 * process name. init stores the context and then runs checkMainProcess, so isMainProcess is only
 * meaningful after init has been called. getProcessName caches the first non-empty name it finds,
 * trying the platform API on Android P and later before falling back to reflection on
 * ActivityThread.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class ProcessHelper {
    private static Context appContext;
    private static boolean mainProcess;
    private static String processName;



    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context app) {
        appContext = app;
        checkMainProcess();
    }


    public static String fetchProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Below Android P this returns null, which makes getProcessName fall back to reflection.
        return null;
    }


    /**
     * 通过进程名区分主进程
     */
    public static void checkMainProcess() {
        String fileName = getProcessName(appContext);
        // A name containing a colon marks a secondary process; an empty or null name leaves
        // mainProcess false.
        if (!TextUtils.isEmpty(fileName) && !fileName.contains(":")) {
            mainProcess = true;
        }
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    @Nullable
    public static String getProcessName(@NonNull Context context) {
        // A cached non-empty name is returned without repeating the lookup.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        //1)通过Application的API获取当前进程名
        processName = fetchProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        //2)通过反射ActivityThread获取当前进程名
        processName = fetchProcessNameByReflection();

        return processName;
    }


    /**
     * 通过反射ActivityThread获取进程名
     */
    public static String fetchProcessNameByReflection() {
        String processName = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = activityThread.getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            // Any failure, including a missing class or method, is printed and yields null.
            e.printStackTrace();
        }

        return processName;
    }
}
