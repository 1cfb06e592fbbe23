// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library): a vertical
// LinearLayout holding a refreshing indicator over the refreshable view. Pulling down at the top
// beyond a threshold, or setRefreshing(), shows the indicator and calls onPullDownToRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only two of the library's modes are here; the library also has PULL_FROM_END, BOTH and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	/**
	 * Empty, so only null can be passed, while the library offers ROTATE and FLIP.
	 */
	public enum AnimationStyle {
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * Never called here, since the stub has no pull-from-end mode; the library calls it when a
		 * pull from the end is released.
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private Mode mMode = Mode.PULL_FROM_START;
	private T mRefreshableView;
	private ProgressBar mHeader;
	private OnRefreshListener2<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mDownY;
	private int mTouchSlop;
	private int mPullThreshold;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	/** The stand-in has one indicator style, so animStyle is not used. */
	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, mode);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (48 * getResources().getDisplayMetrics().density);
		mHeader = new ProgressBar(context);
		mHeader.setVisibility(GONE);
		LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mHeader, headerParams);
		// The attributes reach only the refreshable view, while the library also reads its own
		// attributes, such as the mode, from them.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view is scrolled to its very top. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setRefreshing() {
		mRefreshing = true;
		mHeader.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	private boolean canPull() {
		return mMode == Mode.PULL_FROM_START && !mRefreshing && isReadyForPullStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mBeingDragged = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mBeingDragged) {
			mBeingDragged = ev.getY() - mDownY > mTouchSlop && canPull();
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			return canPull();
		}
		if (action == MotionEvent.ACTION_MOVE && !mBeingDragged) {
			mBeingDragged = ev.getY() - mDownY > mTouchSlop && canPull();
		}
		if (!mBeingDragged) {
			return false;
		}
		// The view follows the finger at half speed.
		float offset = Math.max(0f, ev.getY() - mDownY) / 2;
		if (action == MotionEvent.ACTION_MOVE) {
			mRefreshableView.setTranslationY(offset);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mBeingDragged = false;
			mRefreshableView.setTranslationY(0f);
			if (action == MotionEvent.ACTION_UP && offset >= mPullThreshold) {
				setRefreshing();
			}
		}
		return true;
	}
}
