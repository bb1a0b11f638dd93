// Stand-in for the Baidu location SDK (not served by any registry). A device's position is not
// rebuilt here: the client reports one fixed position, set by the system property
// "baidu.location" ("latitude,longitude" in degrees), by default a point in Fuzhou's Jin'an district.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the fixed position to its listeners on the main thread: once on start, then every scan
 * span until stopped.
 */
public class LocationClient {
	private static final String DEFAULT_POSITION = "26.0800,119.3300";
	private static final float RADIUS = 10f;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			String[] position = System.getProperty("baidu.location", DEFAULT_POSITION).split(",");
			BDLocation location = new BDLocation(Double.parseDouble(position[0].trim()),
					Double.parseDouble(position[1].trim()), RADIUS, 0f);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.mScanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.mScanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mFix);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mFix);
	}
}
