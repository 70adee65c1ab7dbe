/*
 * Keeps all card state inside a RoundRectDrawable installed as the delegate's background, and
 * installs a painter that builds the rounded shape from four pie-shaped corner arcs plus
 * rectangles. initialize creates and installs the drawable, and every later call fetches it again
 * through getRoundRectDrawable, so initialize must run first. Setters that change geometry
 * (radius, max elevation, overlap flag) end with updatePadding, which pushes the drawable's
 * padding and minimum size onto the delegate. setColor and setMinHeight do not. initStatic writes
 * a static field, so its effect is global.
 */
package com.galvolin.cardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 阴影效果
 */
class CardViewBaseImpl implements CardViewImpl {

    /**
     * Scratch rectangle shared by every arc the painter draws; it is centred on the origin so
     * canvas translations place each corner.
     */
    final RectF cornerRect = new RectF();

    CardViewBaseImpl() {
    }

    private RoundRectDrawable newRoundRectDrawable(Context context, int backgroundColor, float
            radius, float elevation, float maxElevation, int cardPaddingHorizontal, int
            cardPaddingVertical) {
        return new RoundRectDrawable(context.getResources(), backgroundColor, radius,
                elevation, maxElevation, cardPaddingHorizontal, cardPaddingVertical);
    }

    /**
     * The cast throws ClassCastException if the background was replaced by any Drawable other than
     * a RoundRectDrawable.
     */
    private RoundRectDrawable getRoundRectDrawable(CardViewDelegate cardView) {
        return (RoundRectDrawable) cardView.getCardBackground();
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getRadius();
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        getRoundRectDrawable(cardView).setRadius(radius);
        updatePadding(cardView);
    }

    @Override
    public void setColor(CardViewDelegate cardView, int color) {
        getRoundRectDrawable(cardView).setColor(color);
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, int backgroundColor, float
            radius, float elevation, float maxElevation, int cardPaddingHorizontal, int cardPaddingVertical) {
        final RoundRectDrawable background = newRoundRectDrawable(context, backgroundColor, radius,
                elevation, maxElevation, cardPaddingHorizontal, cardPaddingVertical);
        background.setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        updatePadding(cardView);
    }

    @Override
    public void updatePreventCornerOverlap(CardViewDelegate cardView) {
        getRoundRectDrawable(cardView).setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewDelegate cardView) {
        // no op
    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float maxElevation) {
        getRoundRectDrawable(cardView).setMaxElevation(maxElevation);
        updatePadding(cardView);
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getMinHeight();
    }

    @Override
    public void setMinHeight(CardViewDelegate cardView, float minHeight) {
        getRoundRectDrawable(cardView).setMinHeight(minHeight);
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getMinWidth();
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getMaxElevation();
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getElevation();
    }

    public void updatePadding(CardViewDelegate cardView) {
        Rect shadowPadding = new Rect();
        getRoundRectDrawable(cardView).getPadding(shadowPadding);
        // Minimum sizes are rounded up, so 12.3 becomes 13 and the integer minimum never falls
        // below what the drawable needs.
        cardView.setMinWidthHeightInternal((int) Math.ceil(getMinWidth(cardView)),
                (int) Math.ceil(getMinHeight(cardView)));
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top,
                shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void initStatic() {

        RoundRectDrawable.sPainter = new RoundRectDrawable.RoundRectPainter() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint
                    paint) {
                final float twoRadius = cornerRadius * 2;
                // Straight span between corner centres, less one pixel; for example, width 100 and
                // radius 10 give 100 - 20 - 1 = 79.
                final float innerWidth = bounds.width() - twoRadius - 1;
                final float innerHeight = bounds.height() - twoRadius - 1;
                // Below a radius of 1, the arcs and edge strips are skipped and only the middle
                // rectangle is drawn.
                if (cornerRadius >= 1f) {
                    // increment corner radius to account for half pixels.
                    float roundedCornerRadius = cornerRadius + .5f;
                    // draw left top corner-tl,tr,bl,br
                    cornerRect.set(-roundedCornerRadius, -roundedCornerRadius, roundedCornerRadius,
                            roundedCornerRadius);
                    int saved = canvas.save();
                    // With radius 10 the rounded radius is 10.5, so the origin moves to the
                    // top-left corner centre, 10.5 pixels in from each edge.
                    canvas.translate(bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius);
                    // Sweeping 90 degrees from 180 with useCenter true fills the upper-left
                    // quadrant as a pie wedge.
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    // Moving 79 along x reaches the top-right centre at right - 10.5. Each 90
                    // degree rotation then turns the same wedge toward the next corner, walking
                    // clockwise, and after the first rotation x points down the card.
                    canvas.translate(innerWidth, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    canvas.translate(innerHeight, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    canvas.translate(innerWidth, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    // Drops the translations and rotations so the edge strips are drawn in card
                    // coordinates.
                    canvas.restoreToCount(saved);
                    //draw top and bottom pieces
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1, bounds.top,
                            bounds.right - roundedCornerRadius + 1, bounds.top + roundedCornerRadius, paint);

                    // The strips reach one pixel into each corner column, and the middle rectangle
                    // overlaps them by one pixel, so no seam shows between pieces.
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1, bounds.bottom -
                            roundedCornerRadius + 1, bounds.right - roundedCornerRadius + 1, bounds.bottom, paint);
                }

                // draw the middle area
                canvas.drawRect(bounds.left, bounds.top + Math.max(0,
                        cornerRadius - 1), bounds.right, bounds.bottom - cornerRadius + 1, paint);
            }
        };
    }
}
