// Stand-in for the Baidu map SDK (not served by any registry): the answer of a driving search: one plan.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
	private final MKPlanNode mStart;
	private final MKRoutePlan mPlan;

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		mStart = start;
		mPlan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return mPlan;
	}

	public MKPlanNode getStart() {
		return mStart;
	}
}
