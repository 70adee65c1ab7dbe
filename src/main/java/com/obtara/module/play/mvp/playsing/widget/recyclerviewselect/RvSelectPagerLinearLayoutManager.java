/*
 * Lays children out in a line and, after every layout pass and every horizontal scroll, measures
 * each child's center against the RecyclerView's horizontal center. It passes that offset, counted
 * in child widths, to a PageTransformer. A child whose center lands exactly on that center is
 * recorded. smoothTo uses the recorded position to work out a pixel distance and scrolls the
 * RecyclerView given through setRecyclerView, so setRecyclerView must be called before smoothTo.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import androidx.recyclerview.widget.PagerSnapHelper;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;

/**
 * 水平线性布局,并有方法{@link RvSelectPagerLinearLayoutManager#applyTransform}对子view进行冲洗
 * @see RvSelectPagerSnapHelper
 */
public class RvSelectPagerLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = RvSelectPagerLinearLayoutManager.class.getSimpleName();
    /**
     * Passed to PatchProxy at the start of each overridden method; when the proxy reports the call
     * as supported, its result is used and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PageTransformer pageTransformer;//自定义view渲染器接口

    private OrientationHelper orientationHelper;

    /**
     * Computed only on the first applyTransform call together with orientationHelper, so later
     * changes to padding or size do not update it.
     */
    private int center;//recyclerView中间x轴位置
    /**
     * Stays -1 until some child is exactly centered; smoothTo subtracts it from the target, so
     * with -1 a target of 2 counts as 3 items away.
     */
    private int centerChildPosition = -1;//中间子viewIndex，-1表示还没有找到居中的子view
    private RecyclerView recyclerView;
    private View centerChild;//中间的子View

    public RvSelectPagerLinearLayoutManager(Context context) {
        super(context);
    }
    public RvSelectPagerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    /**
     * 对子view进行冲洗,按子view与中心的距离系数交给{@link PageTransformer}处理。
     */
    private void applyTransform() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The helper is always horizontal, even when the manager was built with a vertical
        // orientation.
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(this);
            int parentStart = orientationHelper.getStartAfterPadding();//开始位置
            int parentSpace = orientationHelper.getTotalSpace();//长度
            center = parentStart + parentSpace / 2;//recyclerView中心的x坐标
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            float width = view.getWidth();
            int viewStart = orientationHelper.getDecoratedStart(view);
            int viewSize = orientationHelper.getDecoratedMeasurement(view);
            // viewSize / 2 is integer division, so an odd size rounds down before the float
            // conversion; start 100 and size 135 give a center of 167.
            float viewCenter = viewStart + viewSize / 2;//该子View中心的x坐标
            // Zero-width children are skipped so the division below never uses a zero width; they
            // get no transform.
            if (width == 0) {
                continue;
            }
            float viewCenterDistance = viewCenter - center;
            // Only an exact match counts. A recorded child stays recorded after it scrolls away,
            // until another child lands exactly on center.
            if (viewCenterDistance == 0) {//找到了完全居中的view
                centerChildPosition = getPosition(view);
                centerChild = view;
            }

            // Divides by the raw view width, not the decorated size: a 200 px child whose center
            // is 100 px right of center gets 0.5, and one whose center is 400 px left gets -2.
            float fraction = viewCenterDistance / width;//计算子view与中心子view的距离系数
            if (pageTransformer != null) {
                pageTransformer.transformPage(view, fraction);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24056, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return super.canScrollHorizontally();
    }

    @Override
    public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 24057, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 24052, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayoutChildren(recycler, state);
        // Runs after super so the children's decorated positions are already final when they are
        // measured.
        applyTransform();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(dx), recycler, state}, this, changeQuickRedirect, false, 24053, new Class[]{Integer.TYPE, RecyclerView.Recycler.class, RecyclerView.State.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // super returns the distance actually scrolled, which is passed back unchanged after the
        // children are transformed at their new positions.
        int orientation = super.scrollHorizontallyBy(dx, recycler, state);
        applyTransform();
        return orientation;
    }

    public void setPageTransformer(PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 平滑滚动居中到该索引所在位置
     * @param desPosition 想要滚动居中的索引
     */
    public void smoothTo(int desPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(desPosition)}, this, changeQuickRedirect, false, 24055, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every item is taken as 68 dp wide whatever the real child widths are; at density 3 that
        // is 204 px, so going from centered position 2 to 5 scrolls 612 px.
        float itemWidth = DeviceUtils2.dipToPx(68);
        int offSetToBegin = desPosition - centerChildPosition;
        float scrollDis = offSetToBegin * itemWidth;
        // With no centered child yet, centerChildPosition is -1 and half an item is taken off:
        // target 0 gives (0 - (-1)) * 204 - 102 = 102 px.
        if (centerChild == null) {//还没有找到居中的子view
            scrollDis -= itemWidth / 2.0f;
        }
        // The float distance is truncated to whole pixels, and the scroll is horizontal only.
        recyclerView.smoothScrollBy((int) scrollDis, 0);
    }
}
