/*
 * Builds rectangles for a set of score points, all centered on one spot and sized from a
 * width/height table, and hands them to a visitor in shrinking rounds. create stores the resource
 * ids, size pairs and center, and reads the point width and height dimensions. start arms a run at
 * index 4. Each visitPoints call walks from the current index down to minIndex, then lowers the
 * index until it meets minIndex, at which point running turns off. setIncludeCenter decides
 * whether index 0 takes part.
 */
package com.tortavio.playrecord.view.wave;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.ktv.R;

public class ScorePointTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int centerX;
    public int centerY;
    private int[] ids;
    private boolean includeCenter;
    /**
     * Highest point index visited in the next visitPoints round; start resets it to 4.
     */
    private int index = 4;
    /**
     * Lowest index visited: 0 when the center is included, otherwise 1.
     */
    private int minIndex = 1;
    /**
     * One Rect is reused for every point, so a visitor that keeps it sees it overwritten by the
     * next point.
     */
    private Rect rect = new Rect();
    private boolean running;
    private int[] sizes;
    public int width;
    public int height;


    public interface PointVisitor {
         void visit(int resId, int index, Rect rect);
    }

    ScorePointTracker() {
    }

    public static ScorePointTracker create(Resources resources, int[] ids, int[] sizes, int centerX, int centerY) {
        ChangeQuickRedirect changeQuickRedirect = ScorePointTracker.changeQuickRedirect;
        Class[] paramTypes = new Class[5];
        Class intArrayClass = int[].class;
        paramTypes[0] = Resources.class;
        paramTypes[1] = intArrayClass;
        paramTypes[2] = intArrayClass;
        Class intClass = Integer.TYPE;
        paramTypes[3] = intClass;
        paramTypes[4] = intClass;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resources, ids, sizes, new Integer(centerX), new Integer(centerY)}, null, changeQuickRedirect, true, 1526, paramTypes, ScorePointTracker.class);
        if (proxy.isSupported) {
            return (ScorePointTracker) proxy.result;
        }
        ScorePointTracker scorePointTracker = new ScorePointTracker();
        scorePointTracker.width = resources.getDimensionPixelSize(R.dimen.scoring_point_width);
        scorePointTracker.height = resources.getDimensionPixelSize(R.dimen.scoring_point_height);
        scorePointTracker.centerX = centerX;
        scorePointTracker.centerY = centerY;
        scorePointTracker.ids = ids;
        scorePointTracker.sizes = sizes;
        return scorePointTracker;
    }

    /**
     * Does nothing while a run is in progress, so a second start cannot restart the countdown.
     */
    public void start() {
        if (!this.running) {
            this.running = true;
            this.index = 4;
        }
    }

    public void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setIncludeCenter(boolean include) {
        this.includeCenter = include;
        if (include) {
            this.minIndex = 0;
        } else {
            this.minIndex = 1;
        }
    }

    /**
     * Runs whether or not running is set; once a run has ended, each call visits only minIndex.
     */
    @SuppressLint("WrongCall")
    public void visitPoints(PointVisitor visitor) {

        ChangeQuickRedirect changeQuickRedirect = ScorePointTracker.changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{visitor}, this, changeQuickRedirect, false, 1527, new Class[]{PointVisitor.class}, Void.TYPE).isSupported) {
            int pointIndex = this.index;
            while (true) {
                int lowestIndex = this.minIndex;
                if (pointIndex < lowestIndex) {
                    break;
                }
                // sizes holds a width/height pair per point
                if ((pointIndex != 0 || this.includeCenter) && ((pointIndex << 1) + 1 < this.sizes.length)) {
                    int[] pointSizes = this.sizes;
                    int sizeIndex = pointIndex << 1;
                    // Shifting right by one halves the size and floors odd values, so a 41 px
                    // width gives a 40 px wide rect.
                    int halfWidth = pointSizes[sizeIndex] >> 1;
                    int halfHeight = pointSizes[sizeIndex + 1] >> 1;
                    this.rect.set(this.centerX - halfWidth, this.centerY - halfHeight, this.centerX + halfWidth, this.centerY + halfHeight);
                    if (visitor != null) {
                        // ids is read at pointIndex with no bound check, so it needs an entry for
                        // every index that passes the size test.
                        visitor.visit(this.ids[pointIndex], pointIndex, this.rect);
                    }
                }
                pointIndex--;
            }
            // Example without the center: calls visit 4..1, then 3..1, then 2..1. After the third
            // call the index is 1, equal to minIndex, so running becomes false.
            this.index--;
            if (this.index <= this.minIndex) {
                this.index = this.minIndex;
                this.running = false;
            }
        }
    }
}
