package com.galvolin.cardview;

import android.graphics.drawable.Drawable;

/**
 * Interface through which the implementations access the card view
 */
interface CardViewDelegate {
    /**
     * Implemented by the card view. The Impl classes reach its background, padding and minimum
     * size only through this interface.
     */
    Drawable getCardBackground();
    void setCardBackground(Drawable drawable);
    boolean getPreventCornerOverlap();
    /**
     * Receives the shadow insets the Impl reads from the background drawable.
     */
    void setShadowPadding(int left, int top, int right, int bottom);
    /**
     * Sets the minimum width and height of the card.
     */
    void setMinWidthHeightInternal(int width, int height);
}
