/*
 * Static UI helpers for dp and sp to pixel conversion, status and navigation bar heights, compact
 * count formatting, MD5 hex, Base64 URL encoding and decoding, and text with inline icons. Icons
 * are loaded through ResourceUtils and drawn by VerticalImageSpan, which receives the vertical
 * alignment mode from createIconSpan (3 by default). Methods without a Context argument use the
 * application context from ArmsUtils.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * UI相关方法
 * <p>
 */
@SuppressWarnings("unused")
public class UiUtils {
    /**
     * Used by formatCount. It shows one decimal place and rounds half-even, which is
     * DecimalFormat's default.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public static int dpToPx(Context context, float dpValues) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5, plus 0.5 gives 28. Negative values are truncated toward
        // zero after the shift.
        return (int) (dpValues * scale + 0.5f);
    }

    public static int getStatusBarHeightPx(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimen by name and returns 0 when the platform has no such
        // resource.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeightPx(ArmsUtils.getContext());
    }

    public static float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ArmsUtils.getContext().getResources().getDisplayMetrics());
    }


    public static int dpToPx(int dpValue) {
        return dpToPx(ArmsUtils.getContext(), dpValue);
    }


    public static float spToPx(Resources resources, float dpValue) {
        // Uses scaledDensity, so the result follows the user's font-scale setting.
        return dpValue * resources.getDisplayMetrics().scaledDensity;
    }

    public static String formatCount(int count) {
        // Integer division selects counts of 10000 or more. 12345 becomes 1.2345 and is formatted
        // "1.2w", while 9999 stays "9999". Negative counts are never shortened.
        return count / 10000 > 0
                ? decimalFormat.format((count / 10000.0)) + "w"
                : String.valueOf(count);
    }

    public static boolean hasNavigationBar() {
        Resources resources = ArmsUtils.getContext().getResources();
        // Starts from the framework's config_showNavigationBar flag, then lets the
        // qemu.hw.mainkeys system property override it. "1" means no bar and "0" forces a bar. The
        // property is read by reflection on the hidden SystemProperties class, and any failure is
        // logged and leaves the framework value in place.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // Check our overrides
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Log.w("", e);
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        Resources resources = ArmsUtils.getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when there is no bar, even if the dimen exists.
        if (resourceId > 0 && hasNavigationBar()) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);

        }
        return navigationBarHeight;
    }


    /**
     * Null or empty input gives "" rather than a hash. Other text is encoded as UTF-8, and each
     * digest byte is written as two lowercase hex digits, as in Md5Util.
     */
    public static String md5Hex(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        byte[] md5 = null;
        try {
            md5 = md5(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            md5 = md5(string.getBytes());
        }

        StringBuilder hex = new StringBuilder();
        for (byte border : md5) {
            hex.append(Integer.toString((border & 0xff) + 0x100, 16).substring(1));
        }
        return hex.toString();
    }

    /**
     * Returns null if MD5 is unavailable.
     */
    public static byte[] md5(byte[] data) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String getAppPackageName(Context context) {
        // Returns "" if the package lookup fails. Calls are serialized on UiUtils.class.
        synchronized (UiUtils.class) {
            String pName = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                pName = pInfo.packageName;

            } catch (Exception e) {
                CLog.d("", e.getMessage());
            }

            return pName;
        }
    }

    public static float getResourceFloat(Context context, int resourceId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs set to true follows resource references to their final value. getFloat then
        // reads the value's raw data bits as a float, so the resource must hold a float.
        context.getResources().getValue(resourceId, typedValue, true);
        return typedValue.getFloat();
    }


    public static float dpToPxRaw(Context context, float dpValues) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same scaling as dpToPx, but it keeps the fraction and still adds 0.5. For example, 10 dp
        // at density 2.75 gives 28.0.
        return dpValues * scale + 0.5f;
    }

    public static float dpToPxFloat(int dpValue) {
        // Exact dp scaling with no rounding offset. For example, 10 dp at density 2.75 gives 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, ArmsUtils.getContext().getResources().getDisplayMetrics());
    }

    @Deprecated
    public static CharSequence placeholderText(CharSequence text, int size) {
        return "";
    }


    public static CharSequence createIconSpan(int iconRes, int size, boolean scale) {
        // Defaults to vertical alignment 3, which VerticalImageSpan uses to center the icon
        // against the font height.
        return createIconSpan(iconRes, size, scale, 3);
    }

    public static CharSequence createIconSpan(int iconRes, int size, boolean scale, int verticalAlignment) {
        // A single space is the character the image span covers and replaces when drawn.
        final Spannable result = new SpannableString(" ");
        Drawable d = ResourceUtils.getDrawable(iconRes);
        // With scale set, the icon is forced to a size-by-size square. Otherwise it keeps its
        // intrinsic dimensions and size is ignored.
        if (scale) {
            d.setBounds(0, 0, size, size);
        } else {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        VerticalImageSpan boldSpan = new VerticalImageSpan(d, verticalAlignment);

        result.setSpan(boldSpan, 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static SpannableStringBuilder createTitleWithIcon(String text, int iconRes, int size) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // The icon always comes first, followed by a space and the text when the text is non-null.
        ssb.append(createIconSpan(iconRes, size, true));
        if (text != null) {
            ssb.append(" ").append(text);
        }

        return ssb;
    }

    public static String base64UrlEncode(String text) {
        // Encodes the text's platform default charset bytes. URL_SAFE without NO_WRAP inserts line
        // breaks, which the replacement chain removes along with the '=' padding. The chain also
        // maps any '+' and '/' to '-' and '_', which covers output from the Base64Utils fallback
        // used when android.util.Base64 can't be loaded.
        byte[] json = text.getBytes();
        String base64;
        try {
            base64 = Base64.encodeToString(json, Base64.URL_SAFE);
        } catch (NoClassDefFoundError ex) {
            base64 = Base64Utils.encode(json);
        }

        return base64.replaceAll("\\+", "-")
                .replaceAll("/", "_")
                .replaceAll("=", "")
                .replaceAll("\r", "")
                .replaceAll("\n", "")
                .replaceAll(" ", "");
    }

    public static String base64UrlDecode(String text) {
        if (text == null) {
            return "";
        }
        // Maps the URL-safe alphabet back to '+' and '/' before decoding. Malformed input makes
        // Base64.decode throw IllegalArgumentException. The bytes are turned into text with the
        // platform default charset.
        byte[] bytes = Base64.decode(text.replaceAll("-", "+").replaceAll("_", "/"), Base64.NO_WRAP);
        return new String(bytes);
    }

    public static void setTextWithSpan(TextView textView, CharSequence text) {
        // A null view is ignored. Otherwise the view's text size in pixels goes to
        // placeholderText, and its result becomes the view's text.
        if (textView == null) return;
        int size = (int) textView.getTextSize();
        textView.setText(UiUtils.placeholderText(text, size));
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
