// Stand-in for the Baidu map SDK (not served by any registry): the own-location layer; it keeps
// the data it is given.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData mData;
	private boolean mCompass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public void enableCompass() {
		mCompass = true;
	}

	/** A tap on the own-location marker; true consumes it. */
	protected boolean dispatchTap() {
		return false;
	}
}
