/*
 * Stand-in for the Tencent raster map view: no tiles, a plain grid that pans with the finger around
 * a centre pin. A drag moves the centre, which getMapCenter reads back.
 */
package com.tencent.mapsdk.raster.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;

public class MapView extends View {
	private static final int GRID = 64;
	/** Zoom level as on web maps (0 = whole world in 256 px). */
	private static final int ZOOM = 15;

	private double latitude = 39.9087;
	private double longitude = 116.3975;
	private float lastX, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The map itself: the centre calls are on this view. */
	public MapView getMap() {
		// The SDK returns a separate TencentMap object here, not the view itself.
		return this;
	}

	public LatLng getMapCenter() {
		return new LatLng(latitude, longitude);
	}

	public void setCenter(LatLng center) {
		latitude = center.getLatitude();
		longitude = center.getLongitude();
		invalidate();
	}

	/** Degrees of longitude per pixel. */
	private double degreesPerPixel() {
		// Uses the fixed ZOOM, so the map never zooms; the SDK's map zooms by pinch and by its
		// zoom calls.
		return 360.0 / (256L << ZOOM);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only one-finger drags move the map; the SDK's view also pinch-zooms and flings.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			double d = degreesPerPixel();
			longitude -= (event.getX() - lastX) * d;
			latitude += (event.getY() - lastY) * d * Math.cos(Math.toRadians(latitude));
			invalidate();
			break;
		default:
			return super.onTouchEvent(event);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		double d = degreesPerPixel();
		// Grid lines sit at whole multiples of GRID pixels in map coordinates, so they move with the centre.
		float ox = (float) ((getWidth() / 2 - longitude / d) % GRID);
		float oy = (float) ((getHeight() / 2 + latitude / (d * Math.cos(Math.toRadians(latitude)))) % GRID);
		paint.setColor(0xFFD0CCC0);
		for (float x = ox - GRID; x < getWidth(); x += GRID) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = oy - GRID; y < getHeight(); y += GRID) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		paint.setColor(0xFFE04040);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, 10, paint);
	}
}
