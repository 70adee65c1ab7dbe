/*
 * Static helpers that turn dp, sp and dimension resources into pixels, read status and navigation
 * bar sizes from the platform's own resources, shorten large counts, build image-only spannable
 * text, and hash or Base64-encode strings. Each static method other than stripText first passes
 * its arguments and changeQuickRedirect to PatchProxy.proxy. When that result reports isSupported,
 * the method returns it instead of running its own body. Methods without a Context argument read
 * resources through ArmsUtils.getContext(). Several helpers chain: getStatusBarHeight() and
 * dpIntToPx delegate to their Context forms, getNavigationBarHeight asks hasNavigationBar,
 * buildNamedImageText and buildImageText feed buildImageTextWithGap, and md5String hashes through
 * md5.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Rect;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class DeviceUtils2 {
    /**
     * Static and non-final, so it can be assigned at runtime. Every proxied method in the class
     * reads it, and the plain bodies run whenever the proxy result reports isSupported false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pattern 0.0 always prints exactly one fractional digit and at least one integer digit, so
     * 1.2345 becomes 1.2. formatCount is its user in this class.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public DeviceUtils2() {
    }

    @Deprecated
    public static CharSequence stripText(CharSequence text, int desiredTextSize) {
        return "";
    }

    public static int dpToPx(Context context, float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, (Object)null, changeQuickRedirect, true, 10705, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
            // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 rather than the
            // truncated 27.
            return (int)(dpValue * scale + 0.5F);
        }
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 10708, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            int result = 0;
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the platform defines no such dimen, which leaves the
            // result at 0 instead of throwing.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }

            return result;
        }
    }

    public static int getStatusBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 10709, new Class[0], Integer.TYPE);
        // Same lookup as the Context overload, but through the application context from ArmsUtils.
        return proxyResult.isSupported ? (Integer)proxyResult.result : getStatusBarHeight(ArmsUtils.getContext());
    }

    /**
     * The unit is TypedValue.COMPLEX_UNIT_SP, so the result includes the user's font scale and is
     * not rounded.
     */
    public static float spToPx(int sp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(sp)}, (Object)null, changeQuickRedirect, true, 10719, new Class[]{Integer.TYPE}, Float.TYPE);
        return proxyResult.isSupported ? (Float)proxyResult.result : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)sp, ArmsUtils.getContext().getResources().getDisplayMetrics());
    }

    public static int dpIntToPx(int dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dpValue)}, (Object)null, changeQuickRedirect, true, 10706, new Class[]{Integer.TYPE}, Integer.TYPE);
        // Rounds the same way as dpToPx: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return proxyResult.isSupported ? (Integer)proxyResult.result : dpToPx(ArmsUtils.getContext(), (float)dpValue);
    }

    public static String formatCount(int count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(count)}, (Object)null, changeQuickRedirect, true, 10713, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // Integer division picks the format. 9999 stays "9999", while 12345 has one
            // ten-thousand, so 1.2345 is formatted and returned as "1.2w". Negative counts never
            // reach the suffix branch and print unchanged.
            int tenThousands = count / 10000;
            return tenThousands > 0 ? decimalFormat.format((double)count / 10000.0D) + "w" : String.valueOf(count);
        }
    }

    public static boolean hasNavigationBar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 10707, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            Resources resources = ArmsUtils.getContext().getResources();
            // Starts from the platform's config_showNavigationBar bool. If that resource is absent
            // the id is 0, and the default false stands.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNavigationBar = false;
            if (id > 0) {
                hasNavigationBar = resources.getBoolean(id);
            }

            // The qemu.hw.mainkeys system property overrides the resource value
            try {
                // android.os.SystemProperties is hidden from the public SDK, so it is reached by
                // reflection. Any failure is logged, and the resource-based value is kept.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                // get is static, so invoke ignores the class object passed as its receiver.
                String navBarOverride = (String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                // A value of 1 forces false and 0 forces true. Any other value, including an empty
                // one, keeps the resource result.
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
    }

    public static int getNavigationBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 10710, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            int result = 0;
            Resources resources = ArmsUtils.getContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // A height is reported only when the dimen exists and hasNavigationBar agrees, so a
            // device reporting no navigation bar gets 0 even if the dimen is defined.
            if (resourceId > 0 && hasNavigationBar()) {
                result = resources.getDimensionPixelSize(resourceId);
            }

            return result;
        }
    }

    public static String md5String(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, (Object)null, changeQuickRedirect, true, 10723, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            byte[] strTemp;

            try {
                // Every Java platform must support UTF-8; the catch branch is there because
                // getBytes(String) declares the checked exception.
                strTemp = md5(str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                strTemp = md5(str.getBytes());
            }

            StringBuilder output = new StringBuilder();
            byte[] digestBytes = strTemp;
            int length = strTemp.length;

            for(int index = 0; index < length; ++index) {
                byte byteVal = digestBytes[index];
                // 256 + (b & 255) lies in 256..511, which is always three hex digits starting with
                // 1, and dropping that digit keeps a zero-padded pair. So 0x0A gives 266 = "10a"
                // -> "0a", and -1 gives 511 = "1ff" -> "ff". A 16-byte digest becomes 32 lowercase
                // hex characters.
                output.append(Integer.toString(256 + (byteVal & 255), 16).substring(1));
            }

            return output.toString();
        }
    }

    public static float getResourceFloat(Context context, int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, (Object)null, changeQuickRedirect, true, 10715, new Class[]{Context.class, Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float)proxyResult.result;
        } else {
            TypedValue value = new TypedValue();
            // With resolveRefs true, resource references are followed to the final value. getFloat
            // is meaningful only when that value has TYPE_FLOAT.
            context.getResources().getValue(resId, value, true);
            return value.getFloat();
        }
    }

    public static float dpFloatToPx(Context context, float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, (Object)null, changeQuickRedirect, true, 10717, new Class[]{Context.class, Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float)proxyResult.result;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // The 0.5 offset stays in the float result with no truncation, so 10dp at density 2.0
            // returns 20.5.
            return dpValue * scale + 0.5F;
        }
    }

    public static CharSequence buildImageText(int drawableRes, int size, boolean alignCenter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(drawableRes), new Integer(size), new Byte(alignCenter ? (byte)1 : 0)}, (Object)null, changeQuickRedirect, true, 10711, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, CharSequence.class);
        // Delegates with a fixed gap of 3.
        return proxyResult.isSupported ? (CharSequence)proxyResult.result : buildImageTextWithGap(drawableRes, size, alignCenter, 3);
    }

    /**
     * The unit is TypedValue.COMPLEX_UNIT_DIP. Unlike dpToPx, the result is not rounded.
     */
    public static float dipToPx(int dip) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dip)}, (Object)null, changeQuickRedirect, true, 10718, new Class[]{Integer.TYPE}, Float.TYPE);
        return proxyResult.isSupported ? (Float)proxyResult.result : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dip, ArmsUtils.getContext().getResources().getDisplayMetrics());
    }

    public static CharSequence buildImageTextWithGap(int drawableRes, int size, boolean alignCenter, int gap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(drawableRes), new Integer(size), new Byte(alignCenter ? (byte)1 : 0), new Integer(gap)}, (Object)null, changeQuickRedirect, true, 10712, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence)proxyResult.result;
        } else {
            // A single space carries the drawable span
            Spannable s = new SpannableString(" ");
            Rect bounds;
            Drawable d = ResourceUtils.getDrawable3(drawableRes);
            // alignCenter true forces square bounds of size by size. False keeps the drawable's
            // intrinsic width and height, and size is not used.
            if (alignCenter) {
                bounds = new Rect(0, 0, size, size);
                d.setBounds(bounds);
            } else {
                bounds = new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                d.setBounds(bounds);
            }

            // Text inserted at either edge does not extend the span.
            s.setSpan(new AlignedDrawableSpan(d, gap), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }

    public static String base64UrlEncode(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, (Object)null, changeQuickRedirect, true, 10727, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            byte[] arr = value.getBytes();

            String result;
            try {
                // Flag 8 is Base64.URL_SAFE, which already emits - and _. Without NO_WRAP, long
                // output can contain line breaks, which the replacements below strip.
                result = Base64.encodeToString(arr, 8);
            } catch (NoClassDefFoundError e) {
                // Fallback encoder when android.util.Base64 is unavailable
                result = Base64Codec.encode(arr);
            }

            // Maps any + and / to - and _, then drops padding, carriage returns, newlines and
            // spaces. For example, "ab" encodes to "YWI=" and is returned as "YWI".
            return result.replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", "");
        }
    }

    public static void setFormattedText(TextView textView, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{textView, text}, (Object)null, changeQuickRedirect, true, 10714, new Class[]{TextView.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // A null TextView is ignored. Otherwise the text goes through stripText with the
            // view's text size in pixels, truncated to int.
            if (textView != null) {
                textView.setText(stripText(text, (int)textView.getTextSize()));
            }

        }
    }

    public static int dimenToPixels(Context context, int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(id)}, (Object)null, changeQuickRedirect, true, 10716, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            // getDimensionPixelSize rounds to whole pixels and throws Resources.NotFoundException
            // for an unknown id.
            return context.getResources().getDimensionPixelSize(id);
        }
    }

    public static float spFloatToPx(Resources resources, float sp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resources, new Float(sp)}, (Object)null, changeQuickRedirect, true, 10721, new Class[]{Resources.class, Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float)proxyResult.result;
        } else {
            // scaledDensity already includes the user's font scale: density 2.0 with font scale
            // 1.15 gives 2.3, so 14sp becomes 32.2 px. No rounding is applied.
            float scaledDensity = resources.getDisplayMetrics().scaledDensity;
            return sp * scaledDensity;
        }
    }

    public static SpannableStringBuilder buildNamedImageText(String displayName, int drawableId, int drawableSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{displayName, new Integer(drawableId), new Integer(drawableSize)}, (Object)null, changeQuickRedirect, true, 10722, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder)proxyResult.result;
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The image is square at drawableSize, because alignCenter is true, and it uses
            // buildImageText's gap of 3.
            CharSequence ray = buildImageText(drawableId, drawableSize, true);
            sb.append(ray);
            // A null name yields the image alone. Otherwise a space separates the image from the
            // name.
            if (displayName != null) {
                sb.append(" ").append(displayName);
            }

            return sb;
        }
    }

    public static byte[] md5(byte[] b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b}, (Object)null, changeQuickRedirect, true, 10724, new Class[]{byte[].class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
        } else {
            try {
                // A fresh MessageDigest per call, so concurrent callers share no digest state.
                MessageDigest e = MessageDigest.getInstance("MD5");
                e.update(b);
                return e.digest();
            } catch (NoSuchAlgorithmException ex) {
                // When MD5 is unavailable the stack trace is printed and callers receive null
                // instead of a digest.
                ex.printStackTrace();
                return null;
            }
        }
    }

    public static String getAppPackageName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 10725, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // Locks on the class object, so concurrent calls from any thread run one at a time.
            synchronized(DeviceUtils2.class) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return info.packageName;
                } catch (Exception e) {
                    // Any exception, including a missing package, is logged and turned into an
                    // empty string.
                    CLog.d("", e.getMessage());
                    return "";
                }
            }
        }
    }

    public static String base64Decode(String cipherText) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cipherText}, (Object)null, changeQuickRedirect, true, 10728, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else if (cipherText == null) {
            return "";
        } else {
            // Turns URL-safe characters back into the standard alphabet before decoding; flag 2 is
            // NO_WRAP. Malformed input makes Base64.decode throw IllegalArgumentException, which
            // is not caught here.
            cipherText = cipherText.replaceAll("-", "+").replaceAll("_", "/");
            byte[] bytes = Base64.decode(cipherText, 2);
            // The decoded bytes become a String in the platform default charset.
            return new String(bytes);
        }
    }

}
