/*
 * Holds the hit target's animation: five stacked images (levels 0 to 4) centered on one point,
 * with their ids and width/height pairs. activate starts a run at level 4, and each notifyHits
 * call reports every level from the current one down to the lowest as a centered rectangle, then
 * drops one level until the group goes inactive.
 */
package com.tortavio.playrecord.view.wave;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Rect;

import com.obtara.module.ktv.R;

class WavePointGroup {
    public int width;//宽度
    public int height;//高度
    private int minIndex = 1;
    private int index = 4;
    public int centerX;//点的中线位置【x】
    public int centerY;//点的中线位置【y】
    private int[] pointIds;//点的id和颜色
    private int[] pointSizes;//点的大小
    private Rect bounds = new Rect();//矩形
    private boolean forced;//是否上点操作
    private boolean active;//是否活跃

    public static WavePointGroup create(Resources res, int[] textures, int[] sizes,
                                        int x, int y) {
        WavePointGroup group = new WavePointGroup();
        group.width = res.getDimensionPixelSize(R.dimen.scoring_point_width);//宽度【点的宽度】
        group.height = res.getDimensionPixelSize(R.dimen.scoring_point_height);//高度【点的高度】
        group.centerX = x;
        group.centerY = y;
        group.pointIds = textures;
        group.pointSizes = sizes;
        return group;
    }

    /**
     * Restarting only when idle keeps a running animation from jumping back to level 4.
     */
    public void activate() {
        if (!active) {
            active = true;
            index = 4;
        }
    }

    public void setPosition(int x, int y) {
        this.centerX = x;
        this.centerY = y;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Forcing lowers the floor to level 0 so the center image is also reported.
     */
    public void setForced(boolean enable) {
        forced = enable;
        if (forced) {
            minIndex = 0;
        } else {
            minIndex = 1;
        }
    }

    @SuppressLint("WrongCall")
    public void notifyHits(OnPointHitListener l) {
        // e.g. not forced: first call reports 4, 3, 2, 1; next 3, 2, 1; next 2, 1, after which
        // index reaches 1 and the group goes inactive.
        for (int i = index; i >= minIndex; i--) {
            if (i != 0 || forced) {
                if (((i << 1) + 1) < pointSizes.length) {
                    int returnWidth = pointSizes[(i << 1)] >> 1; //实际单个宽度
                    int returnHeight = pointSizes[((i << 1) + 1)] >> 1;
                    // Half the level's image size on each side of the center; the same Rect is
                    // reused for every call, so listeners must not keep it.
                    bounds.set(centerX - returnWidth, centerY - returnHeight, centerX + returnWidth, centerY + returnHeight);
                    if (l != null) {
                        l.onHit(pointIds[i], i, bounds);
                    }
                }
            }
        }
        // After each call one level is dropped, never below minIndex.
        if (--index <= minIndex) {
            index = minIndex;
            active = false;
        }
    }

    public interface OnPointHitListener {
        void onHit(int textureId, int level, Rect bounds);
    }
}
