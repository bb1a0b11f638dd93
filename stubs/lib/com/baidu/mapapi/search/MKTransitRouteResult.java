// Stand-in for the Baidu map SDK (not served by any registry): the answer of a transit search: one plan.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private final MKPlanNode mStart;
	private final MKTransitRoutePlan mPlan;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		mStart = start;
		mPlan = plan;
	}

	public MKTransitRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return mPlan;
	}

	public MKPlanNode getStart() {
		return mStart;
	}
}
