/*
 * Static helpers for an Android app. They cover unit conversion and screen size from the display
 * metrics, resource lookup by id or by name, view and RecyclerView setup, activity navigation and
 * exit through AppManager, an MD5 hex digest, and detection of the install channel. Most helpers
 * read resources from the Context they are given. The channel code instead uses the static context
 * stored by setContext, so setContext must run first. Channel detection goes from getChannelSource
 * to getChannelFromInstalledFile and getChannelFromApk, then to getSignBlockPayload and
 * getStringFromAPKSignBlock, and caches results in channelSource and payloadMap.
 */
package com.jess.arms.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.base.ComponentProvider;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用的工具类合集
 *
 *   full screen
 *   * getScreenWidth
 *   * getScreenHeidth
 *   * dip2px
 *   * px2sp
 *   * sp2px
 *   * pix2dip
 *
 *   apk
 *   * killAll
 *   * exitApp
 *
 */
public class ArmsUtils {
    /**
     * Process-wide context returned by getContext; the channel methods call methods on it, so they
     * fail with a NullPointerException until setContext has run.
     */
    static Context context;
    /**
     * Only stored and returned here; it changes only through setActivityActive.
     */
    private static boolean isActivityActive;//当前Activity是否活动
    private static Gson gson;

    /**
     * Key of the entry taken from the id/value map read out of the APK signing block in
     * getStringFromAPKSignBlock.
     */
    private static final int TORTAVIO_SIG_PAYLOAD_ID = 0x19860101;

    /**
     * Sign-block payload per package name, also used as the lock in getSignBlockPayload; an empty
     * string is stored after a failed read so the APK is not scanned again.
     */
    private static final Map<String, String> payloadMap = new HashMap<>();
    private static final Object mLock = new Object();
    /**
     * Cached channel; empty means not yet resolved, so getChannelSource recomputes it on every
     * call while it stays empty.
     */
    private static String channelSource = "";

    private ArmsUtils() {
        // Throwing here blocks instantiation even through reflection; every member is static.
        throw new IllegalStateException("you can't instantiate me!");
    }



    public static int pix2dip(@NonNull Context context, int pix) {
        float density = getResources(context).getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 100 px at
        // density 3.0 gives 33.33 + 0.5 = 33.83, which becomes 33.
        return (int) (pix / density + 0.5f);
    }

