/*
 * Draws a list of particle sprites that other code supplies through setParticles and keeps
 * updating. On each draw the view locks that same list and asks each sprite to draw itself onto
 * the canvas. Code that changes the list should lock on it too. setParticles must run before the
 * first draw, because onDraw locks on the field.
 */
package com.obtara.module.play.widget.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ParticleField extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<ParticleSprite> particles;

    public ParticleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // If a runtime patch handles this call, the default drawing is skipped.
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24900, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Holding the list's lock keeps size() and get(i) consistent with each other while the
        // list is walked.
        synchronized (particles) {
            for (int i = 0; i < particles.size(); i++) {
                ParticleSprite particle = particles.get(i);
                particle.draw(canvas);
            }
        }
    }

    public void setParticles(ArrayList<ParticleSprite> particles) {
        this.particles = particles;
    }
}
