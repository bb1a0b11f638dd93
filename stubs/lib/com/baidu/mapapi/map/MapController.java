// Stand-in for the Baidu map SDK (not served by any registry): keeps the map's centre and zoom
// level (3-19); moves are immediate, as no renderer animates them.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;
	/** Pixels of a map tile; at zoom z the world is 256 x 2^z pixels wide. */
	static final int TILE = 256;

	private final MapView mMapView;
	GeoPoint mCenter;
	int mZoom = 12;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mCenter = point;
	}

	public int setZoom(int zoom) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		return mZoom;
	}

	/** The largest zoom level at which a span of these microdegrees fits in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int pixels = Math.min(mMapView.getWidth(), mMapView.getHeight());
		if (pixels <= 0) {
			pixels = TILE;
		}
		double span = Math.max(1, Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6)));
		setZoom((int) Math.floor(Math.log(pixels * 360e6 / (TILE * span)) / Math.log(2)));
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}

	/** Microdegrees covered by one pixel at the current zoom. */
	double microdegreesPerPixel() {
		return 360e6 / (TILE * Math.pow(2, mZoom));
	}
}
