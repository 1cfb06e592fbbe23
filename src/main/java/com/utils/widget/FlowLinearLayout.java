/*
 * A LinearLayout that ignores its orientation and wraps children into rows: onMeasure measures
 * every child and runs flow without placing anything to get the total height and mWidestRow, then
 * onLayout runs flow again with the final width to place them.
 */
package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 子View从左到右排列，一行放不下时换到下一行，高度为各行之和
 */
public class FlowLinearLayout extends LinearLayout {
    private int mWidestRow;

    public FlowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width allows one endless row; otherwise the limit is the given size minus
        // horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, childHeightSpec);
        }
        int height = flow(maxWidth, false);
        setMeasuredDimension(resolveSize(mWidestRow + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 按行排列子View，layout为false时只计算，返回总高度
     */
    private int flow(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        mWidestRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps a child wider than the limit on its own row instead of opening an empty
            // row first. With a limit of 100 and widths 40, 40, 40 at heights 10, 20, 15, the
            // first two share row one (x reaches 80, height 20), the third wraps to y = 20, so
            // flow returns 20 + 15 = 35 and mWidestRow is 80.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            mWidestRow = Math.max(mWidestRow, x);
        }
        return y + rowHeight;
    }
}
