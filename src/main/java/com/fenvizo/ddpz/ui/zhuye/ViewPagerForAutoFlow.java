/*
 * A ViewPager that turns to the next page every five seconds and wraps from the last page back to
 * the first, driven by message 0 on a HandlerWeak. startAutoFlow creates the handler lazily from
 * the context, which it casts to Activity, registers this pager as the callback and queues the
 * first message. A finger down cancels the pending turn and lifting the finger queues a new one.
 * Each callback queues the next turn itself, so scrolling continues until stopAutoFlow removes the
 * message.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.utils.widget.HandlerWeak;

/**
 * 可以自动流动的ViewPager，默认是5秒滚动 主界面头部的小广告位可以使用此控件
 */
public class ViewPagerForAutoFlow extends ViewPagerYGesture implements
        com.utils.widget.HandlerWeak.HandlerCallback {

    /**
     * Five seconds between automatic page turns.
     */
    private static final int REFRESH_TIME = 5000;

    public ViewPagerForAutoFlow(Context context) {
        this(context, null);
    }

    public ViewPagerForAutoFlow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
    }

    private HandlerWeak mWeakHandler;

    /**
     * 开始进行自动滚动
     * 
     * @param now
     *            true为立即开始滚动,否则延迟滚动
     */
    public void startAutoFlow(boolean now)
    {
        // Clearing any pending message first means repeated starts, such as setView followed by
        // onResume, replace the timer instead of adding a second one.
        stopAutoFlow();
        if (mWeakHandler == null) {
            mWeakHandler = new HandlerWeak((Activity) getContext());
        }
        mWeakHandler.addCallBackListener(this);
        if (now) {
            mWeakHandler.sendEmptyMessage(0);
        } else {
            mWeakHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
        }
    }

    /** 停止自动滚动 */
    public void stopAutoFlow()
    {
        if (mWeakHandler != null) {
            mWeakHandler.removeMessages(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean ret = false;
        // Before the first startAutoFlow there is no handler, and touches go straight to the
        // pager.
        if (mWeakHandler == null) {
            ret = super.onTouchEvent(ev);
        } else {
            int action = ev.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Cancelled while the finger is down so the page does not move under the user.
                    mWeakHandler.removeMessages(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mWeakHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
                    break;

            }
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public void hanleCallBackMessage()
    {
        // With three pages and page 2 showing, item becomes 3, which is not less than 3, so it
        // wraps to 0.
        int item = getCurrentItem() + 1;
        if (item >= getAdapter().getCount()) {
            item = 0;
        }
        setCurrentItem(item, true);
        // Removing before sending keeps only one pending turn, even if a touch-up has also queued
        // one.
        mWeakHandler.removeMessages(0);
        mWeakHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
    }

}
