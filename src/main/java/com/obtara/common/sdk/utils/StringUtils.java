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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {


    /**
     * 检测字符串中是否含有半角字符
     */
    public static boolean hasAsciiChar(String str) {
        byte[] bytes = str.getBytes();
        for (byte b : bytes) {
            if ((b & 0x80) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 剪贴板中是否没有text
     */
    public static boolean isClipboardEmpty(@NonNull Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
        if (clipData == null) {
            return true;
        } else {
            ClipData.Item firstText = clipData.getItemAt(0);
            if (firstText == null) {
                return true;
            } else {
                return firstText.getText() == null;
            }
        }
    }

    /**
     * 获取剪贴板的text
     */
    public static String getClipboardText(@NonNull Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
        if (clipData == null) {
            return "";
        } else {
            ClipData.Item firstText = clipData.getItemAt(0);
            if (firstText == null) {
                return "";
            } else {
                CharSequence cs = firstText.getText();
                return cs != null ? cs.toString() : "";
            }
        }
    }

    /**
     * 判断是否是半角字符
     */
    public static boolean isAscii(char c) {
        return c / 128 == 0;
    }

    /**
     * 求文字的长度，非半角字符计为2
     */
    public static int getDisplayLength(String s) {
        int length = 0;
        if (isBlank(s)) {
            return length;
        }

        char[] ss = s.toCharArray();
        for (int i = 0; i < ss.length; i++) {
            length++;
            if (!isAscii(ss[i])) {
                length++;
            }
        }
        return length;
    }


    public static final String toMd5Hex(String input) {

        if (TextUtils.isEmpty(input)) {
            return "";
        }

        byte[] bs;
        try {
            bs = md5(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            bs = md5(input.getBytes());
        }

        StringBuilder hexString = new StringBuilder();
        for (byte b : bs) {
            hexString.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    public static byte[] md5(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return (text == null || text.length() == 0 || text.trim().length() == 0);
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
        return pattern.matcher(phoneNumber).matches();
    }

    public static boolean isEditTextEmpty(EditText editText) {
        String content = editText.getText().toString().trim();
        if (content == null || content.length() <= 0) {
            return true;
        }
        return false;
    }

    public static String maskPhoneNumber(String text) {
        if (isBlank(text))
            return "";
        return text.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }

    public static SpannableStringBuilder buildColoredText(String text, String color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(foregroundColorSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String urlDecode(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {

        }
        return url;
    }

    public static void copyToClipboard(String content, Context context) {
        if (TextUtils.isEmpty(content)) return;
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    public static void setClipboardText(Context context, String content) {

        if (ValidationUtils.isNull(context)) {
            return;
        }
        if (isBlank(content)) {
            return;
        }
        ClipData clipData = ClipData.newPlainText(null, content);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * 清除剪切板
     */
    public static void clearClipboard(@NonNull Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                ClipData clipData = ClipData.newPlainText(null, null);
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                CLog.d("clearClipboard", e.getMessage());
            }
        }
    }

    public static String toUnicodeEscape(char c) {
        if (c < 0x10) {
            return "\\u000" + Integer.toHexString(c);
        } else if (c < 0x100) {
            return "\\u00" + Integer.toHexString(c);
        } else if (c < 0x1000) {
            return "\\u0" + Integer.toHexString(c);
        } else {
            return "\\u" + Integer.toHexString(c);
        }
    }

    /**
     * 按字符（码点）截取字符串，超出len时末尾追加...
     *
     * @param str 被截取字符串
     * @param len 保留的字符数
     */
    public static String ellipsize(String str, int len) {
        if (TextUtils.isEmpty(str) && len > 0) {
            return str;
        }
        List<String> keys = new ArrayList<String>();
        int proxyLen = str.length();
        int start = 0;
        int end = 0;
        for (int i = 0; i < proxyLen; ) {
            int charSize = str.codePointAt(i) >= 65536 ? 2 : 1;
            end += charSize;
            keys.add(str.substring(start, end));
            i += charSize;
            start = end;
        }
        StringBuilder builder = new StringBuilder();
        int size = len;
        if (keys.size() > len) {
            size = len;
        } else {
            size = keys.size();
        }
        for (int i = 0; i < size; i++) {
            builder.append(keys.get(i));
        }
        if (keys.size() > len) {
            builder.append("...");
        }
        return builder.toString();
    }

    public static String formatDuration(long duration) {
        if (duration < 0) {
            return "00:00";
        }
        int sec = (int) (duration / 1000);
        StringBuilder sb = new StringBuilder();
        int min = sec / 60;
        int rest = sec % 60;
        if (min < 10) {
            sb.append("0").append(min);
        } else {
            sb.append(min);
        }
        sb.append(":");
        if (rest < 10) {
            sb.append("0").append(rest);
        } else {
            sb.append(rest);
        }
        return sb.toString();
    }

    public static StringBuilder formatProgress(int current, int duration){
        StringBuilder progressStr = new StringBuilder();
        if(current > 0){
            int minutes = current / 60;
            int seconds = current % 60;
            if(minutes < 10){
                progressStr.append(0).append(minutes);
            }else{
                progressStr.append(minutes);
            }

            progressStr.append(":");

            if(seconds < 10){
                progressStr.append(0).append(seconds);
            }else{
                progressStr.append(seconds);
            }
        }else{
            progressStr.append("00").append(":").append("00");
        }

        progressStr.append("/");
        if(duration > 0){
            int totalMinutes = duration / 60;
            int totalSeconds = duration % 60;
            if(totalMinutes < 10){
                progressStr.append(0).append(totalMinutes);
            }else{
                progressStr.append(totalMinutes);
            }

            progressStr.append(":");

            if(totalSeconds < 10){
                progressStr.append(0).append(totalSeconds);
            }else{
                progressStr.append(totalSeconds);
            }
        }else{
            progressStr.append("00").append(":").append("00");
        }
        return progressStr;
    }
}
