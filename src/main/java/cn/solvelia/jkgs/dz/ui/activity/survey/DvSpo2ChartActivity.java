/*
 * Feeds the shared chart screen with blood oxygen readings: each AppZjSpo2 gives one value to
 * plot, its measuring date, and the value as label text.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjSpo2;

import java.util.Date;

/**
 * Chart of the member's blood oxygen (SpO2) readings.
 */
public class DvSpo2ChartActivity extends DvChartActivity<AppZjSpo2> {

	public DvSpo2ChartActivity() {
		super("spo2", "spo2", AppZjSpo2.class, R.string.spo2_chart_title, R.string.spo2_y_title);
	}

	@Override
	protected double[] getValues(AppZjSpo2 reading) {
		return new double[] { reading.getSpo2().doubleValue() };
	}

	@Override
	protected Date getMeterdate(AppZjSpo2 reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjSpo2 reading) {
		// toPlainString keeps the decimal out of exponent form, so the label always reads as a
		// plain number.
		return reading.getSpo2().toPlainString();
	}
}
