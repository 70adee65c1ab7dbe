/*
 * Configures spyglass's word tokenizer so that a query starts at an explicit '@' or '#'.
 */
package com.obtara.common.sdk.mention;

import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;

/** Starts a mention query at '@' (users) or '#' (topics). */
public class MentionTokenizer extends WordTokenizer {
    public MentionTokenizer() {
        // The threshold is Integer.MAX_VALUE, so plain typed words never start a query; only the
        // explicit characters do.
        super(new WordTokenizerConfig.Builder().setExplicitChars("@#").setThreshold(Integer.MAX_VALUE).build());
    }
}
