// Stand-in for the Baidu map SDK (not served by any registry): one plan of a driving or walking search; the stand-in's plans hold one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute mRoute;

	MKRoutePlan(MKRoute route) {
		mRoute = route;
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index);
		}
		return mRoute;
	}
}
