// Stand-in for the Baidu map SDK (not served by any registry): the answer of a walking search: one plan.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
	private final MKPlanNode mStart;
	private final MKRoutePlan mPlan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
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
