// Stand-in for the Baidu map SDK (not served by any registry). The map renderer is not rebuilt:
// the view draws nothing and keeps its overlays, its controller (centre and zoom) and its touch
// listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private MKMapTouchListener mTouchListener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	/** The SDK's own spelling. */
	public void regMapTouchListner(MKMapTouchListener listener) {
		mTouchListener = listener;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void refresh() {
		invalidate();
	}

	public void destroy() {
		mOverlays.clear();
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
