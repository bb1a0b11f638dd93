/*
 * Covers the management statistics screens, each opened from a row of the main management screen.
 * Each screen shows per-organisation counts as a chart and, after a switch, as a list. The open
 * helper waits until the list adapter is set, which marks the first reply. Only then do the tests
 * switch views, choose an organisation through a result-returning picker, or change the start date
 * and confirm to reload.
 */
package cn.solvelia.jkgs.dz.ui.activity.management;

import static cn.solvelia.jkgs.dz.FamilyAreaSupport.row;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.start;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.text;
import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settlements, outpatient visits and referrals per organisation over dates, as a bar chart and
 * a list; picking an organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class MagMainActivityTest {

	@Test
	public void settlementsOfTheLastMonthPerCentreThenOfOnePicked() {
		Activity zjjs = open(R.id.rl_common_diseases);
		assertEquals("诊间结算", text(zjjs, R.id.tv_title));
		// The drawn chart is the first child of the chart container.
		assertTrue(((LinearLayout) zjjs.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
		// btn_data swaps the chart for the list: the list becomes visible and the chart is gone.
		click(zjjs, R.id.btn_data);
		assertEquals(View.VISIBLE, zjjs.findViewById(R.id.lv_survey_zjjs).getVisibility());
		assertEquals(View.GONE, zjjs.findViewById(R.id.chart).getVisibility());
		// Without a chosen organisation, the list has six rows.
		assertEquals(6, rows(zjjs));
		assertEquals("米市巷街道社区卫生服务中心", text(row(zjjs, R.id.lv_survey_zjjs, 0), R.id.tv_orgname));
		assertEquals("99人次", text(row(zjjs, R.id.lv_survey_zjjs, 0), R.id.tv_times));

		click(zjjs, R.id.rl_select_org);
		Activity orgs = TestSupport.launch(shadowOf(zjjs).getNextStartedActivityForResult().intent);
		// Row 3 of the organisation list is picked, and the picker's result is handed back so the
		// chosen name shows before confirming.
		shadowOf((ListView) orgs.findViewById(R.id.lv_address)).performItemClick(3);
		TestSupport.returnResult(zjjs, orgs);
		assertEquals("大关上塘街道社区卫生服务中心", text(zjjs, R.id.tv_orgname));
		// Confirming refetches for the chosen organisation only, which leaves one row.
		click(zjjs, R.id.ib_confirm);
		TestSupport.waitForReply();
		assertEquals(1, rows(zjjs));
		assertEquals("141人次", text(row(zjjs, R.id.lv_survey_zjjs, 0), R.id.tv_times));
	}

	@Test
	public void visitsAndReferralsFollowTheDatesAndOrganisation() {
		Activity mzjz = open(R.id.rl_mag_mzjz);
		assertEquals("门诊就诊", text(mzjz, R.id.tv_title));
		assertEquals("375人次", text(row(mzjz, R.id.lv_survey_zjjs, 0), R.id.tv_times));
		// The start date is moved to fifteen days back, and after confirming, the first row's
		// count changes, so the query follows the typed dates.
		from(mzjz, -15);
		click(mzjz, R.id.ib_confirm);
		TestSupport.waitForReply();
		assertEquals(6, rows(mzjz));
		assertEquals("245人次", text(row(mzjz, R.id.lv_survey_zjjs, 0), R.id.tv_times));

		Activity sxzz = open(R.id.rl_disease_library);
		assertEquals("双向转诊", text(sxzz, R.id.tv_title));
		assertEquals("9人次", text(row(sxzz, R.id.lv_survey_zjjs, 0), R.id.tv_times));
		from(sxzz, -60);
		click(sxzz, R.id.ib_confirm);
		TestSupport.waitForReply();
		assertEquals("14人次", text(row(sxzz, R.id.lv_survey_zjjs, 0), R.id.tv_times));
	}

	/**
	 * The management screen, then the chart screen its row opens, with its first reply.
	 */
	private static Activity open(int rowId) {
		// Each call starts its own main screen before clicking the given row.
		MagMainActivity main = start("zhangsan", "123456", MagMainActivity.class);
		click(main, rowId);
		final Activity chart = TestSupport.launch(TestSupport.waitForStarted(main));
		// getAdapter stays null until the first reply fills the list, and rows() would throw
		// before then, so the wait checks for an adapter.
		TestSupport.waitFor("the first reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) chart.findViewById(R.id.lv_survey_zjjs)).getAdapter() != null;
			}
		});
		return chart;
	}

	/**
	 * Counts the adapter's rows; the adapter must already be set, which open ensures.
	 */
	private static int rows(Activity chart) {
		return ((ListView) chart.findViewById(R.id.lv_survey_zjjs)).getAdapter().getCount();
	}

	/**
	 * Sets the start date, days from today, as the date picker would.
	 */
	private static void from(Activity chart, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		type(chart, R.id.tv_start_year, String.valueOf(day.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based, so one is added before the month is typed.
		type(chart, R.id.tv_start_month, String.valueOf(day.get(Calendar.MONTH) + 1));
		type(chart, R.id.tv_start_day, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
	}
}
