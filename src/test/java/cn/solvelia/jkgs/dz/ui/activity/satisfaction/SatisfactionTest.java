/*
 * Covers the visit list, rating a visit and viewing a stored rating, against the "nine" data set
 * of the test server. setUp logs in and replaces the stored visits with the seeded array from the
 * classpath, so each test starts from the same rated and unrated visits. openList launches the
 * list and waits for its reply before any row is read. row() renders a row through the adapter and
 * joins the doctor name and the status text.
 */
package cn.solvelia.jkgs.dz.ui.activity.satisfaction;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * My visits, rate one, view a rating, as ApplicationHome2Activity's "就诊评价" point opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionTest {
	/**
	 * Treatment number of the visit stored at index 1 of the seeded array; it must keep pcbz "0"
	 * when a rating without stars is refused.
	 */
	private static final String UNRATED = "MZ20250310001";

	@Before
	public void setUp() throws Exception {
		TestSupport.login("zhangsan", "123456");
		// the visits as seeded: a rating given by another test is gone
		try (InputStream in = getClass().getResourceAsStream("/backend/nine.json")) {
			// Only the "visits" key is replaced; the rest of the "nine" data is left as the server
			// holds it.
			JSONArray visits = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("visits");
			TestSupport.server().store().data("nine").put("visits", visits);
		}
	}

	@Test
	public void rateAVisitThenSeeTheRating() {
		SatisfactionMainActivity main = openList();
		ListView list = (ListView) main.findViewById(R.id.lv_satisfaction_myself);
		// unrated visits first
		assertEquals("陈志明 未评价", row(list, 0));
		assertEquals("林晓燕 已评价", row(list, 1));
		// Position 0 is the unrated visit, so the detail opens editable.
		list.performItemClick(null, 0, 0);
		SatisfactionDetailActivity detail = TestSupport.launch(TestSupport.waitForStarted(main));
		((RatingBar) detail.findViewById(R.id.rb_fwzl)).setRating(4);
		((RatingBar) detail.findViewById(R.id.rb_fwtd)).setRating(5);
		((RatingBar) detail.findViewById(R.id.rb_fwxl)).setRating(3);
		type(detail, R.id.et_fwxl, "取药排队较久");
		type(detail, R.id.et_feedback, "医生很专业");
		click(detail, R.id.btn_complete);
		TestSupport.waitForToast(detail.getString(R.string.evaluate_sumbit_ok));

		// After a successful submit the detail starts the list again. The test launches that
		// intent and waits for the reload.
		main = TestSupport.launch(TestSupport.waitForStarted(detail));
		TestSupport.waitForReply();
		list = (ListView) main.findViewById(R.id.lv_satisfaction_myself);
		// Once rated, the visit is expected at position 1, having moved out of the unrated-first
		// slot 0.
		assertEquals("陈志明 已评价", row(list, 1));
		list.performItemClick(null, 1, 1);
		detail = TestSupport.launch(TestSupport.waitForStarted(main));
		RatingBar quality = (RatingBar) detail.findViewById(R.id.rb_fwzl);
		assertEquals(4f, quality.getRating(), 0f);
		// A rated visit is shown read-only: the rating bars are indicators and the complete button
		// is hidden.
		assertTrue(quality.isIndicator());
		assertEquals(3f, ((RatingBar) detail.findViewById(R.id.rb_fwxl)).getRating(), 0f);
		assertEquals("取药排队较久", ((EditText) detail.findViewById(R.id.et_fwxl)).getText().toString());
		assertEquals("医生很专业", ((EditText) detail.findViewById(R.id.et_feedback)).getText().toString());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_complete).getVisibility());
	}

	@Test
	public void aRatingWithoutStarsIsNotStored() {
		SatisfactionMainActivity main = openList();
		((ListView) main.findViewById(R.id.lv_satisfaction_myself)).performItemClick(null, 0, 0);
		SatisfactionDetailActivity detail = TestSupport.launch(TestSupport.waitForStarted(main));
		// No star has been set on any bar, so the submit must not lead anywhere.
		click(detail, R.id.btn_complete);
		TestSupport.waitForReply();
		assertNull(shadowOf(detail).getNextStartedActivity());
		// Store index 1 is checked instead of list position 0, because the stored order differs
		// from the unrated-first list order. The UNRATED number confirms it is the same visit.
		JSONObject visit = (JSONObject) TestSupport.server().store().data("nine").getJSONArray("visits").get(1);
		assertEquals(UNRATED, visit.getString("jzxh"));
		assertEquals("0", visit.getString("pcbz"));
	}

	private static SatisfactionMainActivity openList() {
		SatisfactionMainActivity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				SatisfactionMainActivity.class));
		TestSupport.waitForReply();
		return main;
	}

	private static String row(ListView list, int position) {
		// The view is built fresh through getView with no recycled view, so the check does not
		// depend on the ListView having laid out its rows.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_ygxm)).getText() + " " + ((TextView) row.findViewById(R.id.tv_status)).getText();
	}
}
