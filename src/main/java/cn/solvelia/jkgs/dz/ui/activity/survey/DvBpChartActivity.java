/*
 * Supplies blood pressure readings to the shared chart screen, under the kind and type "bp". Each
 * reading gives two values, systolic then diastolic, drawn as the first (red) and second (blue)
 * lines. The list shows the reading as, for example, 120/80.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjBp;

import java.util.Date;

/**
 * Chart of the member's blood pressure: systolic and diastolic, one line each.
 */
public class DvBpChartActivity extends DvChartActivity<AppZjBp> {

	public DvBpChartActivity() {
		super("bp", "bp", AppZjBp.class, R.string.bp_chart_title, R.string.bp_y_title);
	}

	@Override
	protected double[] getValues(AppZjBp reading) {
		return new double[] { reading.getSbp(), reading.getDbp() };
	}

	@Override
	protected Date getMeterdate(AppZjBp reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjBp reading) {
		return reading.getSbp() + "/" + reading.getDbp();
	}
}