    /**
     * 全屏化--__
     */
    public static void statuInScreen(Activity context) {
        WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN keeps the status bar shown, while the two flags added next let
        // the window's layout extend under the system bars.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context.getWindow().setAttributes(attrs);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * One shared toast, created with the first caller's context; later calls only change its text
     * and show it again rather than building a new toast each time.
     */
    public static Toast mToast;
    @SuppressLint("ShowToast")
    public static void makeText(Context context, String s) {
        if (mToast == null) {
            mToast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        mToast.setText(s);
        mToast.show();
    }

    /**
     * dp转px
     */
    public static int dip2px(@NonNull Context context, float dpValue) {
        float scale = getResources(context).getDisplayMetrics().density;
        // Example: 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, truncated to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(@NonNull Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp results differ from dp
        // results when that setting is not the default.
        final float fontScale = getResources(context).getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(@NonNull Context context, float spValue) {
        final float fontScale = getResources(context).getDisplayMetrics().scaledDensity;
        // Example: 14 sp at scaledDensity 3.0 gives 42.0 + 0.5 = 42.5, truncated to 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getResources(context).getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeidth(Context context) {
        return getResources(context).getDisplayMetrics().heightPixels;
    }

    /**
     * get Color
     */
    public static int getColor(Context context, int id) {
        return getResources(context).getColor(id);
    }

    /**
     * get Color
     */
    public static int getColor(Context context, String id) {
        // getIdentifier returns 0 when no color resource has that name, and the int overload then
        // throws Resources.NotFoundException.
        return getColor(context, getResources(context).getIdentifier(id, "color",
                context.getPackageName()));
    }

    /**
     * get String
     */
    public static String getString(Context context, int id) {
        return getResources(context).getString(id);
    }

    /**
     * get String
     */
    public static String getString(Context context, String id) {
        return getString(context, getResources(context).getIdentifier(id, "string", context.getPackageName())
        );
    }

    /**
     * get String[]
     */
    public static String[] getStringArray(Context context, int id) {
        return getResources(context).getStringArray(id);
    }

    /**
     * get Dimens
     */
    public static int getDimens(Context context, int id) {
        // getDimension returns pixels as a float and the cast truncates, so 10.7 px becomes 10,
        // unlike the name-based overload below which keeps the float.
        return (int) getResources(context).getDimension(id);
    }

    /**
     * get Dimens
     */
    public static float getDimens(Context context, String id) {
        return getResources(context).getDimension(getResources(context).getIdentifier(id, "dimen",
                context.getPackageName()));
    }

    /**
     * get Drawable
     */
    public static Drawable getDrawablebyResource(Context context, int id) {
        return getResources(context).getDrawable(id);
    }

    /**
     * inflate layout
     */
    public static View inflate(Context context, int resource) {
        return View.inflate(context, resource, null);
    }

    /**
     * MD5加密
     */
    public static String encodeToMD5(String text) {
        // Starts empty so that, if hashing throws, the loop adds nothing and the method returns an
        // empty string.
        byte[] textByte = new byte[0];
        try {
            // Both branches hash the UTF-8 bytes of text; the else branch names the charset as a
            // string for releases before KitKat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                textByte = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            } else {
                textByte = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two lowercase hex characters per byte, so a 16-byte MD5 digest yields 32 characters.
        StringBuilder builder = new StringBuilder(textByte.length * 2);
        for (byte b : textByte) {
            int intValue = b & 0xFF;
            // Integer.toHexString drops leading zeros, so byte 0x0A alone would give "a"; the
            // padding makes it "0a" and keeps each byte two characters wide.
            if (intValue < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(intValue));
        }
        return builder.toString();
    }

    public static Gson getGson() {
        if (gson == null) {
            return new GsonBuilder().create();
        }
        return gson;
    }

    public static boolean isEmpty(Object msg) {
        // Only null counts as empty; an empty string returns false.
        return msg == null;
    }

    public static void snackbarText(String message) {
        AppManager.getAppManager().showSnackbar(message, false);
    }

    public static void snackbarTextWithLong(String message) {
        AppManager.getAppManager().showSnackbar(message, true);
    }

    public static void startActivity(Class clazz) {
        AppManager.getAppManager().startActivity(clazz);
    }

    public static void startActivity(Intent intent) {
        AppManager.getAppManager().startActivity(intent);
    }


    //找控件
    public static <T extends View> T findViewByName(Context context, Activity activity, String name) {
        // T is inferred from the caller's assignment and is not checked here, so a wrong target
        // type fails with ClassCastException at the call site.
        int id = getResources(context).getIdentifier(name, "id", context.getPackageName());
        return activity.findViewById(id);
    }
    public static <T extends View> T findViewByName(Context context, View view, String name) {
        int id = getResources(context).getIdentifier(name, "id", context.getPackageName());
        return view.findViewById(id);
    }

    public static int findLayout(Context context, String layoutname) {
        // Returns 0 when no layout has that name.
        return getResources(context).getIdentifier(layoutname, "layout", context.getPackageName());
    }

    /**
     * 跳转至Activity
     */
    public static void startActivity(Activity activity, Class clz) {
        // Builds an explicit intent with the application context, but the given activity starts
        // it.
        activity.startActivity(new Intent(activity.getApplicationContext(), clz));
    }

    /**
     * 跳转至Activity
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * 杀死所有Activity
     */
    public static void killAll() {
        AppManager.getAppManager().killAll();
    }

    /**
     * 杀死所有Activity，同时退出程序
     */
    public static void exitApp() {
        AppManager.getAppManager().appExit();
    }

    //设置hint文字大小；
    public static void setViewHintSize(Context context, int textSize, TextView view, int res) {
        // The hint comes from string resource res, and the span covers its full length, so every
        // character of the hint is drawn at textSize.
        SpannableString textHolder = new SpannableString(ArmsUtils.getResources(context).getString(res));
        // The true flag makes textSize a dp value rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        textHolder.setSpan(sizeSpan, 0, textHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHint(new SpannedString(textHolder));
    }

    public static void removeChild(View view){
        // Detaches view only when its parent is a ViewGroup; a view with no parent is left as it
        // is.
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup contentParent = (ViewGroup) viewParent;
            contentParent.removeView(view);
        }
    }

    /**
     * 适配RecyclerView
     * Use {@link #configRecyclerView(RecyclerView, RecyclerView.LayoutManager)} instead
     */
    @Deprecated
    public static void configRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        // Same three steps as configRecyclerView.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 适配RecyclerView
     *
     * @param recyclerView 需要适配的 {@link RecyclerView}
     * @param layoutManager 设置给 {@link RecyclerView} 的 {@link RecyclerView.LayoutManager}
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter its own size,
        // so it can skip re-measuring itself on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        Preconditions.checkNotNull(context, "%s cannot be null", Context.class.getName());
        // This guards the cast below: the application context must implement ComponentProvider.
        Preconditions.checkState(context.getApplicationContext() instanceof ComponentProvider,
                "%s must be implements %s", context.getApplicationContext().getClass().getName(), ComponentProvider.class.getName());
        return ((ComponentProvider) context.getApplicationContext()).getComponent();
    }

    public static boolean isActivityActive() {
        return isActivityActive;
    }

    public static void setActivityActive(boolean activityActive) {
        isActivityActive = activityActive;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ArmsUtils.context = context;
    }

    @NonNull
    public static String getChannelFilePath(ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Loads android.os.SystemProperties by reflection and calls its static get(String) for one
        // property key; the class passed as receiver is ignored for a static method. Reflection
        // exceptions propagate to the caller.
        Class systemPropertiesCls = classLoader.loadClass("android.os.SystemProperties");
        Method get = systemPropertiesCls.getDeclaredMethod("get", String.class);
        return (String) get.invoke(systemPropertiesCls, "ro.com.tortavio.huawei.path");
    }

    private static String getChannelFromApk(Context ctx) throws JSONException, PackageManager.NameNotFoundException {
        // Default channel, returned unless the payload passes the check below.
        String channel = "market_华为";
        // JSONObject.getString throws JSONException when "cs" or "v" is missing, which ends the
        // method without a result.
        String json = XorBase64.decode(getSignBlockPayload(), XorBase64.DEFAULT_KEY);
        JSONObject jsonObject = new JSONObject(json);
        String cs = jsonObject.getString("cs");
        String v = jsonObject.getString("v");
        String vn = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        // The payload's channel is used only when its version v equals the installed versionName,
        // so a payload for another version leaves the default in place.
        if (!TextUtils.isEmpty(cs) &&
                !TextUtils.isEmpty(v) &&
                TextUtils.equals(v, vn)) {
            channel = cs.trim();
        }
        return channel;
    }

    private static String getChannelFromInstalledFile(Context ctx, String filePath) throws IOException {
        String channel = "market_华为";
        // Only the first line of the file is read and the reader is closed at once; an IOException
        // from opening or reading propagates.
        FileInputStream fileInputStream = new FileInputStream(filePath);
        BufferedReader bf = new BufferedReader(new InputStreamReader(fileInputStream));
        String line = bf.readLine();
        bf.close();
        try {
            // The APK channel then takes over. If it equals the default, the result is the default
            // with "_from_pre_installed" appended; any other APK channel replaces the file's line.
            // The file's line is returned only when getChannelFromApk throws one of the caught
            // exceptions.
            String channelSource = getChannelFromApk(ctx);
            if (channelSource != null && channelSource.equals(channel)) {
                StringBuffer sb = new StringBuffer(channel);
                sb.append("_from_pre_installed");
                line = sb.toString();
            } else {
                line = channelSource;
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // keep the value read from the file
        }
        return line;
    }

    public static String getChannelSource() {
        // Resolution runs only while the cache is empty; a non-empty earlier result is returned
        // directly.
        if (TextUtils.isEmpty(channelSource)) {
            ClassLoader classLoader = getContext().getClassLoader();
            try {
                // A non-empty property path makes the installed-file route run first; any failure
                // there resets the cache to empty so the fallback below runs.
                String filePath = ArmsUtils.getChannelFilePath(classLoader);
                if (!TextUtils.isEmpty(filePath)) {
                    channelSource = getChannelFromInstalledFile(ArmsUtils.getContext(), filePath);
                }
            } catch (Exception e) {
                channelSource = "";
            }
            // If getChannelFromApk also throws, a fixed fallback name is stored instead.
            if (TextUtils.isEmpty(channelSource)) {//兜底逻辑
                try {
                    channelSource = getChannelFromApk(ArmsUtils.getContext());
                } catch (Exception e) {
                    channelSource = "maozhua";
                }
            }
            // This one channel value is a placeholder, replaced by HumeSDK.getChannel, or by a
            // fixed failure marker when that call returns empty.
            if ("douyin_default".equals(channelSource)) {
                String channel = HumeSDK.getChannel(ArmsUtils.getContext());
                if (!TextUtils.isEmpty(channel)) {
                    channelSource = channel;
                } else {
                    channelSource = "douyin_failed";
                }
            }
        }
        return channelSource;
    }

    private static String getSignBlockPayload() {
        final String packageName = ArmsUtils.getContext().getPackageName();
        String payload = payloadMap.get(packageName);//获取payload
        // Double-checked read: a map lookup outside the lock, then a second lookup inside
        // synchronized(payloadMap), so only one thread at a time scans the APK for a package.
        if (payload == null) {
            synchronized (payloadMap) {
                payload = payloadMap.get(packageName);
                if (payload == null) {
                    try {
                        PackageManager pm = ArmsUtils.getContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(ArmsUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
                        // sourceDir is the path of the installed base APK, which is opened and
                        // searched for its signing block.
                        String appDir = packageInfo.applicationInfo.sourceDir;
                        String payloadTemp = getStringFromAPKSignBlock(appDir);
                        if (!TextUtils.isEmpty(payloadTemp)) {
                            payload = payloadTemp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed or empty read is stored as "", so later calls get "" from the map
                    // without re-reading the APK.
                    payload = (payload == null) ? "" : payload;
                    payloadMap.put(packageName, payload);
                }
            }
        }
        return payload;
    }

    private static String getStringFromAPKSignBlock(String apkPath) {
        String payload = "";
        RandomAccessFile apkSigningBlock = null;
        try {
            apkSigningBlock = new RandomAccessFile(apkPath, "r");
            // The returned map is keyed by integer id; only the entry under
            // TORTAVIO_SIG_PAYLOAD_ID is used, and an empty or null map leaves payload as "".
            Map<Integer, ByteBuffer> valueMap = APKV2SignatureParser.findIdValues(apkSigningBlock.getChannel());
            if (valueMap != null && valueMap.size() > 0) {
                ByteBuffer payloadBuffer = valueMap.get(TORTAVIO_SIG_PAYLOAD_ID);
                if (payloadBuffer != null) {
                    // Both branches decode the bytes from position to limit as UTF-8: an
                    // array-backed buffer is read in place from arrayOffset() + position(), while
                    // other buffers are copied out through duplicate() so the map's buffer keeps
                    // its position.
                    if (payloadBuffer.hasArray()) {
                        payload = new String(payloadBuffer.array(), payloadBuffer.arrayOffset() + payloadBuffer.position(), payloadBuffer.remaining(), "UTF-8");
                    } else {
                        byte[] bufferBytes = new byte[payloadBuffer.remaining()];
                        payloadBuffer.duplicate().get(bufferBytes);
                        payload = new String(bufferBytes, "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving payload as "".
            e.printStackTrace();
        } finally {
            // The file is closed in finally whether or not parsing succeeded.
            if (apkSigningBlock != null) {
                try {
                    apkSigningBlock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return payload;
    }

}
