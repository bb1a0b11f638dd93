// Stand-in for the Baidu location SDK (not served by any registry): one location fix.
package com.baidu.location;

/**
 * One fix: position in degrees, accuracy radius in metres, direction in degrees.
 */
public class BDLocation {
	private double mLatitude;
	private double mLongitude;
	private float mRadius;
	private float mDirection;

	BDLocation(double latitude, double longitude, float radius, float direction) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mDirection = direction;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	/** The SDK's own spelling. */
	public float getDerect() {
		return mDirection;
	}
}
