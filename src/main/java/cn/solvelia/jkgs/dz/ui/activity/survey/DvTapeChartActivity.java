/*
 * Feeds the shared chart screen with waist readings: each AppZjTape gives one value to plot, its
 * measuring date, and the measurement as label text.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjTape;

import java.util.Date;

/**
 * Chart of the member's waist readings.
 */
public class DvTapeChartActivity extends DvChartActivity<AppZjTape> {

	public DvTapeChartActivity() {
		super("tape", "tape", AppZjTape.class, R.string.tape_chart_title, R.string.tape_y_title);
	}

	@Override
	protected double[] getValues(AppZjTape reading) {
		return new double[] { reading.getTape().doubleValue() };
	}

	@Override
	protected Date getMeterdate(AppZjTape reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjTape reading) {
		// toPlainString keeps the decimal out of exponent form, so the label always reads as a
		// plain number.
		return reading.getTape().toPlainString();
	}
}
