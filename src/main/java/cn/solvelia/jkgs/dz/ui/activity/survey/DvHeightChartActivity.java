/*
 * Feeds the shared chart screen with height readings: each AppZjHeight gives one value to plot,
 * its measuring date, and the height as label text.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjHeight;

import java.util.Date;

/**
 * Chart of the member's height readings.
 */
public class DvHeightChartActivity extends DvChartActivity<AppZjHeight> {

	public DvHeightChartActivity() {
		super("height", "height", AppZjHeight.class, R.string.height_chart_title, R.string.height_y_title);
	}

	@Override
	protected double[] getValues(AppZjHeight reading) {
		return new double[] { reading.getHeight().doubleValue() };
	}

	@Override
	protected Date getMeterdate(AppZjHeight reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjHeight reading) {
		// toPlainString keeps the decimal out of exponent form, e.g. a stored 1.7E+2 is shown as
		// "170", not "1.7E+2".
		return reading.getHeight().toPlainString();
	}
}
