// Stand-in for the app's menu drawer library (com.brivirix.menudrawer): the drawer's state, its
// open/close animation and the listener told of every offset and state change.
package com.brivirix.menudrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class MenuDrawer extends ViewGroup {

	public interface OnDrawerStateChangeListener {
		void onDrawerStateChange(int oldState, int newState);

		/** openRatio runs from 0 (closed) to 1 (open). */
		void onDrawerSlide(float openRatio, int offsetPixels);
	}

	public static final int STATE_CLOSED = 0;
	public static final int STATE_CLOSING = 1;
	public static final int STATE_OPENING = 2;
	public static final int STATE_OPEN = 3;

	private static final int ANIMATION_MS = 300;

	private int mState = STATE_CLOSED;
	private float mOpenRatio;
	private ValueAnimator mAnimator;
	private OnDrawerStateChangeListener mListener;

	public MenuDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
		mListener = listener;
	}

	public boolean isMenuVisible() {
		return mState == STATE_OPEN || mState == STATE_OPENING;
	}

	/** Animates the menu open if it is closed (or closing), closed otherwise. */
	public void toggleMenu() {
		final boolean open = !isMenuVisible();
		if (mAnimator != null) {
			ValueAnimator running = mAnimator;
			mAnimator = null;
			running.cancel();
		}
		setState(open ? STATE_OPENING : STATE_CLOSING);
		mAnimator = ValueAnimator.ofFloat(mOpenRatio, open ? 1f : 0f);
		mAnimator.setDuration(ANIMATION_MS);
		mAnimator.addUpdateListener(animation -> setOpenRatio((Float) animation.getAnimatedValue()));
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animation == mAnimator) {
					mAnimator = null;
					setState(open ? STATE_OPEN : STATE_CLOSED);
				}
			}
		});
		mAnimator.start();
	}

	/** The menu's width: four fifths of the drawer's. */
	protected int getMenuSize() {
		return getMeasuredWidth() * 4 / 5;
	}

	/** How many pixels of the menu show now. */
	protected int getOffsetPixels() {
		return Math.round(mOpenRatio * getMenuSize());
	}

	/** Moves the views to show the menu offsetPixels wide. */
	protected abstract void onOffsetChanged(int offsetPixels);

	private void setOpenRatio(float openRatio) {
		mOpenRatio = openRatio;
		int offsetPixels = getOffsetPixels();
		onOffsetChanged(offsetPixels);
		if (mListener != null) {
			mListener.onDrawerSlide(openRatio, offsetPixels);
		}
	}

	private void setState(int state) {
		int oldState = mState;
		mState = state;
		if (mListener != null && oldState != state) {
			mListener.onDrawerStateChange(oldState, state);
		}
	}
}
