/*
 * Moves one particle from a spawn point with a fixed per-step velocity, fades its alpha in over
 * 400 ms and then marks it dead. create sets the position, a random velocity chosen by kind, and
 * the start time. Each update call then advances the position one step and recomputes alpha from
 * the clock, and isAlive turns false after 400 ms.
 */
package com.tortavio.playrecord.view.wave;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;

public class ScoreParticle {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float baseAlpha;
    public float baseSize;
    /**
     * Divides the velocity on every step, e.g. speed 50 moves about 16.7 px per update.
     */
    private float damping = 3.0f;
    private boolean alive = true;
    public float alpha = 0f;
    public float spin;
    private float velocityX;
    private float velocityY;
    public float positionX;
    public float positionY;
    private long startTime;
    public int layer;
    private int kind = 1;

    private static Random random = new Random();

    private ScoreParticle() {
    }

    public static ScoreParticle create(int x, int y, long startTime, int kind) {
        float angle;
        ChangeQuickRedirect changeQuickRedirect = ScoreParticle.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Long(startTime), new Integer(kind)}, null, changeQuickRedirect, true, 1528, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE}, ScoreParticle.class);
        if (proxy.isSupported) {
            return (ScoreParticle) proxy.result;
        }
        ScoreParticle scoreParticle = new ScoreParticle();
        scoreParticle.positionX = (float) x;
        scoreParticle.positionY = (float) y;
        // Kind 2 gets speed 30 in a direction taken from sin/cos of a random value in [0,360).
        // Other kinds get speed 50 at 45–135°, so velocityX is 35–50 and velocityY lies between
        // -35 and 35.
        if (kind == 2) {
            angle = (random.nextFloat() * 360.0f) + 0.0f;
            scoreParticle.velocityX = (float) (Math.sin((double) angle) * 30.0d);
            scoreParticle.velocityY = (float) (Math.cos((double) angle) * 30.0d);
        } else {
            angle = (float) Math.toRadians((double) ((random.nextFloat() * 90.0f) + 45.0f));
            scoreParticle.velocityX = (float) (Math.sin((double) angle) * 50.0d);
            scoreParticle.velocityY = (float) (Math.cos((double) angle) * 50.0d);
        }
        scoreParticle.startTime = startTime;
        scoreParticle.kind = kind;
        return scoreParticle;
    }

    public void update(long now) {
        float elapsed = now - this.startTime;
        // Steps are per call, so the distance travelled depends on how often update runs, not on
        // elapsed time.
        this.positionX += this.velocityX / this.damping;
        if (this.kind == 2) {
            this.positionY += this.velocityY / this.damping;
        } else {
            // Kinds other than 2 add a fixed 5 px per call toward growing y; e.g. at 90° a step
            // moves 16.7 px in x and 5 px in y.
            this.positionY += (this.velocityY / this.damping) + 5.0f;
        }
        // Until 400 ms, alpha rises linearly from 0 to 1, e.g. 100 ms gives 0.25; after that only
        // alive changes.
        if (elapsed > 400.0f) {
            this.alive = false;
        } else {
            this.alpha = elapsed / 400.0f;
        }
    }

    public boolean isAlive() {
        return this.alive;
    }
}
