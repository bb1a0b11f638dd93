// Stand-in for the Baidu map SDK (not served by any registry): a route as a list of steps.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	private final List<MKStep> mSteps = new ArrayList<MKStep>();

	void addStep(MKStep step) {
		mSteps.add(step);
	}

	public int getNumSteps() {
		return mSteps.size();
	}

	public MKStep getStep(int index) {
		return mSteps.get(index);
	}
}
