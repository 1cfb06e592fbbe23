/*
 * Base fragment for paged pull-to-refresh lists: it inflates a LazyListView, removes the inner
 * ListView's scrollbar, selector, fade and divider, and lets subclasses attach an adapter and
 * fetch data. Pull-down resets PAGE_INDEX to 1, while pull-up or reaching the end increments it,
 * and both then call requestData. Subclasses report results through onRefreshComplete and
 * setNotifyHasMore, which drive the list's footer and loading state.
 */
package com.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenvizo.ddpz.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 
 * ListView的父类
 * 
 * @param <T>
 *            脑补List<T>
 */
public abstract class FragBaseRefreshList<T> extends FragBase implements LazyListView.OnPullListener {
    public static final int PAGE_SIZE = 20;
    /**
     * Page number for the next requestData call; it starts at 1, so after a refresh followed by
     * two loadMore calls it asks for page 3.
     */
    protected int PAGE_INDEX = 1;
    protected ArrayList<T> mData;
    protected LazyListView mView;
    protected ListView mListView;

    // 脑补：只是装adapter而已
    protected ArrayAdapter<T> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request starts here, before the view is built, so results can arrive while
        // mView is still null; the helpers below guard against that.
        requestData();
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ****************初始化lazylistview
        mView = (LazyListView) inflater.inflate(R.layout.lazylistview, container, false);
        // Subclasses choose the pull mode by overriding setListMode; the default allows only
        // pull-down.
        mView.setMode(setListMode());
        mView.setOnPullListener(this);
        mListView = mView.getRefreshableView();
        // *********初始化listview
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // 设置无渐变效果
        mListView.setFadingEdgeLength(0);
        // 去掉分隔线
        mListView.setDivider(null);
        // 设置滚动监听
        mListView.setOnScrollListener(onScrollListener);
        // Called after mListView is fully configured, so subclasses receive a ready list.
        setAdapter(inflater, mListView, container);
        return mView;
    }

    protected abstract void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container);

    protected abstract void requestData();

    @Override
    public void loadMore() {
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PAGE_INDEX = 1;
        requestData();
    }

    protected PullToRefreshBase.Mode setListMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    protected void onRefreshComplete() {
        if (mView != null) {
            mView.onRefreshComplete();
        }
    }

    protected void setNotifyHasMore(boolean hasMore) {
        if (mView != null) {
            mView.notifyHasMore(hasMore);
        }
    }

    protected void setRefreshing() {
        if (mView != null) {
            mView.setRefreshing();
        }
    }

    /** 下拉刷新滚动事件定义 */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The host activity is cast to ActBase, so it must be one; image loading pauses while
            // the finger drags or the list flings, and resumes in any other state.
            FragmentActivity fa = getActivity();
            // Scroll events can still arrive after the fragment is detached; with no activity
            // there is no image fetcher to pause.
            if (fa == null)
                return;
            // 滑动停止后，加载图片
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                ((ActBase) fa).getImageFetcher().setPauseWork(true);
            } else {
                ((ActBase) fa).getImageFetcher().setPauseWork(false);
            }

            mView.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    /**
     * Returns whatever list the subclass stored, which is null until a subclass assigns it.
     */
    public ArrayList<T> getData() {
        return mData;
    }
}
