/*
 * Static helpers that build preview text for truth question and answer messages, called from
 * ChatMessageFormatter. The answer path parses with Gson, the question path with org.json.
 */
package com.obtara.module.im.connection;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真心矢消息解析
 */
public class TruthMessageParser {

    /**
     * One static Gson parser shared by all calls.
     */
    private static JsonParser gson = new JsonParser();

    /**
     * 回复类型
     */
    public static String getTruthAnswerContent(String content) {
        // Answer text is shown without a label. It stays empty when the content is not a JSON
        // object, lacks truthanswercontent, or fails Gson's syntax check.
        String answerContent = "";
        try {
            JsonElement parsed = gson.parse(content);
            if (parsed.isJsonObject()) {
                JsonObject object = parsed.getAsJsonObject();
                if (object.has("truthanswercontent")) {
                    answerContent = object.get("truthanswercontent").getAsString();
                }
            }
        } catch (JsonSyntaxException e) {
        }
        return answerContent;
    }

    /**
     * 提问类型
     */
    public static String getTruthQuestionText(String content) {
        // optString gives an empty string for a missing truthquestion, so the result is then the
        // label and a space; invalid JSON is caught with the same result.
        StringBuilder textBuilder = new StringBuilder("[真心话]");
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            textBuilder.append(json.optString("truthquestion"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }
}
