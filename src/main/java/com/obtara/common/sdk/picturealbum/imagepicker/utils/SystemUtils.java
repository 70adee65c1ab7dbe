/*
 * Gathers small Android helpers: screen size from the default display, external storage state and
 * path, string emptiness and null-safe equality, and status bar colouring. setStatusBarColor2
 * takes one of two routes by version. From Lollipop on, it lays content under the system bars and
 * sets the colour directly. On KitKat, it turns on a translucent status bar and adds a coloured
 * view to the decor view, using getStatusBarHeight for the height. getStatusBarHeight reads a
 * hidden system dimension by reflection and returns -1 if that fails.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;

public class SystemUtils {

    /**
     * 获取窗口高度
     */
    public static int getScreenHeight(Context context) {
        // Reads the default display's metrics, so the value is in pixels.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取窗口宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    /**
     * 外存卡是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        // The state string must equal MEDIA_MOUNTED exactly; a read-only mount counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回外存卡路径
     */
    public static String getExternalStoragePath() {
        File externalStroageFile = Environment.getExternalStorageDirectory();
        return externalStroageFile.getAbsolutePath();
    }

    /**
     * Returns false for both null and "".
     */
    public static boolean isNotEmpty(String str) {
        if (str != null && str.length() != 0)
            return true;
        return false;
    }

    @SuppressLint("NewApi")
    public static void setStatusBarColor2(Activity activity, int statusColor) {

        // Both branches modify the activity's window, so the call needs an attached window. Below
        // KitKat it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = activity.getWindow();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            int flagTranslucentNav = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            //清除透明状态栏 和 透明导航栏
            window.clearFlags(flagTranslucentStatus | flagTranslucentNav);
            //设置状态栏不覆盖
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标识
            //这个标识的意思 其效果是有导航栏的时候整个window 不会留出一块状态栏和导航栏 填充满整个界面
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//使用4.4为状态栏着色需要改变布局  小于4.4的activity最外层根布局不受影响 直接使用下面方式着色
            //这个view主要是用于撑开状态栏  这样状态栏有了高度 具备了着色条件
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            View v = new View(activity);
            // The spacer's height comes from getStatusBarHeight, so it matches the status bar it
            // sits behind.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            v.setBackgroundColor(statusColor);
            contentView.addView(v);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = -1;
        try {
            // Looks up the internal dimension id by reflection, then resolves it to pixels through
            // the resources. Any failure along the way is printed and leaves the result at -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field value is read through toString and parsed back into an int resource id.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    public static boolean isEqual(String first, String second) {
        // The identity check covers two nulls or the same object. Otherwise a null first argument
        // equals only a null second one.
        return (first == second) || ((first == null) ? (second == null) : first.equals(second));
    }
}
