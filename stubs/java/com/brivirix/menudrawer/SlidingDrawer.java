// Stand-in for the app's menu drawer library (com.brivirix.menudrawer): the drawer declared in
// layout act_zhuye. Child 0 is the menu, child 1 the content; the menu slides in from the left and
// pushes the content aside.
package com.brivirix.menudrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SlidingDrawer extends MenuDrawer {

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMenuSize(), MeasureSpec.EXACTLY), heightSpec);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The menu sits just left of the drawer; both children move right by the offset.
		View menu = getChildAt(0);
		menu.layout(-menu.getMeasuredWidth(), 0, 0, b - t);
		getChildAt(1).layout(0, 0, r - l, b - t);
		onOffsetChanged(getOffsetPixels());
	}

	@Override
	protected void onOffsetChanged(int offsetPixels) {
		getChildAt(0).setTranslationX(offsetPixels);
		getChildAt(1).setTranslationX(offsetPixels);
	}
}
