package io.github.armcha.autolink;

/**
 * Stand-in for AutoLinkTextViewV2 (JitPack, not served): one link found in the text.
 */
public class AutoLinkItem {

    private final int startPoint;
    private final int endPoint;
    private final String originalText;
    private final String transformedText;
    private final Mode mode;

    public AutoLinkItem(int startPoint, int endPoint, String originalText, String transformedText, Mode mode) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.originalText = originalText;
        this.transformedText = transformedText;
        this.mode = mode;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getTransformedText() {
        return transformedText;
    }

    public Mode getMode() {
        return mode;
    }
}
