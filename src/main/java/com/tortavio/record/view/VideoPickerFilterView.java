/*
 * Shows a horizontal, wrapping picker of filter labels. setData copies the list three times, and
 * index is kept inside the middle copy so that neighbours exist on both sides. Touch moves build
 * up scrollOffset, which drawItems uses to shift every label. On release, snapToItem moves at most
 * one item, or jumps to a tapped item. It then re-centres index, reports the position within the
 * original list to the listener, and starts a Scroller animation one item width long.
 * computeScroll applies that animation through scrollTo.
 */
package com.tortavio.record.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tortavio.record.complete.widget.MVFilterItem;

import java.util.ArrayList;
import java.util.List;

public class VideoPickerFilterView extends View {


    /**
     * Position in the tripled list. With n original items, the middle copy covers indexes n to
     * 2n-1.
     */
    private int index;
    private TextPaint textPaint;
    private List<MVFilterItem> items;
    private Scroller scroller;
    private int lastTouchX;
    /**
     * Pixels dragged since the touch went down. It is positive when the finger moves left and is
     * cleared again in snapToItem.
     */
    private int scrollOffset;
    private int itemWidth;
    private float maxTextSize;
    private float minTextSize;
    private int maxIndex;
    private float characterWidth;
    private ValueChangeListener listener;
    private float offsetX;
    private int selectedColor;
    private int nearColor;
    private int farColor;
    private int downX;
    private int downIndex;
    private int lastIndex;
    private boolean scrollForward;
    private int lastDelta;
    private float downY;

