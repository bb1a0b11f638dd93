// Stand-in for the Baidu map SDK (not served by any registry). The map renderer is not rebuilt:
// the view draws nothing and keeps its overlays, its controller (centre and zoom) and its touch
// listener; a tap goes to the markers at that point, else to the touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mController.mCenter != null) {
			double step = mController.microdegreesPerPixel();
			GeoPoint point = new GeoPoint(
					(int) (mController.mCenter.getLatitudeE6() - (event.getY() - getHeight() / 2f) * step),
					(int) (mController.mCenter.getLongitudeE6() + (event.getX() - getWidth() / 2f) * step));
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) mOverlays.get(i)).onTap(point, this)) {
					return true;
				}
			}
			if (mTouchListener != null) {
				mTouchListener.onMapClick(point);
			}
		}
		return true;
	}
}
