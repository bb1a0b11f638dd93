// Stand-in for the Baidu map SDK (not served by any registry). Baidu's map data and routing are not
// rebuilt: routes are computed from the two points (a driving or walking route goes along the
// meridian, then along the parallel; a transit plan boards at the stop nearest the start and
// alights at the stop nearest the end), and places come from the small table below. Answers
// reach the listener on the main thread, as the SDK's do.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKSearch {
	/** MKEvent.ERROR_RESULT_NOT_FOUND. */
	static final int ERROR_RESULT_NOT_FOUND = 100;
	/** A transit plan walks at most this far, in metres, to or from a stop. */
	private static final double MAX_WALK_TO_STOP = 2000;

	/** Kind, name, address, latitude, longitude. */
	private static final String[][] PLACES = {
			{ "药店", "鼓山大药房", "福州市晋安区鼓山镇鼓山路", "26.0655", "119.3820" },
			{ "药店", "王庄惠民药店", "福州市晋安区王庄街道福新中路", "26.0745", "119.3318" },
			{ "药店", "茶园百姓大药房", "福州市晋安区茶园街道六一北路", "26.0840", "119.3260" },
			{ "药店", "长乐机场药店", "福州市长乐区漳港街道", "25.9350", "119.6630" },
			{ "银行", "中国工商银行王庄支行", "福州市晋安区王庄街道福新中路", "26.0770", "119.3290" },
			{ "银行", "中国建设银行茶园支行", "福州市晋安区茶园街道六一北路", "26.0880", "119.3215" },
			{ "银行", "中国银行鼓山支行", "福州市晋安区鼓山镇鼓山路", "26.0690", "119.3900" },
			{ "公交站", "王庄站", "福新中路", "26.0790", "119.3280" },
			{ "公交站", "茶园站", "六一北路", "26.0850", "119.3245" },
			{ "公交站", "象园站", "连江中路", "26.0748", "119.3428" },
			{ "公交站", "鼓山站", "鼓山路", "26.0670", "119.3830" } };

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;
	private int mDrivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		mDrivingPolicy = policy;
		return 0;
	}

	/** Places of that kind (or with it in their name) within radius metres, nearest first. */
	public int poiSearchNearBy(String key, GeoPoint center, int radius) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (String[] place : PLACES) {
			GeoPoint pt = point(place);
			double d = distance(center, pt);
			if ((place[0].equals(key) || place[1].contains(key)) && d <= radius) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = place[1];
				poi.address = place[2];
				poi.pt = pt;
				int i = 0;
				while (i < pois.size() && distance(center, pois.get(i).pt) <= d) {
					i++;
				}
				pois.add(i, poi);
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pois.isEmpty()) {
					mListener.onGetPoiResult(null, 0, ERROR_RESULT_NOT_FOUND);
				} else {
					mListener.onGetPoiResult(new MKPoiResult(pois), 0, 0);
				}
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		final MKRoute route = route(start, end, "行驶");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (route == null) {
					mListener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					mListener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, new MKRoutePlan(route)), 0);
				}
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		final MKRoute route = route(start, end, "步行");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (route == null) {
					mListener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					mListener.onGetWalkingRouteResult(new MKWalkingRouteResult(start, new MKRoutePlan(route)), 0);
				}
			}
		});
		return 0;
	}

	/** The stops are all in one city, so the city is not looked at. */
	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		MKRoute found = null;
		if (start != null && end != null && start.pt != null && end.pt != null) {
			String[] on = nearestStop(start.pt);
			String[] off = nearestStop(end.pt);
			if (on != off && distance(start.pt, point(on)) <= MAX_WALK_TO_STOP
					&& distance(end.pt, point(off)) <= MAX_WALK_TO_STOP) {
				found = new MKRoute();
				found.addStep(new MKStep(start.pt, "起点"));
				found.addStep(new MKStep(point(on), "步行" + length(distance(start.pt, point(on))) + "到"
						+ on[1] + "上车，乘公交车到" + off[1]));
				found.addStep(new MKStep(point(off), "在" + off[1] + "下车，步行"
						+ length(distance(point(off), end.pt)) + "到达终点"));
				found.addStep(new MKStep(end.pt, "终点"));
			}
		}
		final MKRoute plan = found;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (plan == null) {
					mListener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
				} else {
					mListener.onGetTransitRouteResult(new MKTransitRouteResult(start, new MKTransitRoutePlan(plan)), 0);
				}
			}
		});
		return 0;
	}

	/** North or south to the end's latitude, then east or west to it; null without both points. */
	private static MKRoute route(MKPlanNode start, MKPlanNode end, String verb) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		GeoPoint corner = new GeoPoint(end.pt.getLatitudeE6(), start.pt.getLongitudeE6());
		MKRoute route = new MKRoute();
		String first = "从起点出发，";
		if (corner.getLatitudeE6() != start.pt.getLatitudeE6()) {
			route.addStep(new MKStep(start.pt, first + "向" + (corner.getLatitudeE6() > start.pt.getLatitudeE6() ? "北" : "南")
					+ verb + length(distance(start.pt, corner))));
			first = "";
		}
		if (corner.getLongitudeE6() != end.pt.getLongitudeE6()) {
			route.addStep(new MKStep(corner, first + "向" + (end.pt.getLongitudeE6() > corner.getLongitudeE6() ? "东" : "西")
					+ verb + length(distance(corner, end.pt))));
		}
		route.addStep(new MKStep(end.pt, "到达终点"));
		return route;
	}

	private static String[] nearestStop(GeoPoint pt) {
		String[] nearest = null;
		for (String[] place : PLACES) {
			if ("公交站".equals(place[0]) && (nearest == null || distance(pt, point(place)) < distance(pt, point(nearest)))) {
				nearest = place;
			}
		}
		return nearest;
	}

	private static GeoPoint point(String[] place) {
		return new GeoPoint((int) (Double.parseDouble(place[3]) * 1E6), (int) (Double.parseDouble(place[4]) * 1E6));
	}

	/** Metres between two points (flat-earth approximation, good for a city). */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat = (a.getLatitudeE6() + b.getLatitudeE6()) / 2e6;
		double dy = (a.getLatitudeE6() - b.getLatitudeE6()) / 1e6 * 110540;
		double dx = (a.getLongitudeE6() - b.getLongitudeE6()) / 1e6 * 111320 * Math.cos(Math.toRadians(lat));
		return Math.hypot(dx, dy);
	}

	private static String length(double metres) {
		return metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000);
	}
}
