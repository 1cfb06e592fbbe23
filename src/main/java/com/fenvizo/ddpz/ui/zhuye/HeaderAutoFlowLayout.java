/*
 * A RelativeLayout that holds one ViewPagerForAutoFlow backed by an AdapterViewPagerAutoFlow,
 * built in init from every constructor. setView binds a list of ELoadingBody.EAD, returns to the
 * first page and schedules auto-scroll, while onResume and onPause restart and stop the scrolling
 * along with the host screen.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenvizo.ddpz.entity.ELoadingBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义轮播图的头部
 */
public class HeaderAutoFlowLayout extends RelativeLayout {

    private AdapterViewPagerAutoFlow mAdapter;
    private ViewPagerForAutoFlow     mViewPager;

    private List<ELoadingBody.EAD>   mData;

    public HeaderAutoFlowLayout(Context context) {
        this(context, null);
    }

    public HeaderAutoFlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HeaderAutoFlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        mViewPager = new ViewPagerForAutoFlow(getContext());
        mAdapter = new AdapterViewPagerAutoFlow();
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager);
    }

    /**
     * 设置头部要显示的数据
     * 
     * @param data
     *            头部要显示的数据
     */
    public void setView(List<ELoadingBody.EAD> data)
    {
        // Null or empty input keeps whatever pages were bound before.
        if (data == null || data.isEmpty()) {
            return;
        }
        // List.equals compares element by element, so a new list with the same ads in the same
        // order is skipped, as far as EAD equality allows.
        if (data.equals(mData)) {
            // 如果传的数据没变化则不做处理
            return;
        }
        mAdapter.bindData(data);
        mViewPager.setCurrentItem(0);
        // Passing false makes the first automatic turn wait the full delay instead of turning at
        // once.
        mViewPager.startAutoFlow(false);

        // A copy, stored only after binding, so the next call compares against what is actually
        // shown, even when the caller refills the same list.
        mData = new ArrayList<ELoadingBody.EAD>(data);
    }

    /** 界面显示出来之后调用，启动自动滚动 */
    public void onResume()
    {
        // Restarts only when pages are bound, so no timer runs before setView has supplied data.
        if (mViewPager != null && mAdapter.getCount() > 0) {
            mViewPager.startAutoFlow(false);
        }
    }

    /** 界面们挂起来之后掉用，暂停自动滚动 */
    public void onPause()
    {
        if (mViewPager != null) {
            mViewPager.stopAutoFlow();
        }
    }
}
