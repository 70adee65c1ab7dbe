/*
 * Turns a stream of MotionEvents into drag, fling and scale callbacks on one OnGestureListener.
 * onTouchEvent hands each event first to a ScaleGestureDetector, whose listener forwards only
 * finite scale factors, and then to handleTouchEvent. handleTouchEvent follows one active pointer,
 * its last position and a VelocityTracker that exists from ACTION_DOWN until ACTION_UP or
 * ACTION_CANCEL. Drags are reported once movement passes the touch slop, and a release fast enough
 * reports a fling. Every non-trivial method first offers its call to PatchProxy and returns the
 * proxy's result when it is supported.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TouchGestureDetector {
    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In pixels per second; on ACTION_UP it is compared with the larger of the absolute x and y
     * velocities.
     */
    private final float minimumVelocity;
    /**
     * Distance in pixels the pointer must move from the down point before dragging begins.
     */
    private final float touchSlop;

    private OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    /**
     * -1 means no pointer is tracked; it is set on ACTION_DOWN and cleared on ACTION_UP and
     * ACTION_CANCEL.
     */
    private int activePointerId = -1;
    /**
     * Recomputed at the end of each handled event, so getActiveX and getActiveY read the next
     * event with the previous event's index.
     */
    private int activePointerIndex = 0;

    /**
     * Until dragging starts this stays at the down point, so the slop is measured from there;
     * afterwards it moves to each reported drag position.
     */
    private float lastX;
    private float lastY;

    /**
     * Reset only on ACTION_DOWN, so it stays true after a drag's ACTION_UP until the next gesture
     * begins.
     */
    private boolean isDragging;
    /**
     * Null outside a gesture; the null checks cover events that arrive without a preceding
     * ACTION_DOWN.
     */
    private VelocityTracker velocityTracker;

    TouchGestureDetector(Context context, OnGestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{detector}, this, changeQuickRedirect, false, 10150, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
                float scaleFactor = detector.getScaleFactor();
                // Rejecting the value and returning false lets ScaleGestureDetector keep
                // accumulating the span change instead of resetting it.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts every scale gesture, so onScale keeps being called.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    private float getActiveX(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 10145, new Class[]{MotionEvent.class}, Float.TYPE);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        try {
            // The stored index can be -1 or out of range for this event, and then getX throws; the
            // catch falls back to the first pointer.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 10146, new Class[]{MotionEvent.class}, Float.TYPE);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean handleTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10149, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture always tracks the first pointer.
                activePointerId = event.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                // Example: down at (100,100), move to (103,104): distance 5, below a slop of 8, so
                // nothing is reported and lastX stays 100; a later move to (106,108) gives
                // distance 10, starts dragging and reports (6,8).
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Only moves made after the slop is passed feed the tracker, so the slop phase
                    // does not lower the fling velocity.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // 1000 makes the velocities come out in pixels per second, the same unit
                        // as minimumVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity)) {
                            // Velocities are negated before they reach the listener, for example a
                            // vX of 1200 is passed as -1200.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }
        }

        // findPointerIndex returns -1 when the id is absent; getActiveX and getActiveY handle that
        // through their fallback.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return true;
    }

    /**
     * Reports the last drag state, not whether a pointer is currently down.
     */
    public boolean isDragging() {
        return isDragging;
    }

    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10148, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            // The scale detector sees every event before drag handling, so a pinch can produce
            // scale and drag callbacks from the same moves.
            scaleDetector.onTouchEvent(event);

            return handleTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from a pointer lookup drops only that event, which is
            // still reported as consumed.
            return true;

        }
    }

    public boolean isScaling() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10147, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // True only while the ScaleGestureDetector is inside a multi-pointer scale gesture.
        return scaleDetector.isInProgress();
    }

}
