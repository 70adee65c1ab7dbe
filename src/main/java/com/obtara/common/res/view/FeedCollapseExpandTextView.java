/*
 * Shows a text block in one of four modes: clipped to a set number of lines with an end ellipsis,
 * fully expanded with a toggle label, plain, or fully expanded without the toggle. The inner link
 * view and the toggle label come from an inflated layout, and XML attributes can set text size,
 * colour, length limit, style and the clip line count. setText stores the text and posts the real
 * work, so that line counts are read later on the UI thread. Clicking the toggle flips between
 * collapsed and expanded mode and runs setText again with the stored text. The name, map and
 * topic-type setters keep a copy here and pass each value on to the inner link view, which uses
 * them when a link is clicked.
 */
package com.obtara.common.res.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtara.common.res.R;

import java.util.Map;

/**
 * 展开和收起的TextView
 */
public class FeedCollapseExpandTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * In collapsed mode, text longer than collapseLines is clipped with an ellipsis and the toggle
     * is shown; in expanded mode, the same text is shown in full with the toggle; plain mode never
     * shows the toggle; full-text mode expands without the toggle.
     */
    private static final int MODE_COLLAPSE = 0;

    private static final int MODE_EXPAND = 1;

    private static final int MODE_PLAIN_TEXT = 2;

    private static final int MODE_EXPAND_FULLTEXT = 3;

    private MyLinkTextView contentView;

    private TextView operateView;

    /**
     * Starts collapsed; a change only shows once setText runs again.
     */
    private int mode = MODE_COLLAPSE;

    /**
     * Default of 3 lines; the attribute replaces it only when it is positive.
     */
    private int collapseLines = 3;

    /**
     * Last text handed to setText; the posted task compares it by reference, and onClick reuses
     * it.
     */
    private CharSequence rawText;

    private String pName;

    private String bName;
    private String topicPname;
    private String topicBname;

    private Map map;

    public FeedCollapseExpandTextView(Context context) {
        this(context, null, 0);
    }

    public FeedCollapseExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedCollapseExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflate first so findViewById can find the children; readAttributes comes after because it
     * styles both children.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.public_feed_collapse_expand_layout, this);
        contentView = findViewById(R.id.content_view);
        operateView = findViewById(R.id.operate_view);

        setMode(MODE_COLLAPSE);
        operateView.setOnClickListener(this);

        // The listener returns false, so a long press on the text is reported as not consumed.
        contentView.setOnLongClickListener(v -> false);

        readAttributes(context, attrs);
        initDefaults();
    }

    @SuppressLint("CustomViewStyleable")
    private void readAttributes(Context context, AttributeSet attrs) {
        // Views built from code have no attribute set and keep the defaults.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_FeedCollapseExpandTextView);

        // A zero or null read means the attribute was not set; each value below is applied only
        // when it is positive or non-null, so an attribute of 0 for collapse lines leaves the
        // default of 3.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.public_FeedCollapseExpandTextView_public_ce_textSize, 0);
        ColorStateList textColor = typedArray.getColorStateList(R.styleable.public_FeedCollapseExpandTextView_public_ce_textColor);
        int maxLength = typedArray.getInteger(R.styleable.public_FeedCollapseExpandTextView_public_ce_textMaxLength, 0);
        int textStyle = typedArray.getInteger(R.styleable.public_FeedCollapseExpandTextView_public_ce_textStyle, 0);
        int collapseLines = typedArray.getInteger(R.styleable.public_FeedCollapseExpandTextView_public_ce_collapseLines, this.collapseLines);

        if (textSize > 0) {
            // getDimensionPixelSize already converted to pixels, so the size is applied in PX
            // units, and to both children so the toggle label matches the text.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            operateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != null) {
            contentView.setTextColor(textColor);
        }
        if (maxLength > 0) {
            // The length filter also acts on setText, so with maxLength 100 a 150-character text
            // is cut to its first 100 characters.
            contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }});
        }
        if (textStyle > 0) {
            // Only styles 1 and 2 do anything; see setTextStyle.
            setTextStyle(textStyle);
        }
        if (collapseLines > 0) {
            this.collapseLines = collapseLines;
        }

        // The TypedArray is returned to the pool once every value has been read.
        typedArray.recycle();
    }

    private void initDefaults() {
    }

    /**
     * Only stores the mode; call setText to redraw in it.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * rawText is updated at once, while the layout work runs in a posted task on the UI thread.
     */
    public void setText(CharSequence text) {
        rawText = text;
        post(new Runnable() {
            @Override
            public void run() {
                // If setText(A) and then setText(B) run before A's task, A's task sees rawText is
                // B and quits, so only B is drawn.
                if (rawText != text) {
                    return;
                }
                contentView.setText(text);
                switch (mode) {
                    case MODE_PLAIN_TEXT:
                        hideOperateView();
                        break;
                    case MODE_COLLAPSE:
                        // With collapseLines 3, a two-line text hides the toggle, while a
                        // five-line text shows the toggle with a blank label and is clipped to 3
                        // lines.
                        if (contentView.getLineCount() <= collapseLines) {
                            hideOperateView();
                        } else {
                            showOperateView();
                            operateView.setText("");
                            showCollapsedText(text);
                        }
                        break;
                    case MODE_EXPAND:
                        if (contentView.getLineCount() <= collapseLines) {
                            hideOperateView();
                        } else {
                            showOperateView();
                            operateView.setText("");
                            showExpandedText(text);
                        }
                        break;
                    case MODE_EXPAND_FULLTEXT:
                        // The toggle is always hidden here; the line limit is lifted only when the
                        // text needs more than collapseLines lines.
                        hideOperateView();;
                        if (contentView.getLineCount()>collapseLines){
                            showExpandedText(text);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets the line limit and the end ellipsis, then sets the text again so the layout is rebuilt
     * with them: five lines with collapseLines 3 show as three lines ending in an ellipsis.
     */
    private void showCollapsedText(CharSequence text) {
        contentView.setMaxLines(collapseLines);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setText(text);
    }

    /**
     * Sums the pixel widths of the first min(collapseLines, lineCount) laid-out lines. The
     * compound += truncates to int after each addition, so widths 100.6 and 50.7 give 100 and then
     * 150. It needs getLayout() to be non-null.
     */
    private int getCollapseTextLength() {
        int length = 0;

        int count = Math.min(collapseLines, contentView.getLineCount());
        for (int i = 0; i < count; i++) {
            length += contentView.getLayout().getLineWidth(i);
        }

        return length;
    }

    /**
     * Removes the line limit and the ellipsis, then sets the text again so every line is laid out.
     */
    private void showExpandedText(CharSequence text) {
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setEllipsize(null);
        contentView.setText(text);
    }

    private void showOperateView() {
        operateView.setVisibility(VISIBLE);
    }

    private void hideOperateView() {
        operateView.setVisibility(GONE);
    }

    /**
     * Clicks are ignored in the plain and full-text modes. Passing the same rawText reference back
     * into setText lets the posted task's identity check pass.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case MODE_COLLAPSE:
                setMode(MODE_EXPAND);
                setText(rawText);
                break;
            case MODE_EXPAND:
                setMode(MODE_COLLAPSE);
                setText(rawText);
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the content view's paint. 1 turns on fake bold and 2 skews the glyphs by -0.25
     * for a slant; no case undoes an earlier style, so 0 after 1 stays bold.
     */
    public void setTextStyle(int textStyle) {
        TextPaint textPaint = contentView.getPaint();
        switch (textStyle) {
            case 1:
                textPaint.setFakeBoldText(true);
                break;
            case 2:
                textPaint.setTextSkewX(-0.25f);
                break;
            default:
                break;
        }
    }

    public void setLinkTextTopicType(int type) {
        contentView.setTopicType(type);
    }


    /**
     * The link view copies this map into each click report, so it should be set before the links
     * can be clicked.
     */
    public void setMap(Map map) {
        contentView.setMap(map);
        this.map = map;
    }

    /**
     * Each name setter stores the value and passes it to the link view, which uses it for click
     * reports.
     */
    public void setpName(String pName) {
        contentView.setAtPname(pName);
        this.pName = pName;
    }

    public void setbName(String bName) {
        contentView.setAtBname(bName);
        this.bName = bName;
    }

    public void setTopicPname(String topicPname) {
        this.topicPname = topicPname;
        contentView.setTopicPname(topicPname);
    }

    public void setTopicBname(String topicBname) {
        this.topicBname = topicBname;
        contentView.setTopicBname(topicBname);
    }

    public Map getMap() {
        return map;
    }

    public TextView getContentView() {
        return contentView;
    }
}
