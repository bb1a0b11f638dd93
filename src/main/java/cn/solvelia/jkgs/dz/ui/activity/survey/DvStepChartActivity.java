/*
 * Feeds the shared chart screen with step counts: each AppZjStep gives one value to plot, its
 * measuring date, and the count as label text.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjStep;

import java.util.Date;

/**
 * Chart of the member's step counts.
 */
public class DvStepChartActivity extends DvChartActivity<AppZjStep> {

	public DvStepChartActivity() {
		super("step", "step", AppZjStep.class, R.string.step_chart_title, R.string.step_y_title);
	}

	@Override
	protected double[] getValues(AppZjStep reading) {
		// One-element array: each reading adds exactly one value to the chart.
		return new double[] { reading.getStep() };
	}

	@Override
	protected Date getMeterdate(AppZjStep reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjStep reading) {
		return String.valueOf(reading.getStep());
	}
}
