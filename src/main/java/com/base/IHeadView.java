/*
 * Lets a fragment expose its header view and that view's height.
 */
package com.base;

import android.view.View;

/**
 * 标记某个fragment有相应的headview，用于在tab懒加载时，requestParentViewInfo使用
 * 
 * 
 */
public interface IHeadView {
	public int getHeadViewHeight();

	public View getHeadView();
}
