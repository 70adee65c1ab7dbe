package io.github.armcha.autolink;

/**
 * Stand-in for AutoLinkTextViewV2 (JitPack, not served): a kind of link the view finds in its text.
 */
public interface Mode {
    /** The regular expressions whose matches are links of this kind. */
    String[] getPatterns();
}
