/*
 * Tests whether text contains any of a held word array by plain, case-sensitive substring
 * matching, through a lazily created synchronized singleton. The instance method returns false
 * when the array is null and otherwise delegates to the static check, which also logs the elapsed
 * time. The message constant is read from a string resource when the class initializes, so
 * ArmsUtils must have a context by then.
 */
package com.obtara.common.res.emoji.data;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;

public class SensitiveWordFilter {

    private static SensitiveWordFilter instance;
    public static final String SENSITIVE_WORD_MSG = ArmsUtils.getContext().getString(
            R.string.public_has_sensitive_word);
    private String[] words;

    private SensitiveWordFilter() {
    }

    public static synchronized SensitiveWordFilter getInstance() {
        if (instance == null) {
            instance = new SensitiveWordFilter();
        }
        return instance;
    }

    private static boolean containsSensitiveWord(String[] words, String text) {
        // Blank text or an empty word array means no match.
        if (StringUtils.isBlank(text) || ObjectUtils.isEmptyArray(words)) {
            return false;
        }
        long safeWordsStartTime = System.currentTimeMillis();
        boolean hasSensitiveWord = false;
        // The loop keeps going after a match, so every word is tested and the logged cost covers
        // the full scan; blank words are skipped.
        for (String keyword : words) {
            if (StringUtils.isBlank(keyword)) continue;
            if (text.contains(keyword)) {
                hasSensitiveWord = true;
            }
        }
        CLog.d("SensitiveWordsFilter",
                "contain() ? " + hasSensitiveWord + ", cost :" + (System.currentTimeMillis() - safeWordsStartTime));
        return hasSensitiveWord;
    }


    public boolean containsSensitiveWord(String text) {
        // A null array returns false without calling the static check.
        if (words == null) return false;
        return SensitiveWordFilter.containsSensitiveWord(words, text);
    }
}
