/*
 * Checks the platform statistics screens for a logged-in user. open clicks a button on the report
 * main screen, launches the detail activity that it starts and waits for the reply. The detail
 * screen shows three totals and a per-organisation table. Switching to a month or a year goes
 * through an alert dialog in which item 0 is picked. The expected totals for a period come from
 * sum over the seed's "report.days", so the checks hold on any date.
 */
package cn.solvelia.jkgs.dz.ui.activity.report;

import static cn.solvelia.jkgs.dz.FamilyAreaSupport.data;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.start;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.text;
import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import com.alibaba.fastjson.JSONArray;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Platform statistics of a day, a month and a year, in total and per organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportMainActivityTest {

	@Test
	public void baseDataOfYesterdayThenOfThisYear() {
		ReportDetailActivity report = open(R.id.btn_base);
		assertEquals("基础数据", text(report, R.id.tv_title));
		assertEquals("注册人数", text(report, R.id.tv_name_one));
		// Before any period is picked, the three totals are 26, 178 and 270.
		assertEquals("26", text(report, R.id.tv_totle_one));
		assertEquals("178", text(report, R.id.tv_totle_two));
		assertEquals("270", text(report, R.id.tv_totle_three));
		TableLayout table = (TableLayout) report.findViewById(R.id.table_sat);
		// The table has six children, and the organisation rows start at index 2.
		assertEquals(6, table.getChildCount());
		TableRow first = (TableRow) table.getChildAt(2);
		assertEquals("鼓山社区", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("5", ((TextView) first.getChildAt(1)).getText().toString());

		click(report, R.id.rb_year);
		// Picks item 0 of the year dialog. The first total must then equal column 2 summed over
		// this year's seeded days, and the table keeps six children.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitForReply();
		assertEquals(String.valueOf(sum(Calendar.YEAR, 2)), text(report, R.id.tv_totle_one));
		assertEquals(6, table.getChildCount());
	}

	@Test
	public void functionUsageOfThisMonth() {
		ReportDetailActivity report = open(R.id.btn_function_used);
		assertEquals("功能使用", text(report, R.id.tv_title));
		assertEquals("咨询次数", text(report, R.id.tv_name_one));
		assertEquals("38", text(report, R.id.tv_totle_one));
		click(report, R.id.rb_month);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitForReply();
		// For the month, the first total is column 5 and the third total is column 7, each summed
		// over this month's days.
		assertEquals(String.valueOf(sum(Calendar.MONTH, 5)), text(report, R.id.tv_totle_one));
		assertEquals(String.valueOf(sum(Calendar.MONTH, 7)), text(report, R.id.tv_totle_three));
	}

	/**
	 * Logs in through FamilyAreaSupport.start, clicks the given button on the report main screen,
	 * launches the started detail activity and waits for its first reply.
	 */
	private static ReportDetailActivity open(int button) {
		ReportMainActivity main = start("zhangsan", "123456", ReportMainActivity.class);
		click(main, button);
		ReportDetailActivity report = TestSupport.launch(TestSupport.waitForStarted(main));
		TestSupport.waitForReply();
		return report;
	}

	/**
	 * The seed's counts in that column, of the days in this year (YEAR) or this month (MONTH).
	 */
	private static int sum(int period, int column) {
		// Each seeded day is an array whose index 1 is an offset in days from today, and index
		// column holds the count. For example, an offset of -1 is yesterday: it is counted for
		// MONTH only when yesterday falls in this month and year, so on the first of a month it is
		// left out.
		Calendar today = Calendar.getInstance();
		int sum = 0;
		for (Object o : data().getJSONObject("report").getJSONArray("days")) {
			JSONArray day = (JSONArray) o;
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DATE, day.getIntValue(1));
			if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& (period == Calendar.YEAR || date.get(Calendar.MONTH) == today.get(Calendar.MONTH))) {
				sum += day.getIntValue(column);
			}
		}
		return sum;
	}
}
