package io.github.armcha.autolink;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for AutoLinkTextViewV2 (JitPack, not served): a TextView that finds the links of its
 * modes in the text it is given, shows each one (through the url processor) in the custom mode
 * colour and reports taps on it.
 */
public class AutoLinkTextView extends AppCompatTextView {

    private final List<Mode> modes = new ArrayList<>();
    private Function1<? super AutoLinkItem, Unit> onClick;
    private Function1<? super String, String> urlProcessor;
    private int customModeColor = Color.BLUE;
    private int pressedTextColor = Color.LTGRAY;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void addAutoLinkMode(Mode... modes) {
        for (Mode mode : modes) {
            this.modes.add(mode);
        }
    }

    public void onAutoLinkClick(Function1<? super AutoLinkItem, Unit> body) {
        this.onClick = body;
    }

    public void attachUrlProcessor(Function1<? super String, String> processor) {
        this.urlProcessor = processor;
    }

    public void setCustomModeColor(int color) {
        this.customModeColor = color;
    }

    public void setPressedTextColor(int color) {
        this.pressedTextColor = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text) || modes == null || modes.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        for (Mode mode : modes) {
            for (String regex : mode.getPatterns()) {
                if (TextUtils.isEmpty(regex)) {
                    continue;
                }
                Matcher m = Pattern.compile(regex).matcher(out.toString());
                List<int[]> found = new ArrayList<>();
                while (m.find()) {
                    found.add(new int[]{m.start(), m.end()});
                }
                for (int i = found.size() - 1; i >= 0; i--) {
                    int start = found.get(i)[0];
                    int end = found.get(i)[1];
                    String original = out.subSequence(start, end).toString();
                    String shown = urlProcessor != null ? urlProcessor.invoke(original) : original;
                    out.replace(start, end, shown);
                    final AutoLinkItem item = new AutoLinkItem(start, start + shown.length(), original, shown, mode);
                    out.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (onClick != null) {
                                onClick.invoke(item);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(customModeColor);
                            ds.setUnderlineText(false);
                        }
                    }, start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setHighlightColor(pressedTextColor);
        super.setText(out, type);
    }
}
