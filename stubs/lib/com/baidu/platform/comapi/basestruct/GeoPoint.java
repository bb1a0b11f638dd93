// Stand-in for the Baidu map SDK (not served by any registry): a point in microdegrees.
package com.baidu.platform.comapi.basestruct;

/**
 * A geographic point in microdegrees (degrees x 1E6).
 */
public class GeoPoint {
	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
