/*
 * Describes one chord hint drawn as a filled circle on a canvas. A ChordTipModelBuilder collects
 * the start time, type, chord name, position, colour and diameter, and build() passes the builder
 * to the constructor, which copies the values and prepares the paints. During playback updateY
 * moves the circle vertically from the elapsed time, and draw paints it at (x, y). Equality
 * depends on start time, x, type and chord name, so y and the flags don't affect it.
 * ChordTipModelGroup subclasses it to bundle related tips.
 */
package com.obtara.module.play.mvp.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;

/**
 * 描述：和弦提示momdel
 */
public class ChordTipModel {

    /**
     * 当前需要展示和弦的开始时间
     */
    protected long startTime;
    /**
     * 和弦提示的类型
     */
    protected int type;
    /**
     * 和弦的名字
     */
    protected String chordName;
    /** 和弦绘制的位置  */
    protected int x;
    /**
     * Vertical position in pixels; updateY rewrites it on every call, so any earlier value only
     * lasts until the next update.
     */
    protected int y;
    protected int drawColor;
    /**
     * Circle diameter in pixels; draw uses half of it, with integer division, as the radius.
     */
    protected int circleWidth;

    /** 画圆使用的画笔  */
    protected Paint paint;
    /**
     * Created only for type 3 and null otherwise; draw reads it only under the same type check.
     */
    protected Paint strokePaint;

    /** 当前和弦是否高亮显示   */
    private boolean highlighted;
    /**
     * The visible flag and the owning group are only stored and returned here; neither draw nor
     * equals reads them.
     */
    private boolean visible;
    private ChordTipModelGroup group;

    public ChordTipModel() {
    }

    public void setGroup(ChordTipModelGroup group) {
        this.group = group;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getStartTime() {
        return startTime;
    }

    public ChordTipModelGroup getGroup() {
        return group;
    }


    /**
     * Start time used by equals; ChordTipModelGroup overrides it to return its center tip's start
     * time, so comparing a plain tip with a group reads the group's center.
     */
    public long getStartTimeValue() {
        return startTime;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null){
            return false;
        }

        if(!(obj instanceof ChordTipModel)){
            return false;
        }

        ChordTipModel model = (ChordTipModel) obj;
        // Compares start time, x, type and chord name; y, colour and flags are left out, so a tip
        // stays equal to itself while it scrolls. The other side's start time comes through
        // getStartTimeValue, which groups override.
        boolean equal = this.startTime == model.getStartTimeValue()
                && this.x == model.getX()
                && this.type == model.getType()
                && ValidationUtils.isEqual(this.chordName, model.getChordName());
        return equal;
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "ChordTipModel{" +
                "mStartTime=" + startTime +
                ", type=" + type +
                ", mChordName='" + chordName + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", mDrawColor=" + drawColor +
                ", mCircleWidth=" + circleWidth +
                ", mPaint=" + paint +
                "}\n";
    }

    public ChordTipModel(ChordTipModelBuilder builder) {

        this.chordName = builder.getChordName();
        this.startTime = builder.getStartTime();
        this.type = builder.getType();
        this.x = builder.getX();
        this.y = builder.getY();
        this.drawColor = builder.getDrawColor();
        this.circleWidth = builder.getCircleWidth();

        // Each tip gets its own antialiased fill paint, coloured with the built drawColor.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.drawColor);

        // Type 3 tips also get a white outline one dp wide, which draw paints over the fill.
        if(type == 3){
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(ResourceUtils.getColor(R.color.public_white));
            strokePaint.setStrokeWidth(UiUtils.dpToPx(1));
        }
    }

    /**
     * Sets y to (duration - startTime) * speed, truncated to int. For duration 2000, start time
     * 1500 and speed 0.4 this gives 200; before the start time the result is negative.
     */
    public void updateY(long duration, float speed) {
        this.setY((int) ((duration - getStartTimeValue()) * speed));
    }

    public int getDrawColor() {
        return drawColor;
    }

    public String getChordName() {
        return chordName;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Collects the fields for one tip; each setter returns the builder for chaining, and build
     * hands the builder to the ChordTipModel constructor, which copies the values.
     */
    public static class ChordTipModelBuilder {
        private long startTime;
        private int type;
        //当前和弦的位置
        private int x;
        private int y;
        private String chordName;
        private int circleWidth;
        private int drawColor;

        public ChordTipModelBuilder() {
        }

        public ChordTipModelBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public String getChordName() {
            return chordName;
        }

        public ChordTipModelBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ChordTipModelBuilder setX(int x) {
            this.x = x;
            return this;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getType() {
            return type;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public ChordTipModelBuilder setChordName(String chordName) {
            this.chordName = chordName;
            return this;
        }

        public ChordTipModelBuilder setDrawColor(int drawColor) {
            this.drawColor = drawColor;
            return this;
        }

        public int getCircleWidth() {
            return circleWidth;
        }

        public int getDrawColor() {
            return drawColor;
        }

        public ChordTipModelBuilder setCircleWidth(int circleWidth) {
            this.circleWidth = circleWidth;
            return this;
        }

        public ChordTipModel build() {
            return new ChordTipModel(this);
        }
    }

    /**
     * Fills a circle of radius circleWidth / 2 at (x, y); a width of 25 gives radius 12. For type
     * 3 the same circle is stroked afterwards so the outline sits on top of the fill.
     */
    public void draw(Canvas canvas) {
        canvas.drawCircle(x,y,circleWidth / 2,paint);
        if(type == 3){
            canvas.drawCircle(x,y,circleWidth / 2,strokePaint);
        }
    }
}
