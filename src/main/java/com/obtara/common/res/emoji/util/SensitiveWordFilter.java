/*
 * Checks text against two word lists, sensitive words and filter words, held in a synchronized
 * lazy singleton. Both checks share containsAnyWord, which does plain case-sensitive substring
 * matching and logs how long the scan took.
 */
package com.obtara.common.res.emoji.util;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

public class SensitiveWordFilter {

    /**
     * Until assigned, these arrays are null and both checks return false.
     */
    private String[] sensitiveWords;
    private String[] filterWords;

    /**
     * Resolved from the string resource when the class loads.
     */
    public static final String SENSITIVE_WORD_TIP = ArmsUtils.getContext().getString(R.string.public_has_sensitive_word);

    private static SensitiveWordFilter instance;

    public static synchronized SensitiveWordFilter getInstance() {
        if (null == instance) {
            instance = new SensitiveWordFilter();
        }
        return instance;
    }

    private SensitiveWordFilter() {

    }

    public boolean containsSensitiveWord(String text) {
        if (null == sensitiveWords) {
            return false;
        }
        return containsAnyWord(sensitiveWords, text);
    }

    public boolean containsFilterWord(String text) {
        if (null == filterWords) {
            return false;
        }
        return containsAnyWord(filterWords, text);
    }

    /**
     * Blank text or an empty word array gives false. Blank words are skipped, since an empty word
     * would match any text. The loop scans every word even after a match, so the logged cost
     * covers the whole list.
     */
    private static boolean containsAnyWord(String[] words, String text) {
        if (StringUtils.isBlank(text) || ValidationUtils.isEmptyArray(words)) {
            return false;
        }
        long current = System.currentTimeMillis();
        boolean ret = false;
        for (String word : words) {
            if (StringUtils.isBlank(word)) {
                continue;
            }

            if (text.contains(word)) {
                ret = true;
            }
        }
        CLog.d("SensitiveWordsFilter", "contain() ? " + ret + ", cost :" + (System.currentTimeMillis() - current));
        return ret;
    }
}
