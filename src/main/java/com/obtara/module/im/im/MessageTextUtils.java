/*
 * Static text helpers for IM content: a charset guess by encode-decode round trip, and two readers
 * of truth question and answer JSON payloads that fall back to empty or partial text on bad JSON.
 */
package com.obtara.module.im.im;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static JsonParser parser = new JsonParser();

    /**
     * Tries GB2312, ISO-8859-1, UTF-8 and GBK in that order and returns the first whose round trip
     * gives back the same string, or "" when none does. An unsupported charset or a null str
     * throws inside its try and moves on to the next, so null yields "".
     */
    public static String detectCharset(String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 16541, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            if (str.equals(new String(str.getBytes("GB2312"), "GB2312")))
                return "GB2312";
        } catch (Exception e) {
        }
        try {
            if (str.equals(new String(str.getBytes("ISO-8859-1"), "ISO-8859-1")))
                return "ISO-8859-1";
        } catch (Exception e) {
        }
        try {
            if (str.equals(new String(str.getBytes("UTF-8"), "UTF-8")))
                return "UTF-8";
        } catch (Exception e) {
        }
        try {
            if (str.equals(new String(str.getBytes("GBK"), "GBK")))
                return "GBK";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns "truthanswercontent" from a JSON object, or "" when the text is not valid JSON, its
     * root is not an object or the key is missing.
     */
    public static String parseTruthAnswer(String content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 16539, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String result = "";
        try {
            // A null content, or a value that is an object or array, throws from parse or
            // getAsString with an exception this catch does not cover.
            JsonElement truthJson = parser.parse(content);
            if (truthJson.isJsonObject() && truthJson.getAsJsonObject().has("truthanswercontent")) {
                result = truthJson.getAsJsonObject().get("truthanswercontent").getAsString();
            }
        } catch (JsonSyntaxException e) {

        }
        return result;
    }

    /**
     * Puts the fixed tag and a space before the truthquestion value; if content is not a JSON
     * object only the tag and space come back, and a missing key adds nothing. Example:
     * {"truthquestion":"Q"} gives the tag, a space and Q.
     */
    public static String buildTruthQuestion(String content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 16540, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder("[真心话]");
        sb.append(" ");
        try {
            JSONObject object = new JSONObject(content);
            sb.append(object.optString("truthquestion"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
