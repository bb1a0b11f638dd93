/*
 * Supplies weight readings to the shared chart screen under "bw", with one value and one line for
 * each reading.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjBw;

import java.util.Date;

/**
 * Chart of the member's weight readings.
 */
public class DvBwChartActivity extends DvChartActivity<AppZjBw> {

	public DvBwChartActivity() {
		super("bw", "bw", AppZjBw.class, R.string.bw_chart_title, R.string.bw_y_title);
	}

	@Override
	protected double[] getValues(AppZjBw reading) {
		return new double[] { reading.getWeight().doubleValue() };
	}

	@Override
	protected Date getMeterdate(AppZjBw reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjBw reading) {
		// toPlainString writes the weight in plain digits with no exponent, which is how the list
		// shows it.
		return reading.getWeight().toPlainString();
	}
}
