/*
 * Reads device state: whether the active network is connected, whether it is Wi-Fi, and the screen
 * size in pixels. Both network checks go through getActiveNetworkInfo, which answers null when
 * there is no connectivity service or no active network.
 */
package cn.solvelia.jkgs.dz.util.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class SystemInfoUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isWifiNetWork(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Mobile data or any other network type answers false, even while connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The screen size in pixels: "w" width, "h" height (Integer).
	 */
	public static Map<String, Object> getDisplay(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Map<String, Object> display = new HashMap<String, Object>();
		display.put("w", metrics.widthPixels);
		display.put("h", metrics.heightPixels);
		return display;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager yields null, which both callers treat as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
