/*
 * Checks the doctor-rating flow against the test server. It covers the list of doctors loaded for
 * the logged-in account, filtering that list by name, and opening a rating screen from a row or
 * from a scanned code. It also covers the rating stored on submit. Rating screens are launched
 * from the intents the list screen starts. The scan helper goes through the capture screen and
 * hands its result back to the list screen. Submitted ratings are read back from the first entry
 * of the "evaluations" array in the server store's "tools" data.
 */
package cn.solvelia.jkgs.dz.ui.activity.evaluation;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.DoctorEntity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The doctors of the account's organisation, filtered by name; a doctor picked from the list
 * or scanned is rated, and the rating shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorEvaluateTest {
	/**
	 * The doctor list screen, launched and loaded anew before each test.
	 */
	private DoctorEvaluateMainActivity mMain;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
		// As the application tiles open it (ApplicationActivity, rl_evaluate_doctor).
		mMain = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluateMainActivity.class));
		// Waits for the reply, so the adapter already holds the doctors when tests count its rows.
		TestSupport.waitForReply();
	}

	@Test
	public void ratedDoctorShowsTheRatingInTheList() {
		ListView list = (ListView) mMain.findViewById(R.id.lv_doctor_list);
		assertEquals(4, list.getAdapter().getCount());
		// Clicks row 0 (王明) directly through the ListView. The started intent carries the doctor's
		// name and organisation as extras.
		list.performItemClick(null, 0, 0);
		Intent intent = TestSupport.waitForStarted(mMain);
		assertEquals("王明", intent.getStringExtra("username"));
		assertEquals("鼓山社区卫生服务中心", intent.getStringExtra("orgname"));
		DoctorEvaluateActivity rate = TestSupport.launch(intent);
		assertEquals("全科", text(rate, R.id.tv_section_name));

		// Choosing the bad rating reveals the advice box. Text typed there is sent as content, and
		// here the stored flag is "3".
		click(rate, R.id.cb_select_bad);
		assertEquals(View.VISIBLE, rate.findViewById(R.id.et_advice).getVisibility());
		type(rate, R.id.et_advice, "候诊时间太长");
		click(rate, R.id.ib_submit);
		TestSupport.waitForToast(rate.getString(R.string.evaluate_sumbit_ok));
		JSONObject stored = (JSONObject) TestSupport.server().store().data("tools").getJSONArray("evaluations").get(0);
		assertEquals("3", stored.getString("flag"));
		assertEquals("候诊时间太长", stored.getString("content"));

		// After the submit, the rating screen starts the list screen again. Launching that intent
		// and waiting reloads the list, whose first row now shows the bad-rating label.
		DoctorEvaluateMainActivity again = TestSupport.launch(TestSupport.waitForStarted(rate));
		TestSupport.waitForReply();
		ListView relisted = (ListView) again.findViewById(R.id.lv_doctor_list);
		// Builds row 0 with no recycled view, so its labels come straight from the reloaded data.
		View row = relisted.getAdapter().getView(0, null, relisted);
		assertEquals("王明", ((TextView) row.findViewById(R.id.tv_d_name)).getText().toString());
		assertEquals(again.getString(R.string.evaluate_bad), ((TextView) row.findViewById(R.id.tv_d_flag)).getText().toString());
	}

	@Test
	public void listIsFilteredByNamePrefixAndATappedRowOpensItsDoctor() {
		ListView list = (ListView) mMain.findViewById(R.id.lv_doctor_list);
		ListAdapter adapter = list.getAdapter();
		// The adapter taken before typing is the one the filter changes. Filtering is by name
		// prefix: "王" keeps two doctors, and "明" matches none even though 王明 contains it. An empty
		// query restores all four.
		type(mMain, R.id.et_search, "王");
		assertEquals(2, adapter.getCount());
		assertEquals("王丽华", ((DoctorEntity) adapter.getItem(1)).getUserName());
		type(mMain, R.id.et_search, "李");
		// With "李" typed, position 0 refers to the filtered rows, so the tap opens 李建国.
		list.performItemClick(null, 0, 0);
		assertEquals("李建国", TestSupport.waitForStarted(mMain).getStringExtra("username"));
		type(mMain, R.id.et_search, "明");
		assertEquals(0, adapter.getCount());
		type(mMain, R.id.et_search, "");
		assertEquals(4, adapter.getCount());
	}

	@Test
	public void evaluationWithoutAChoiceIsRefused() {
		// Opens the rating screen directly with only an "sn" extra, bypassing the list.
		Intent intent = new Intent(mMain, DoctorEvaluateActivity.class);
		intent.putExtra("sn", "D35011100104");
		DoctorEvaluateActivity rate = TestSupport.launch(intent);
		click(rate, R.id.ib_submit);
		assertEquals(rate.getString(R.string.please_choose), ShadowToast.getTextOfLatestToast());

		// The choices act as one group: ticking bad unticks good, and ticking the common choice
		// hides the advice box. The second tap on the common choice leaves nothing ticked, so the
		// next submit is refused again.
		click(rate, R.id.cb_select_good);
		click(rate, R.id.cb_select_bad);
		assertFalse(((CheckBox) rate.findViewById(R.id.cb_select_good)).isChecked());
		assertTrue(((CheckBox) rate.findViewById(R.id.cb_select_bad)).isChecked());
		click(rate, R.id.cb_select_comm);
		assertEquals(View.GONE, rate.findViewById(R.id.et_advice).getVisibility());
		click(rate, R.id.cb_select_comm);
		// Clears earlier toasts, so the check below reads the toast from the second submit.
		ShadowToast.reset();
		click(rate, R.id.ib_submit);
		assertEquals(rate.getString(R.string.please_choose), ShadowToast.getTextOfLatestToast());
		// No started activity shows the refused submit went no further.
		assertNull(shadowOf(rate).getNextStartedActivity());
	}

	@Test
	public void scannedDoctorIsRatedAndBadScansAreRefused() {
		// Pressing back in the scanner gives scan_false. A bare name, or a code with only the s
		// and n fields, gives the same message about wrong scanned data.
		assertEquals(mMain.getString(R.string.scan_false), scan(null));
		assertEquals("您扫扫描的信息有误!", scan("李建国"));
		assertEquals("您扫扫描的信息有误!", scan("s:D35011100103;n:李建国"));

		// A code carrying s, n, o and d fields gives no toast and starts the rating screen with sn
		// and section taken from it.
		assertNull(scan("s:D35011100103;n:李建国;o:鼓山社区卫生服务中心;d:儿科"));
		Intent intent = TestSupport.waitForStarted(mMain);
		assertEquals("D35011100103", intent.getStringExtra("sn"));
		assertEquals("儿科", intent.getStringExtra("section"));

		// Replacing sn with an unknown number makes the server answer 未找到该医生 when the rating is
		// submitted.
		intent.putExtra("sn", "D99999");
		DoctorEvaluateActivity rate = TestSupport.launch(intent);
		click(rate, R.id.cb_select_good);
		click(rate, R.id.ib_submit);
		TestSupport.waitForToast("未找到该医生");
	}

	/**
	 * Scans the text (null: leaves the scanner) and returns the toast it gives, or null.
	 */
	private String scan(String code) {
		// Reset first, so a null return means this scan raised no toast.
		ShadowToast.reset();
		click(mMain, R.id.btn_search);
		// The scanner is started for a result, and its intent is launched as the capture screen.
		Activity capture = TestSupport.launch(shadowOf(mMain).getNextStartedActivityForResult().intent);
		if (code == null) {
			click(capture, R.id.btn_back);
		} else {
			type(capture, R.id.edt_code, code);
			click(capture, R.id.btn_next);
		}
		// Hands the capture screen's result back to the list screen, which reacts with the toast
		// read below (or starts the rating screen).
		TestSupport.returnResult(mMain, capture);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
