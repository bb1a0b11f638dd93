package cn.solvelia.jkgs.dz.ui.activity.survey;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppZjBg;

import java.util.Date;

/**
 * Chart of the member's blood glucose readings; the list names the kind of each (clzt, the
 * bgtype it was saved with).
 */
public class DvBgChartActivity extends DvChartActivity<AppZjBg> {

	public DvBgChartActivity() {
		super("bg", "bg", AppZjBg.class, R.string.bg_chart_title, R.string.bg_y_title);
	}

	@Override
	protected double[] getValues(AppZjBg reading) {
		return new double[] { reading.getBg().doubleValue() };
	}

	@Override
	protected Date getMeterdate(AppZjBg reading) {
		return reading.getMeterdate();
	}

	@Override
	protected String getText(AppZjBg reading) {
		return reading.getBg().toPlainString() + " " + getBgType(reading.getClzt());
	}

	/** The name of a glucose kind, as the entry form's list (bg_types) shows it. */
	private String getBgType(String clzt) {
		String[] names = getResources().getStringArray(R.array.bg_types);
		if ("Pre Meal".equals(clzt)) {
			return names[1];
		} else if ("Post Meal".equals(clzt)) {
			return names[2];
		}
		return names[0];
	}
}
