/*
 * A ViewPager that runs a GestureDetector on every event alongside normal dispatch and, on each
 * scroll, tells its parent whether it may intercept. Mostly vertical drags let the parent take the
 * gesture, and mostly horizontal drags keep it in the pager.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ViewPagerYGesture extends ViewPager {
    private GestureDetector mGestureDetector;

    public ViewPagerYGesture(Context context) {
        this(context, null);
    }

    public ViewPagerYGesture(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScrollView();
    }

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean sc = super.dispatchTouchEvent(ev);
        // The non-short-circuit | makes sure the detector sees every event, even when super has
        // already handled it.
        return sc | mGestureDetector.onTouchEvent(ev);
    }

    private void initScrollView()
    {
        mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY)
        {
            // For example, distanceX 4 and distanceY 10 count as vertical, so the parent may
            // intercept; a tie counts as horizontal.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                getParent().requestDisallowInterceptTouchEvent(false);// 纵向滑动时允许父视图拦截触摸事件
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);

            }
            return true;
        }
    }
}