    public VideoPickerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * 主要思路:初始化的时候,以中间的mIndex循环左右滚动绘制,需要3个集合列表来保存数据
     * 绘制的时候以Index为准选取x和characterWidth
     * 同理
     * 判断值改变的时候判断index即可
     */
    private void drawItems(Canvas canvas) {
        canvas.save();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Ring i draws item index+i to the right and item index-i to the left, each itemWidth*i
        // from the centre. The counter steps by itemWidth once and then by twice that. With 9
        // stored items it takes values 0, 100, 300, 500, 700 and 900 before stopping, so i runs
        // from 0 to 5.
        for (int i = 0, drawItemCount = 0; drawItemCount <= items.size() * itemWidth; drawItemCount += i == 0 ? itemWidth : itemWidth * 2, i++) {
            int drawIndex = index + i;
            offsetX = getWidth() / 2 - scrollOffset + itemWidth * i;
            // Each ring away from the centre shrinks the text by 20% of the gap between the
            // largest and smallest sizes, so ring 5 reaches minTextSize.
            textPaint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * 0.2f * i);
            // The width of one full-width glyph is used as the per-character width. It centres
            // each label horizontally and lifts the baseline off the bottom edge.
            characterWidth = Layout.getDesiredWidth("我", textPaint);
            //颜色
            if (i == 0) {
                textPaint.setColor(selectedColor);
            } else if (i == 1) {
                textPaint.setColor(nearColor);
            } else {
                textPaint.setColor(farColor);
            }

            //右侧绘制
            if (offsetX - itemWidth / 2 > getWidth()) {
                //出了最右侧边界,不绘制
            } else {
                if (drawIndex <= maxIndex && drawIndex < items.size()) {
                    int count = getResources().getString(items.get(drawIndex).getTipResourceId()).length();
                    canvas.drawText(getResources().getString(items.get(drawIndex).getTipResourceId()), offsetX - count * characterWidth / 2, getHeight() - characterWidth / 2, textPaint);
                }
            }

            //左侧绘制
            drawIndex = index - i;
            offsetX = getWidth() / 2 - scrollOffset - itemWidth * i;
            if (offsetX + itemWidth / 2 < 0) {
                //出了左侧边界,不绘制
            } else {
                if (drawIndex >= 0 && drawIndex < items.size()) {
                    int count = getResources().getString(items.get(drawIndex).getTipResourceId()).length();
                    canvas.drawText(getResources().getString(items.get(drawIndex).getTipResourceId()), offsetX - count * characterWidth / 2, getHeight() - characterWidth / 2, textPaint);
                }
            }
        }
        canvas.restore();
    }

    private void notifyValueChanged() {
        if (listener != null) {
            listener.onValueChange(getIndex());
        }

    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getIndex() {
        // Converts a middle-copy index back to an index in the original list. With 4 items, 12 are
        // stored, so index 5 reports 1.
        return index - items.size() / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null) {
            drawItems(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downY = event.getY();
                downX = (int) event.getX();
                downIndex = indexForX(event.getX());
                lastTouchX = downX;
                scrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left. Moves that would push past the first or
                // last stored item are ignored, and lastTouchX stays where it was.
                lastDelta = (int) (lastTouchX - event.getX());
                if (index < 0 || index > maxIndex || (index == 0 && lastDelta < 0)
                        || (index == maxIndex && lastDelta > 0)) {

                } else {
                    scrollOffset += lastDelta;
                    lastTouchX = (int) event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A leftward drag of at least 2 px, with the touched item still current, snaps
                // without tap handling. Every other release may treat the touch as a tap.
                if ((lastDelta >= 2) && downIndex == index) {
                    snapToItem(false);
                } else {
                    snapToItem(true);
                }
                return false;
        }
        return true;
    }

    public void setData(List<MVFilterItem> mDataList) {
        items = new ArrayList<>();
        items.addAll(mDataList);
        items.addAll(mDataList);
        items.addAll(mDataList);
        maxIndex = items.size() - 1;
        // Shifts the current index into the middle copy. A value set earlier through setmIndex,
        // while items was null, is therefore treated as an original-list position.
        index = index + items.size() / 3;
        invalidate();
    }

    public void setOnValueChangListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setmIndex(int index) {
        if (items != null) {
            this.index = index + items.size() / 3;
        } else {
            this.index = index;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void snapToItem(boolean ischangeIndex) {
        // Rounds the drag to whole items. For example, 160 px with itemWidth 100 gives 2.
        int offset = Math.round(scrollOffset / (float) itemWidth);
        lastIndex = index;
        index = index + offset;
        index = index > 0 ? index : 0;
        index = index > maxIndex ? maxIndex : index;
        lastTouchX = 0;
        scrollOffset = 0;
        // A tap with no net drag on a different item selects that item, but only if the touch
        // began within two character widths of the bottom edge. Setting offset to 1 marks this
        // case so that the one-step limit below is skipped.
        if (ischangeIndex && (offset == 0) && (index != downIndex)
                && downY < getHeight() && downY > getHeight() - characterWidth * 2) {
            index = downIndex;
            offset = 1;
        } else {
            offset = 0;
        }

        if (lastIndex != index) {
            if (lastIndex - index > 0) {
                scrollForward = true;
            } else if (index - lastIndex > 0) {
                scrollForward = false;
            }
            // A drag changes the selection by at most one item in either direction, whatever its
            // length.
            if (offset == 0) {
                if (lastIndex - index > 1) {
                    index = lastIndex - 1;
                } else if (index - lastIndex > 1) {
                    index = lastIndex + 1;
                }

            }
            // Re-centring before notifying keeps getIndex inside the original list's range.
            recenter();
            notifyValueChanged();
            // The view's scroll goes from minus or plus one item width back to 0 over 500 ms,
            // sliding the content in from the side the selection came from.
            if (!scrollForward) {
                scroller.startScroll(-itemWidth, 0, itemWidth, 0, 500);
            } else {
                scroller.startScroll(itemWidth, 0, -itemWidth, 0, 500);
            }
        }
        postInvalidate();
    }

    private int indexForX(float x) {
        //根据X坐标获取选择对应index
        int offset = Math.round((x - getWidth() / 2) / itemWidth);
        int itemIndex = index + offset;
        itemIndex = itemIndex < 0 || itemIndex > maxIndex ? index : itemIndex;
        return itemIndex;
    }

    private void recenter() {
        // The three copies are identical, so shifting by n keeps the same item while returning to
        // the middle copy. With n = 4, index 8 becomes 4 and index 3 becomes 7.
        if (index >= items.size() / 3 * 2) {
            index -= items.size() / 3;
        } else if (index < items.size() / 3) {
            index += items.size() / 3;
        }
    }

    public interface ValueChangeListener {
        void onValueChange(int index);
    }
}
