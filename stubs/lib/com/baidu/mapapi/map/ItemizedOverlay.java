// Stand-in for the Baidu map SDK (not served by any registry): a layer of markers. It keeps its
// items; a tap at a point goes to the nearest marker within a marker's size at the current zoom.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** Size of a marker on screen, in pixels. */
	private static final int MARKER_PIXELS = 32;

	private final ArrayList<Item> mItems = new ArrayList<Item>();
	private final Drawable mDefaultMarker;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public void removeAll() {
		mItems.clear();
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	public ArrayList<Item> getAllItem() {
		return mItems;
	}

	/** Called with the index of the tapped marker; true consumes the tap. */
	protected boolean onTap(int index) {
		return false;
	}

	/** A tap on the map at pt: hands the nearest marker under it to onTap(int). */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		double reach = MARKER_PIXELS * mapView.getController().microdegreesPerPixel();
		int nearest = -1;
		double best = reach;
		for (int i = 0; i < mItems.size(); i++) {
			GeoPoint p = mItems.get(i).getPoint();
			double d = Math.hypot(p.getLatitudeE6() - pt.getLatitudeE6(), p.getLongitudeE6() - pt.getLongitudeE6());
			if (d <= best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (Item item : mItems) {
			min = Math.min(min, item.getPoint().getLatitudeE6());
			max = Math.max(max, item.getPoint().getLatitudeE6());
		}
		return mItems.isEmpty() ? 0 : max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (Item item : mItems) {
			min = Math.min(min, item.getPoint().getLongitudeE6());
			max = Math.max(max, item.getPoint().getLongitudeE6());
		}
		return mItems.isEmpty() ? 0 : max - min;
	}
}
