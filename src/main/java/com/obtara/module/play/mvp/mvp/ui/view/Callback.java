/*
 * Lets a child of VerticalDragLayout be dragged down only, through ViewDragHelper, and decides on
 * release whether it was dragged out. The helper asks tryCaptureView first, then the two clamp
 * methods on each move, then onViewReleased when the finger lifts. Each override first offers its
 * call to PatchProxy through the shared static changeQuickRedirect and returns that result when
 * isSupported is true. The layout field reaches into the layout's padding, dragOutDistance,
 * onDragOutListener and dragHelper.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Callback extends ViewDragHelper.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The layout whose padding bounds the drag and whose helper and listener are used on release.
     */
    final com.obtara.module.play.mvp.mvp.ui.view.VerticalDragLayout layout;

    Callback(com.obtara.module.play.mvp.mvp.ui.view.VerticalDragLayout layout) {
        this.layout = layout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        Object[] objArr = {child, new Integer(left), new Integer(dx)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 20625, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returning 0 pins the child's left edge at 0, so horizontal finger movement never moves
        // it.
        Log.d("DragLayout", "left=" + left + "; dx=" + dx);
        return 0;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        Object[] objArr = {child, new Integer(top), new Integer(dy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 20626, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Keeps the top at or below the top padding, with no lower limit; with padding 20, a
        // proposed top of 5 becomes 20 and 300 stays 300.
        Log.d("DragLayout", "top=" + top + "; dy=" + dy);
        return Math.max(this.layout.getPaddingTop(), top);
    }

    @Override
    public int getViewVerticalDragRange(@NonNull View child) {
        // A range above zero lets the helper start vertical drags over children that consume
        // touches.
        return 50;
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        Object[] objArr = {releasedChild, new Float(xvel), new Float(yvel)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class<?>[] clsArr2 = new Class[3];
        clsArr2[0] = View.class;
        Class cls = Float.TYPE;
        clsArr2[1] = cls;
        clsArr2[2] = cls;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 20627, clsArr2, Void.TYPE).isSupported) {
            return;
        }
        super.onViewReleased(releasedChild, xvel, yvel);
        // Compares the distance dragged below the padding with dragOutDistance; with padding 0,
        // top 300 and distance 200 the listener fires, while top 150 settles back.
        if (releasedChild.getTop() - this.layout.getPaddingTop() > this.layout.dragOutDistance) {
            if (this.layout.onDragOutListener != null) {
                this.layout.onDragOutListener.onDragOut();
            }
        } else {
            // ViewDragHelper accepts settleCapturedViewAt only from inside onViewReleased, so the
            // return to the padded origin must start here.
            this.layout.dragHelper.settleCapturedViewAt(this.layout.getPaddingLeft(), this.layout.getPaddingTop());
        }
        this.layout.invalidate();
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{child, new Integer(pointerId)}, this, changeQuickRedirect, false, 20624, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.d("DragLayout", "tryCaptureView, left=" + child.getLeft() + "; top=" + child.getTop());
        // Every child is captured for any pointer.
        return true;
    }
}
