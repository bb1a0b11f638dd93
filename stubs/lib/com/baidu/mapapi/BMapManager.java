// Stand-in for the Baidu map SDK (not served by any registry). The SDK's engine (key check, map
// data, network) is not rebuilt: the manager only keeps the key and the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private String mKey;
	private MKGeneralListener mListener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		mKey = key;
		mListener = listener;
		return true;
	}
}
