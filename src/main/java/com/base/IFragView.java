/*
 * Lets a fragment expose its view and that view's height for lazy-loading tabs.
 */
package com.base;

import android.view.View;

/**
 * 标记某个fragment有相应的view，用于tab懒加载时，requestParentViewInfo获取父 RL布局的高度(去掉headview)
 * 只是标记，没太大作用，例如ActCommoditylist的父RL(RL包裹LinearLayout，C2C在中间，RL高)
 * 
 * 
 */
public interface IFragView {
    int getFragViewHeight();

    View getFragView();
}
