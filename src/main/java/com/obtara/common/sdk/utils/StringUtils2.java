/*
 * Collects static string helpers used across the SDK: clipboard reads and writes through
 * ClipboardManager, blank and format checks, display width and truncation by character, phone
 * masking, URL decoding, MD5 hashing and mm:ss time formatting. The helpers stand mostly alone:
 * several call isBlank or isAsciiChar, and md5Hex builds on md5. Each method that consults the
 * patch proxy returns the proxy's result when the call is reported as supported, and otherwise
 * runs its own body.
 */
package com.obtara.common.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param text 文本
     * @return 是否包含ASCII字符
     */
    public static boolean containsAscii(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 10831, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // getBytes uses the default charset, which is UTF-8 on Android. In UTF-8 every byte of a
        // non-ASCII character has the high bit set, so any byte with bit 7 clear marks an ASCII
        // character. For example, "中a" gives true because of the byte for 'a', and an empty string
        // gives false.
        byte[] textBytes = text.getBytes();
        for (byte tByte : textBytes) {
            if ((tByte & 0x80) == 0) {
                return true;
            }
        }
        return false;
    }


    public static boolean isClipboardEmpty(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10843, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing ClipboardManager or primary clip counts as empty. Only the first item is
        // inspected, and it counts as empty when it has no text, which is the state clearClipboard
        // leaves behind.
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null) return true;

        ClipData.Item item = clip.getItemAt(0);
        if (item == null) return true;

        return item.getText() == null;
    }

    public static String getClipboardText(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10842, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Every missing piece returns an empty string, so callers never receive null from this
        // path.
        if (clip == null) return "";

        ClipData.Item item = clip.getItemAt(0);
        if (item == null) return "";

        CharSequence sequence = item.getText();
        if (sequence == null)
            return "";
        else
            return sequence.toString();
    }


    /**
     * <p>
     * 获取字符串显示的宽度 普通字符算一个单位，中文字符等其他算两个单位
     * </p>
     */
    public static int getDisplayWidth(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 10858, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (isBlank(value)) {
            return 0;
        }

        int count = 0;
        // Each char adds one unit and each non-ASCII char adds a second one, so "ab中" gives 1+1+2
        // = 4. A character outside the BMP is two chars and counts as 4.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            count++;
            if (!isAsciiChar(chars[i])) {
                count++;
            }
        }

        return count;
    }

    /**
     * ascii char.
     *
     * @param c the char
     * @return true, if is ascii char
     */
    public static boolean isAsciiChar(char c) {
        // Integer division by 128 gives zero exactly for code units 0 to 127.
        return (c / 128) == 0;
    }

    public static void copyToClipboard(String content, Context context) {
        if (PatchProxy.proxy(new Object[]{content, context}, null, changeQuickRedirect, true, 10840, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or empty content leaves the clipboard untouched; otherwise leading and trailing
        // whitespace is trimmed before writing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content.trim());
    }

    public static void setClipboardIfEmpty(Context context, String value) {
        if (PatchProxy.proxy(new Object[]{context, value}, null, changeQuickRedirect, true, 10841, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The value is written as plain text whenever context is non-null and value is not blank;
        // the existing clip is replaced without being read.
        if (CommonUtils.isNull(context)) {
            return;
        }
        if (isBlank(value)) return;

        ClipData clip = ClipData.newPlainText(null, value);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    public static void clearClipboard(@NonNull Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10844, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // A clip whose text is null stands for an empty clipboard. A failure from the
                // manager is logged rather than thrown.
                ClipData clip = ClipData.newPlainText(null, null);
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                CLog.d("clearClipboard", e.getMessage());
            }
        }
    }

    public static boolean isBlank(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 10845, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Whitespace-only strings count as blank: " \t" gives true because trim() removes
        // characters up to U+0020.
        return value == null || value.length() == 0 || value.trim().length() == 0;
    }

    public static boolean isPhoneNumber(String number) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{number}, null, changeQuickRedirect, true, 10837, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // matches() requires the whole input to fit one of two forms: exactly 11 digits, or '+'
        // followed by at least three digits. "13812345678" and "+861" pass; "1381234567" (10
        // digits) and "86-138" fail.
        Pattern p = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
        Matcher m = p.matcher(number);
        return !m.matches() ? false : true;
    }

    public static boolean isEditTextEmpty(EditText editText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 10836, new Class[]{EditText.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Trimming makes whitespace-only input count as empty.
        String temp = editText.getText().toString().trim();
        return temp == null || temp.length() <= 0 ? true : false;
    }

    public static SpannableStringBuilder buildColoredText(String mGreyStr, String colorText, int index, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mGreyStr, colorText, new Integer(index), new Integer(length)}, null, changeQuickRedirect, true, 10839, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(mGreyStr);
        // index is the start and length is used as the exclusive end offset, so both must lie
        // within mGreyStr. colorText must be a string Color.parseColor accepts, such as "#FF0000";
        // otherwise it throws IllegalArgumentException.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(colorText)), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 11位手机号脱敏
     */
    public static String maskPhoneNumber(String mobile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile}, null, changeQuickRedirect, true, 10868, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Blank input maps to an empty string. The regex keeps the first 3 and last 4 digits of
        // any 11 consecutive digits, so "13812345678" becomes "138****5678". Strings with no such
        // run are returned unchanged.
        if (isBlank(mobile))
            return "";
        else
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static boolean isHttpUrl(String pic) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pic}, null, changeQuickRedirect, true, 10869, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return (pic.startsWith("http://") || pic.startsWith("https://"));
    }

    public static String urlDecode(String value) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 10850, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            // URLDecoder also turns '+' into a space, so "a%20b+c" decodes to "a b c". If decoding
            // throws, for example on a malformed escape such as "%zz", the original value is
            // returned.
            value = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {

        }
        return value;
    }

    public static String toUnicodeEscape(char ch) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Character(ch)}, null, changeQuickRedirect, true, 10852, new Class[]{char.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String chXx = "\\u";
        if (ch < 16) {
            chXx += "000" + Integer.toHexString(ch);
        } else if (ch < 256) {
            chXx += "00" + Integer.toHexString(ch);
        } else if (ch < 4096) {
            chXx += "0" + Integer.toHexString(ch);
        } else {
            chXx += Integer.toHexString(ch);
        }
        return chXx;
    }

    public static String formatDuration(long duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(duration)}, null, changeQuickRedirect, true, 10853, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (duration < 0) {
            return "00:00";
        }
        // duration is in milliseconds and is truncated to whole seconds. Minutes are not wrapped
        // into hours: 3725000 ms is 3725 s, giving "62:05". Anything below one second gives
        // "00:00".
        int seconds = (int) (duration / 1000l);
        StringBuilder sb = new StringBuilder();

        int min = seconds / 60;
        seconds = seconds % 60;
        if (min < 10) {
            sb.append("0").append(min);
        } else {
            sb.append(min);
        }
        sb.append(":");
        if (seconds < 10) {
            sb.append("0").append(seconds);
        } else {
            sb.append(seconds);
        }
        return sb.toString();
    }

    public static StringBuilder formatProgress(int current, int total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(current), new Integer(total)}, null, changeQuickRedirect, true, 10855, new Class[]{Integer.TYPE, Integer.TYPE}, StringBuilder.class);
        if (result.isSupported) {
            return (StringBuilder) result.result;
        }

        // Both values are in seconds and each is formatted as mm:ss, with zero or negative values
        // shown as "00:00". For example, current 75 and total 200 give "01:15/03:20".
        StringBuilder sb = new StringBuilder();
        if (current > 0) {
            int min = current / 60;
            current = current % 60;
            if (min < 10) {
                sb.append("0").append(min);
            } else {
                sb.append(min);
            }
            sb.append(":");
            if (current < 10) {
                sb.append("0").append(current);
            } else {
                sb.append(current);
            }
        } else {
            sb.append("00:00");
        }
        sb.append("/");
        if (total > 0) {
            int min = total / 60;
            total = total % 60;
            if (min < 10) {
                sb.append("0").append(min);
            } else {
                sb.append(min);
            }
            sb.append(":");
            if (total < 10) {
                sb.append("0").append(total);
            } else {
                sb.append(total);
            }
        } else {
            sb.append("00:00");
        }
        return sb;
    }

    /**
     * MD5
     *
     * @param byteStr 需要计算摘要的内容
     * @return 返回 byteStr的md5值
     */
    public static byte[] md5(byte[] byteStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{byteStr}, null, changeQuickRedirect, true, 10860, new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        MessageDigest messageDigest = null;

        try {
            // A new digest is created on each call, so no state carries between calls. On
            // NoSuchAlgorithmException the stack trace is printed and null is returned.
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(byteStr);

            return messageDigest.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成32位十六进制md5码
     */
    public static final String md5Hex(String inStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inStr}, null, changeQuickRedirect, true, 10859, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Null or empty input gives "" without hashing.
        if (TextUtils.isEmpty(inStr)) {
            return "";
        }

        byte[] digest = null;
        try {
            // The string is hashed as UTF-8 bytes; the default-charset fallback runs only if UTF-8
            // is reported as unsupported.
            digest = md5(inStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            digest = md5(inStr.getBytes());
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
            // zero: byte 0x0a becomes "10a" and then "0a". The 16 digest bytes give 32 hex
            // characters.
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }


    public static String ellipsize(String value, int strLength) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Integer(strLength)}, null, changeQuickRedirect, true, 10867, new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Empty input with a positive limit is returned as is.
        if (TextUtils.isEmpty(value) && strLength > 0) {
            return value;
        }

        List<String> charList = new ArrayList<>();
        // intCodep代表当前字符结束所在的位置
        int intCodep = 0;
        int begin = 0;
        // Splits value into whole code points so a surrogate pair is never cut in half. The
        // supplementary-plane branch advances by two chars, just as Character.charCount does for
        // those code points.
        for (int i = 0, size = value.length(); i < size; ) {
            // 码点不小于0x10000时占两个char，仍看作一个字符
            int codep = value.codePointAt(i);
            i += Character.charCount(codep);
            if (codep < 0x10000) {
                intCodep += Character.charCount(codep);
                charList.add(value.substring(begin, intCodep));
                begin += Character.charCount(codep);
            } else {
                intCodep += 2;
                charList.add(value.substring(begin, intCodep));
                begin += 2;
            }
        }

        StringBuilder builder = new StringBuilder();
        // Keeps at most strLength code points and appends "..." only when some were dropped.
        // "ab😀cd" with strLength 3 gives "ab😀...", and with 5 or more it is returned whole.
        int length = charList.size() > strLength ? strLength : charList.size();
        for (int i = 0; i < length; i++) {
            builder.append(charList.get(i));
        }
        if (charList.size() > strLength) {
            builder.append("...");
        }

        return builder.toString();
    }
}
