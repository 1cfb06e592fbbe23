/*
 * Pull-to-refresh ListView that adds automatic paging: when the last item becomes visible and more
 * data is flagged, it calls the listener's loadMore once and blocks further calls until
 * notifyHasMore reports back. notifyHasMore also ends the refresh animation and shows or hides a
 * loading footer. Pull-down and pull-up gestures go to the same OnPullListener.
 */
package com.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenvizo.ddpz.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LazyListView extends PullToRefreshListView {

    private OnPullListener onPullListener;


    private View mLoadingFooterView;
    /**
     * Starts false, so no footer exists and reaching the end does nothing until
     * notifyHasMore(true) is called.
     */
    private boolean hasMore = false;

    /**
     * Set when an end-of-list load starts and cleared only by notifyHasMore or setLoading, which
     * stops a list resting at its end from firing loadMore repeatedly.
     */
    private boolean isLoading = false;

    private Context mContext;
    

    public LazyListView(Context context) {
        super(context);
        init(context);
        
    }

    public LazyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LazyListView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    public LazyListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // Every constructor sets this default; FragBaseRefreshList sets its own mode afterwards.
        setMode(Mode.PULL_FROM_START);
        setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (hasMore && onPullListener != null && !isLoading()) {
                    isLoading = true;
                    onPullListener.loadMore();
                }
            }
        });
    }

    /**
     * 是否还有更多,控制加载更多功能
     * 
     * @param hasMore
     */
    public void notifyHasMore(boolean hasMore) {
        // Clearing the flag here is what re-enables automatic loading; if this is never called
        // after a load, loadMore is not triggered from the list's end again.
        isLoading = false;
        onRefreshComplete();
        // The footer changes only when the flag flips; two calls with true in a row add the footer
        // once.
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
            setupLoadingFooterView(this.hasMore);
        }
    }

    private void setupLoadingFooterView(boolean hasMore) {
        if (hasMore) {
            inflateLoadingFooterView();
            // Removes mLoadingFooterView before adding it, so it is never present twice; other
            // footers are left in place.
            if (getRefreshableView().getFooterViewsCount() > 0) {
                removeLoadingFooterView();
            }
            // Passing false makes the footer non-selectable, so taps on it do nothing.
            getRefreshableView().addFooterView(mLoadingFooterView, null, false);
        }
        else {
            removeLoadingFooterView();
        }
    }

    private void inflateLoadingFooterView() {
        if (mLoadingFooterView == null) {
            mLoadingFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_lazylistview, null);
            mLoadingFooterView.setClickable(false);
            // 加上footer不设置Divider
            getRefreshableView().setFooterDividersEnabled(false);
        }
    }

    private void removeLoadingFooterView() {
        if (mLoadingFooterView != null) {
            getRefreshableView().removeFooterView(mLoadingFooterView);
        }
    }

    /**
     * 间接的将Loading view被移除 提供给外层统一移除Loading view
     * 
     * @return
     */
    public View removeLoadingView() {
        // Returns the footer only if it was actually in the list, so the caller can reuse it;
        // otherwise it returns null.
        if (mLoadingFooterView != null && getRefreshableView().removeFooterView(mLoadingFooterView)) {
            return mLoadingFooterView;
        }
        return null;
    }

    public interface OnPullListener {
        void loadMore();

        void onRefresh(PullToRefreshBase<ListView> refreshView);
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;

        // Pull-up calls loadMore directly without the hasMore or isLoading checks, and it fires
        // only in modes that allow pulling from the end.
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LazyListView.this.onPullListener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LazyListView.this.onPullListener.loadMore();
            }
        });
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Lets the owner set or clear the guard directly without changing the footer.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
    
   
}
