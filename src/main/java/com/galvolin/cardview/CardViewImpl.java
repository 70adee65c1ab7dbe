/*
 * Declares the card operations, each acting on a card through its CardViewDelegate rather than
 * holding the card itself. initStatic sets drawing state shared by all cards, and in the base
 * implementation initialize must precede other calls because they read the background it installs.
 */
package com.galvolin.cardview;

import android.content.Context;

interface CardViewImpl {
    void initStatic();
    void initialize(CardViewDelegate cardView, Context context, int backgroundColor, float radius
            , float elevation, float maxElevation, int cardPaddingHorizontal
            , int cardPaddingVertical);

    void setRadius(CardViewDelegate cardView, float radius);

    float getRadius(CardViewDelegate cardView);

    void updatePreventCornerOverlap(CardViewDelegate cardView);

    void onPreventCornerOverlapChanged(CardViewDelegate cardView);

    void setColor(CardViewDelegate cardView, int color);

    float getMinWidth(CardViewDelegate cardView);

    float getMaxElevation(CardViewDelegate cardView);

    float getElevation(CardViewDelegate cardView);

    void setMaxElevation(CardViewDelegate cardView, float maxElevation);

    float getMinHeight(CardViewDelegate cardView);

    void setMinHeight(CardViewDelegate cardView, float minHeight);
}
