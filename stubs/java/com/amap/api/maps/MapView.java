// Stand-in for the AMap map SDK's MapView: a plain view that draws its AMap's route lines and markers
// (dots with their titles) around the camera centre; no map tiles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class MapView extends View {

	/** Pixels per degree, about 5 m a pixel. */
	private static final float SCALE = 22000f;

	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These are empty here, unlike the SDK's MapView, which must get the activity's lifecycle
	 * calls to create, resume, pause and free its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (map.center == null) {
			return;
		}
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
		paint.setStrokeWidth(6);
		paint.setColor(Color.rgb(0x33, 0x99, 0xff));
		for (List<LatLng> line : map.polylines) {
			for (int i = 1; i < line.size(); i++) {
				canvas.drawLine(x(line.get(i - 1)), y(line.get(i - 1)), x(line.get(i)), y(line.get(i)), paint);
			}
		}
		for (Marker m : map.markers) {
			float x = x(m.getPosition()), y = y(m.getPosition());
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, 10, paint);
			if (m.isInfoWindowShown()) {
				paint.setColor(Color.BLACK);
				canvas.drawText(m.getTitle(), x + 14, y, paint);
				if (m.getSnippet() != null) {
					canvas.drawText(m.getSnippet(), x + 14, y + paint.getTextSize(), paint);
				}
			}
		}
	}

	private float x(LatLng p) {
		return getWidth() / 2f + (float) (p.longitude - map.center.longitude) * SCALE;
	}

	private float y(LatLng p) {
		return getHeight() / 2f - (float) (p.latitude - map.center.latitude) * SCALE;
	}
}
