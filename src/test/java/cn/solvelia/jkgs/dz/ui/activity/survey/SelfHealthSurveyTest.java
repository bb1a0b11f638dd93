/*
 * Covers the self-health readings: a kind is chosen from the menu, entered and checked in
 * SelfHealthSurveyAddActivity, stored in the "readings" array of the server's "health" data, and
 * listed by the chart activity of that kind. The menu passes the kind as the "type" extra, and
 * form() does the same directly. A successful save shows a toast, finishes the form and starts the
 * chart, which loads after a server reply. The range buttons of the chart reload it for a wider
 * period. readings() and last() read the store directly to check what a save wrote.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A self-health reading is entered for one of the nine kinds, stored for the member and
 * shown in the chart of that kind, by date range.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHealthSurveyTest {
	/**
	 * Computed once when the class loads, in the same form the date picker writes, so saved
	 * readings and chart times can be compared as text.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
	}

	@Test
	public void bmiReadingIsSavedAndCharted() {
		// As the home page, the turntable and the health community open it: no extras.
		SelfHealthSurveyActivity menu = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				SelfHealthSurveyActivity.class));
		click(menu, R.id.survey_bmi);
		Intent intent = TestSupport.waitForStarted(menu);
		assertEquals("bmi", intent.getStringExtra("type"));
		SelfHealthSurveyAddActivity add = TestSupport.launch(intent);
		// The BMI form shows the height row and hides the glucose-kind row.
		assertEquals(View.VISIBLE, add.findViewById(R.id.rl_bmi_height).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.rl_bg).getVisibility());
		fill(add, "08:30");
		type(add, R.id.et_survey_bmi_height, "170");
		// BMI is 65 / 1.70² = 65 / 2.89 ≈ 22.49, which the chart shows rounded to 22.5.
		type(add, R.id.et_survey_bmi_bw, "65");
		click(add, R.id.btn_save);
		TestSupport.waitForReply();
		assertEquals(add.getString(R.string.survey_add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		DvFatChartActivity chart = TestSupport.launch(TestSupport.waitForStarted(add));
		TestSupport.waitForReply();
		ListAdapter rows = list(chart);
		assertEquals(1, rows.getCount());
		assertEquals("BMI(kg/m²)：22.5", row(rows, 0).get("value"));
		assertEquals(TODAY + " 08:30", row(rows, 0).get("time"));
		JSONObject stored = last(readings());
		// A BMI form stores its reading under kind "fat", which is why the fat chart opens.
		assertEquals("fat", stored.getString("kind"));
		assertEquals("3502002000001", stored.getString("logicid"));
		// The stored time has seconds ":00" appended to the picked minutes.
		assertEquals(TODAY + " 08:30:00", stored.getString("meterdate"));

		// 添加 replaces the chart with the form of its kind.
		click(chart, R.id.btn_add);
		assertEquals("bmi", TestSupport.waitForStarted(chart).getStringExtra("type"));
		assertTrue(chart.isFinishing());
	}

	@Test
	public void emptyOrOutOfRangeReadingsAreRefused() {
		// Each save press reports only the first failing check. The order is date, then an empty
		// systolic value, then systolic range (310 refused), then diastolic range (15 refused
		// while systolic is 120).
		SelfHealthSurveyAddActivity add = form("bp");
		click(add, R.id.btn_save);
		assertEquals(add.getString(R.string.survey_rq_notnull), ShadowToast.getTextOfLatestToast());
		fill(add, "21:05");
		click(add, R.id.btn_save);
		assertEquals(add.getString(R.string.survey_bp_ss_notnull), ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_survey_bp_ss, "310");
		click(add, R.id.btn_save);
		assertEquals(add.getString(R.string.survey_bp_ss_range), ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_survey_bp_ss, "120");
		type(add, R.id.et_survey_bp_sz, "15");
		click(add, R.id.btn_save);
		assertEquals(add.getString(R.string.survey_bp_sz_range), ShadowToast.getTextOfLatestToast());

		SelfHealthSurveyAddActivity bg = form("bg");
		fill(bg, "07:00");
		type(bg, R.id.et_survey_bg, "0");
		click(bg, R.id.btn_save);
		assertEquals(bg.getString(R.string.survey_bg_range), ShadowToast.getTextOfLatestToast());
		// Both glucose refusals show the same text. Clearing the toasts makes the second assertion
		// prove that a new toast was shown.
		ShadowToast.reset();
		// A lone "." is not a number and is refused with the same range message as 0.
		type(bg, R.id.et_survey_bg, ".");
		click(bg, R.id.btn_save);
		assertEquals(bg.getString(R.string.survey_bg_range), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		assertNull(shadowOf(bg).getNextStartedActivity());
		// Refused saves start no chart and write nothing, so the count stays at the 5 readings the
		// store is expected to hold already.
		assertEquals(5, readings().size());
	}

	@Test
	public void glucoseKindIsSavedWithTheReading() {
		SelfHealthSurveyAddActivity add = form("bg");
		click(add, R.id.rl_bg_type);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		assertEquals("餐后血糖", ((TextView) add.findViewById(R.id.bg_type)).getText().toString());
		fill(add, "12:40");
		type(add, R.id.et_survey_bg, "8.4");
		click(add, R.id.btn_save);
		TestSupport.waitForReply();
		assertEquals("Post Meal", last(readings()).getString("clzt"));

		DvBgChartActivity chart = TestSupport.launch(TestSupport.waitForStarted(add));
		TestSupport.waitForReply();
		ListAdapter rows = list(chart);
		// The chart also shows a 5.6 fasting reading already held for the member, alongside the
		// new 8.4 one.
		assertEquals(2, rows.getCount());
		assertEquals("血糖(mmol/L)：5.6 空腹血糖", row(rows, 0).get("value"));
		assertEquals("血糖(mmol/L)：8.4 餐后血糖", row(rows, 1).get("value"));
	}

	@Test
	public void chartListsTheMembersReadingsOfTheChosenRange() {
		// Opened with no extras, the chart uses its default weekly range.
		DvBgChartActivity chart = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				DvBgChartActivity.class));
		TestSupport.waitForReply();
		// lisi's reading of yesterday is not zhangsan's; his reading of 20 days ago is out of the week.
		assertEquals(1, list(chart).getCount());
		assertEquals(View.GONE, chart.findViewById(R.id.tv_empty).getVisibility());
		// The month range takes in the 7.9 reading from 20 days ago, which becomes row 0.
		click(chart, R.id.month_btn);
		TestSupport.waitForReply();
		ListAdapter rows = list(chart);
		assertEquals(2, rows.getCount());
		assertEquals("血糖(mmol/L)：7.9 餐后血糖", row(rows, 0).get("value"));
	}

	@Test
	public void backFromTheFormOpensTheChartOfItsKindWhichSaysWhenEmpty() {
		SelfHealthSurveyAddActivity add = form("step");
		// Back on the form starts the chart of the form's kind, here the step chart, instead of
		// only closing.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent intent = TestSupport.waitForStarted(add);
		assertEquals(DvStepChartActivity.class.getName(), intent.getComponent().getClassName());
		DvStepChartActivity chart = TestSupport.launch(intent);
		TestSupport.waitForReply();
		// With no step readings the list is empty and tv_empty is shown. It stays shown after
		// widening to the year range.
		assertEquals(0, list(chart).getCount());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.tv_empty).getVisibility());
		click(chart, R.id.year_btn);
		TestSupport.waitForReply();
		assertEquals(View.VISIBLE, chart.findViewById(R.id.tv_empty).getVisibility());
	}

	private static SelfHealthSurveyAddActivity form(String kind) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfHealthSurveyAddActivity.class);
		// Passes the kind as the "type" extra, as the menu does.
		intent.putExtra("type", kind);
		return TestSupport.launch(intent);
	}

	/** Date and time as the pickers write them. */
	private static void fill(Activity add, String time) {
		// The date is always TODAY, so a saved reading falls inside the chart's default range.
		type(add, R.id.et_survey_time, TODAY);
		type(add, R.id.et_survey_timepicker, time);
	}

	private static ListAdapter list(Activity chart) {
		return ((ListView) chart.findViewById(R.id.lv_data)).getAdapter();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(ListAdapter rows, int i) {
		// Chart rows are maps with "value" and "time" keys, hence the unchecked cast.
		return (Map<String, String>) rows.getItem(i);
	}

	private static JSONArray readings() {
		// All kinds share this one array and are told apart by their "kind" field.
		return TestSupport.server().store().data("health").getJSONArray("readings");
	}

	private static JSONObject last(JSONArray array) {
		// A save appends, so the last entry is the reading just stored.
		return array.getJSONObject(array.size() - 1);
	}
}
