// Stand-in for the Baidu map SDK (not served by any registry): a bubble over a point of the map.
// While shown it is one of the map's overlays. No renderer hit-tests taps here, so tap(int)
// stands for a finger on one part of the bubble.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mMapView;
	private final PopupClickListener mListener;
	private Bitmap[] mBitmaps;
	private GeoPoint mPoint;
	private int mYOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mMapView = mapView;
		mListener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		showPopup(new Bitmap[] { bitmap }, point, yOffset);
	}

	/** bitmaps: the parts of the bubble, left to right, above the point by yOffset pixels. */
	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		mBitmaps = bitmaps;
		mPoint = point;
		mYOffset = yOffset;
		if (!mMapView.getOverlays().contains(this)) {
			mMapView.getOverlays().add(this);
		}
	}

	public void hidePop() {
		mBitmaps = null;
		mMapView.getOverlays().remove(this);
	}

	/** A tap on part index of the shown bubble, as the map reports it to the listener. */
	public void tap(int index) {
		if (mBitmaps != null && index < mBitmaps.length && mListener != null) {
			mListener.onClickedPopup(index);
		}
	}
}
