/*
 * Feeds the shared chart screen with heart-rate readings: each AppZjEcg gives one value to plot,
 * its measuring date, and the same rate as label text.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjEcg;

import java.util.Date;

/**
 * Chart of the member's heart rate readings.
 */
public class DvEcgChartActivity extends DvChartActivity<AppZjEcg> {

	public DvEcgChartActivity() {
		// Passes two strings, the reading class and the chart title and y-axis label resources to
		// the base chart.
		super("ecg", "ecg", AppZjEcg.class, R.string.ecg_chart_title, R.string.ecg_y_title);
	}

	@Override
	protected double[] getValues(AppZjEcg reading) {
		return new double[] { reading.getHeartrate() };
	}

	@Override
	protected Date getMeterdate(AppZjEcg reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjEcg reading) {
		return String.valueOf(reading.getHeartrate());
	}
}
