/*
 * Sets a view's pivot along one axis, either at a fixed pixel offset or relative to the view's
 * current size. The X and Y enums are factories for the six common pivots. A transformer keeps one
 * Pivot per axis and calls applyPivot on each page before scaling, so relative pivots follow the
 * page's laid-out size.
 */
package com.obtara.module.play.mvp.playsing.widget.galleryscrollview.transform;

import android.view.View;

public class Pivot {
    // 0 = X axis, 1 = Y axis
    private int axis;
    // pivot in px, or -1 for the center, -2 for the full width/height
    private int offset;

    public Pivot(int axis, int offset) {
        this.axis = axis;
        this.offset = offset;
    }

    /**
     * Width or height is read at call time, so a view not yet laid out resolves both relative
     * cases to 0. For example, a 200 px wide view gets pivotX 100 with offset -1 and 200 with
     * offset -2.
     */
    public void applyPivot(View v) {
        if(axis == 0){
            float x;
            switch (offset){
                case -2:
                    x = v.getWidth();
                    break;
                case -1:
                    x = v.getWidth() * 0.5f;
                    break;
                // Any other offset, including other negative values, is used as a literal pixel
                // position.
                default:
                    x = offset;
            }
            v.setPivotX(x);
        }else if(axis == 1){
            float y;
            switch (offset){
                case -2:
                    y = v.getHeight();
                    break;
                case -1:
                    y = v.getHeight() * 0.5f;
                    break;
                default:
                    y = offset;
            }
            v.setPivotY(y);
        }
    }

    /**
     * Each constant builds a new Pivot on every create call, so callers never share an instance.
     */
    public enum X {
        LEFT() {
            @Override
            public Pivot create() {
                return new Pivot(0, 0);
            }
        },
        CENTER() {
            @Override
            public Pivot create() {
                return new Pivot(0, -1);
            }
        },
        RIGHT() {
            @Override
            public Pivot create() {
                return new Pivot(0, -2);
            }
        };

        public abstract Pivot create();
    }

    public enum Y {
        TOP() {
            @Override
            public Pivot create() {
                return new Pivot(1, 0);
            }
        },
        CENTER() {
            @Override
            public Pivot create() {
                return new Pivot(1, -1);
            }
        },
        BOTTOM() {
            @Override
            public Pivot create() {
                return new Pivot(1, -2);
            }
        };

        public abstract Pivot create();
    }
}
