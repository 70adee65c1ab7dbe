/*
 * Shrinks each page toward minScale as it moves away from the center, scaling both axes equally
 * around the page's middle. Builder changes minScale, and build recomputes scaleDelta from it.
 */
package com.obtara.module.play.mvp.playsing.widget.galleryscrollview.transform;

import android.view.View;

import androidx.annotation.FloatRange;

public class ScaleTransformer implements PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        pivotX.applyPivot(page);
        pivotY.applyPivot(page);
        // With the defaults 0.95 and 0.05, position 0 gives 1.0, ±0.5 gives 0.975 and ±1 gives
        // 0.95. Beyond |1| the factor keeps falling, so ±2 gives 0.9.
        float scaleFactor = minScale + scaleDelta * (1.0f - Math.abs(position));
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }

    public ScaleTransformer() {
    }

    private Pivot pivotX = Pivot.X.CENTER.create();
    private Pivot pivotY = Pivot.Y.CENTER.create();
    private float minScale = 0.95f;
    private float maxScale = 1.0f;
    /**
     * Initializers run in textual order, so this reads the two values above and yields 0.05.
     */
    private float scaleDelta = maxScale - minScale;

    public static class Builder {
        private ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(@FloatRange(from = 0.01) float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            // Needed because setMinScale writes only minScale; without this step the delta would
            // stay at the value computed from the defaults.
            transformer.scaleDelta = transformer.maxScale - transformer.minScale;
            return transformer;
        }
    }
}
