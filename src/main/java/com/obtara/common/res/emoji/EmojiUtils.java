/*
 * Turns emoji keys inside text into drawable image spans. At class load it reads a raw
 * tab-separated table of keys and numbers into emojiPositions and compiles one alternation pattern
 * of all keys. applySpans, removeEmojis and the contains checks all use that pattern.
 * getEmojiDrawable maps a matched key to a drawable resource named emoji_<position> and caches it
 * per size in EmojiDrawableCache. If the table fails to load, emojiPattern stays null, and the
 * pattern-based methods return text unchanged or report no emoji.
 */
package com.obtara.common.res.emoji;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.span.DrawableSpan;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.StringUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    private static HashMap<String, Integer> emojiPositions;
    private static HashMap<String, Integer> emojiResIds;
    private static Pattern emojiPattern;
    /**
     * These values are computed at class load, so ArmsUtils.getContext() must already return a
     * context when EmojiUtils is first used.
     */
    private static Resources resources = ArmsUtils.getContext().getResources();
    private static final String appPackageName = ArmsUtils.getContext().getPackageName();
    private static List<String> unsupportedModels = Arrays.asList("", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "");

    static {
        loadEmojiPositions();
    }

    private EmojiUtils() {
    }

    /**
     * The load runs only while the map is null or empty, so later calls reuse it. Tokens alternate
     * key and number, and each number divided by 20 gives the position. For example, tokens k1,
     * 40, k2, 60 give k1→2, k2→3 and the pattern "k1|k2". An odd trailing token is dropped, and
     * keys go into the pattern as written.
     */
    private static HashMap<String, Integer> loadEmojiPositions() {
        if (emojiPositions == null || (emojiPositions.size() == 0)) {
            try {
                InputStream in = resources.openRawResource(R.raw.emoji2pos);
                int size = in.available();

                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();

                String[] splits = new String(buffer, "UTF-8").split("\t");
                emojiPositions = new HashMap<>(splits.length / 2);
                StringBuilder patternPiece = new StringBuilder();
                for (int i = 0; i < splits.length / 2; i++) {
                    int value = ParseUtils.parseIntOrZero(splits[i * 2 + 1]) / 20;

                    emojiPositions.put(splits[i * 2], value);
                    patternPiece.append(splits[i * 2]).append('|');
                }

                // substring drops the trailing '|'. With no pairs it throws, the catch absorbs the
                // exception, and emojiPattern stays null.
                emojiPattern = Pattern.compile(
                        patternPiece.toString().substring(0, patternPiece.length() - 1));

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }

        // Guarantees a non-null map for callers such as getEmojiDrawable, even after a failed
        // load.
        if (emojiPositions == null) {
            emojiPositions = new HashMap<>();
        }

        return emojiPositions;
    }

    /**
     * Each match gets a DrawableSpan sized fontSize + 6, so 40 becomes 46. If any match has no
     * drawable, or an error is thrown, the original content comes back with no spans at all rather
     * than a partial result.
     */
    public static CharSequence applySpans(CharSequence content, int fontSize) {
        if (emojiPattern == null) {
            return content;
        } else {
            try {
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                Matcher matcher = emojiPattern.matcher(content);

                while (matcher.find()) {
                    Drawable d = getEmojiDrawable(fontSize + 6, matcher.group());
                    if (d == null) {
                        return content;
                    }
                    spanBuilder.setSpan(new DrawableSpan(d), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spanBuilder;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return content;
            } catch (Exception e) {
                e.printStackTrace();
                return content;
            }
        }
    }

    public static String removeEmojis(String text) {
        if (!StringUtils.isBlank(text) && emojiPattern != null) {
            Matcher matcher = emojiPattern.matcher(text);
            text = matcher.replaceAll("");
        }
        return text;
    }

    public static boolean containsEmoji(String text) {
        if (!StringUtils.isBlank(text) && emojiPattern != null) {
            Matcher matcher = emojiPattern.matcher(text);
            return matcher.find();
        }
        return false;
    }

    public static boolean containsOnlyEmojis(String text) {
        if (!StringUtils.isBlank(text) && emojiPattern != null) {
            Matcher matcher = emojiPattern.matcher(text);
            return matcher.find() && StringUtils.isBlank(matcher.replaceAll(""));
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public static boolean isSupportedDevice() {
        // Joins brand and model, removes '+', '_', '-' and ':', and lowercases the result. It then
        // returns false if that string contains any non-empty entry of unsupportedModels.
        String model = (Build.BRAND + Build.MODEL).replaceAll("", "").replaceAll("\\+", "")
                .replaceAll("\\_", "").replaceAll("\\-", "").replaceAll("\\:", "").toLowerCase();
        for (String unsupportedModel : unsupportedModels) {
            if (!unsupportedModel.isEmpty() && model.toLowerCase().contains(unsupportedModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or "" yields "". Otherwise supported devices get spans and other devices get the keys
     * removed. On an exception the text is returned as it stood at that point.
     */
    public static CharSequence replaceEmojis(CharSequence text, int fontSize) {
        if (text == null || "".equals(text)) {
            return "";
        }
        try {
            if (EmojiUtils.isSupportedDevice()) {
                text = EmojiUtils.applySpans(text, fontSize);
            } else {
                text = EmojiUtils.removeEmojis(text.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private static Drawable getEmojiDrawable(int fontSize, String content) {
        int resId = 0;
        // While emojiResIds is missing or out of step with emojiPositions, the id is looked up by
        // name, so position 3 becomes "emoji_3". A key missing from the map gives "emoji_null",
        // and getIdentifier returns 0 for a name it cannot find.
        if (emojiResIds == null || emojiResIds.size() != emojiPositions.size()) {
            resId = resources.getIdentifier("emoji_" + String.valueOf(loadEmojiPositions().get(content)),
                    "drawable", appPackageName);
        } else {
            if (emojiResIds.containsKey(content)) {
                resId = emojiResIds.get(content);
            }
        }
        // The key joins resource id and size, so one resource used at two sizes gives two entries.
        // With id 0 nothing is loaded, and the result is whatever the cache holds for that key, or
        // null.
        String key = "" + resId + "_" + fontSize;
        Drawable drawable = EmojiDrawableCache.getDrawable(key);
        if (drawable == null && resId != 0) {
            drawable = resources.getDrawable(resId);
            // The bounds start 3 px down, so this image is fontSize wide and fontSize - 3 high,
            // unlike the full square from createEmojiSpan.
            drawable.setBounds(0, 3, fontSize, fontSize);
            EmojiDrawableCache.putDrawable(key, drawable);
        }
        return drawable;
    }

    /**
     * Wraps a given drawable resource id in a DrawableSpan over a single space. It uses the same
     * key format as getEmojiDrawable, so for the same id and size both methods share one cached
     * Drawable and its bounds.
     */
    public static CharSequence createEmojiSpan(int emojiId, int fontSize) {
        String key = "" + emojiId + "_" + fontSize;
        Spannable spannableString = new SpannableString(" ");
        Drawable drawable = EmojiDrawableCache.getDrawable(key);
        if (drawable == null) {
            drawable = ArmsUtils.getContext().getResources().getDrawable(emojiId);
            drawable.setBounds(0, 0, fontSize, fontSize);
            EmojiDrawableCache.putDrawable(key, drawable);
        }
        spannableString.setSpan(new DrawableSpan(drawable), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
