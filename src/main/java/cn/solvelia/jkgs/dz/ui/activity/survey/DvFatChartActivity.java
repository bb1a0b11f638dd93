package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjFat;

import java.util.Date;

/**
 * Chart of the member's BMI, which the server works out from the height and weight entered on
 * the BMI form.
 */
public class DvFatChartActivity extends DvChartActivity<AppZjFat> {

	public DvFatChartActivity() {
		super("fat", "bmi", AppZjFat.class, R.string.bmi_chart_title, R.string.bmi_y_title);
	}

	@Override
	protected double[] getValues(AppZjFat reading) {
		return new double[] { reading.getBmi().doubleValue() };
	}

	@Override
	protected Date getMeterdate(AppZjFat reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjFat reading) {
		return reading.getBmi().toPlainString();
	}
}
