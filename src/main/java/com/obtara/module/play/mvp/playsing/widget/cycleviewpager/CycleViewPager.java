/*
 * Gives a ViewPager endless-looking paging when its adapter is a CyclePagerAdapter whose page
 * count exceeds its real item count. When the adapter is set, and whenever scrolling settles on
 * the first or last page, it jumps without animation to a page near the middle of the range,
 * offset by the current item's real position. With one real item or fewer, or with any other
 * adapter type, it behaves like a plain ViewPager.
 */
package com.obtara.module.play.mvp.playsing.widget.cycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CycleViewPager extends ViewPager {

    private CyclePagerAdapter mCyclePagerAdapter;

    private OnPageChangeListener mOnPageChangeListener = new SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Acts only when scrolling has settled exactly on a page, and not during a drag or a
            // fling.
            if (positionOffset != 0) {
                return;
            }

            if (mCyclePagerAdapter == null || mCyclePagerAdapter.getRealCount() <= 1) {
                return;
            }
            // At the first page the jump is made at once; at the last page it is posted so that it
            // runs after the current callback.
            if (position == 0) {
                setMiddleItemInner(false, true);
            } else if (position == mCyclePagerAdapter.getCount() - 1) {
                setMiddleItemInner(false, false);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    public CycleViewPager(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 设置中间位置开始处理过程
     *
     * @param isCenterInit   是否以第0项为基准计算中间位置（否则以当前项为基准）
     * @param isStart2Middle 是否立即切换（否则post后切换）
     */
    private void setMiddleItemInner(boolean isCenterInit, boolean isStart2Middle) {
        if (mCyclePagerAdapter == null || mCyclePagerAdapter.getRealCount() <= 1) {
            return;
        }
        final int current = isCenterInit ? 0 : getCurrentItem();
        // Example: getCount 1000 and real position 2 give a middle of 500 + 2 = 502.
        int middle = mCyclePagerAdapter.getCount() / 2 + mCyclePagerAdapter.getRealPosition(current);
        if (isStart2Middle) {
            setCurrentItem(middle, false);
        } else {
            // Posting the change defers setCurrentItem until the pager has finished its current
            // scroll handling.
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(middle, false);
                }
            });
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CyclePagerAdapter) {
            mCyclePagerAdapter = (CyclePagerAdapter) adapter;

            // The listener is registered only for a cycle adapter, and the jump to the middle
            // happens right away.
            addOnPageChangeListener(mOnPageChangeListener);
            setMiddleItemInner(false, true);
        }
    }

    /**
     * Uses item 0 as the base, so the pager lands on getCount() / 2 plus the real position of item
     * 0.
     */
    public void setMiddleItem() {
        setMiddleItemInner(true, true);
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
