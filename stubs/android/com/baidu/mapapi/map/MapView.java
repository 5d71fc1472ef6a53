// Stand-in for the Baidu map SDK's MapView: a FrameLayout that places each marker's view at its projected point and draws the lines.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing in this stub, unlike the Baidu SDK, where MapView.onResume
	 * and onPause resume and pause the map's rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/** Web Mercator around the map's centre: 256 px for the whole world at zoom 0, doubling per level. */
	Point toScreen(LatLng p) {
		MapStatus s = map.getMapStatus();
		double scale = 256 * Math.pow(2, s.zoom) / 360;
		double x = getWidth() / 2.0 + (p.longitude - s.target.longitude) * scale;
		double y = getHeight() / 2.0 - (mercator(p.latitude) - mercator(s.target.latitude)) * scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private static double mercator(double latitude) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A marker's view stands centred above its point.
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				View v = ((Marker) overlay).view;
				Point p = toScreen(((Marker) overlay).getPosition());
				int w = v.getMeasuredWidth();
				int h = v.getMeasuredHeight();
				v.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				linePaint.setColor(line.color);
				linePaint.setStrokeWidth(line.width);
				List<LatLng> points = line.getPoints();
				for (int i = 1; i < points.size(); i++) {
					Point a = toScreen(points.get(i - 1));
					Point b = toScreen(points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
				}
			}
		}
		super.dispatchDraw(canvas);
	}
}
