// Stand-in for the app's round image widget (com.brivirix.widget): an ImageView drawn clipped to a
// circle. The drawable is kept as given; the rounding happens only when drawing.
package com.brivirix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private final Path mCircle = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mCircle.reset();
		mCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		int saved = canvas.save();
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
