package io.github.armcha.autolink;

/**
 * Stand-in for AutoLinkTextViewV2 (JitPack, not served): links matched by the app's own patterns.
 */
public class MODE_CUSTOM implements Mode {

    private final String[] patterns;

    public MODE_CUSTOM(String... patterns) {
        this.patterns = patterns;
    }

    @Override
    public String[] getPatterns() {
        return patterns;
    }
}
