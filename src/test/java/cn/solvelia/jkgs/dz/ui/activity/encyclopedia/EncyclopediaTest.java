/*
 * Walks the encyclopedia under Robolectric after a login and checks that each category list leads
 * to the right detail screen, and that detail sections reveal or switch their text when tapped.
 * The helpers open and pick each click a view, launch the activity that click started, wait for
 * its reply and return the new screen. Chains such as pick(pick(open(...))) therefore follow one
 * path down the tree. Both tests start from a main screen that setUp creates fresh.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The encyclopedia, opened as the health-tools hub opens it (no extras): diseases, first aid
 * and lab indexes down to one entry.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {
	/**
	 * Main encyclopedia screen, launched anew before each test with no extras.
	 */
	private EncyclopediaMainActivity mMain;

	@Before
	public void setUp() {
		// The login comes before the launch, so the account is in place when the activity starts.
		TestSupport.login("zhangsan", "123456");
		mMain = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), EncyclopediaMainActivity.class));
	}

	@Test
	public void readsADiseaseAFirstAidItemAndALabIndex() {
		Activity categories = open(mMain, R.id.rl_disease);
		assertEquals("常见疾病", text(categories, R.id.tv_title));
		// Each pick returns the screen the tapped row started, so this goes from categories to a
		// disease list to one entry.
		Activity diseases = pick(categories, "消化系统疾病");
		Activity disease = pick(diseases, "胃溃疡");
		assertEquals("胃溃疡", text(disease, R.id.tv_title));
		assertEquals("消化内科", text(disease, R.id.tv_encyclopedia_department));
		View cause = disease.findViewById(R.id.tv_encyclopedia_cause);
		// The cause text starts hidden, so its content is only checked after the tap on its row
		// makes it visible.
		assertEquals(View.GONE, cause.getVisibility());
		click(disease, R.id.rl_encyclopedia_cause);
		assertEquals(View.VISIBLE, cause.getVisibility());
		assertEquals("幽门螺杆菌感染、长期服用非甾体抗炎药。", text(disease, R.id.tv_encyclopedia_cause));

		Activity aid = pick(pick(open(mMain, R.id.rl_emergency), "急症处理"), "中暑");
		assertEquals("迅速移至阴凉通风处，解开衣物，用湿毛巾擦身降温，补充淡盐水；昏迷者立即拨打120。",
				text(aid, R.id.tv_emergency_detail));

		Activity index = pick(pick(pick(open(mMain, R.id.rl_index), "血液检查"), "肝功能"), "总胆红素");
		assertEquals("反映肝脏代谢胆红素的能力。", text(index, R.id.tv_project_introduce));
		// Choosing the reference-value radio hides the introduction and shows the reference value
		// in the same place.
		click(index, R.id.radio_normal_referencevalue);
		assertEquals(View.GONE, index.findViewById(R.id.tv_project_introduce).getVisibility());
		assertEquals(View.VISIBLE, index.findViewById(R.id.tv_normal_referencevalue).getVisibility());
		assertEquals("0-21μmol/L", text(index, R.id.tv_normal_referencevalue));
	}

	@Test
	public void aFilteredListOpensTheEntryShown() {
		Activity diseases = pick(open(mMain, R.id.rl_disease), "呼吸系统疾病");
		// The search box filters the adapter, leaving one row for this query. The click at
		// position 0 must then open the entry shown, not the first entry of the unfiltered list.
		type(diseases, R.id.et_search, "哮喘");
		ListView list = (ListView) diseases.findViewById(R.id.list_lab);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// The started intent names the entry in its "name" extra.
		assertEquals("支气管哮喘", TestSupport.waitForStarted(diseases).getStringExtra("name"));
	}

	/**
	 * Taps a row of a hub screen (not a list), launches what it started and waits for the reply
	 * before returning it.
	 */
	private static Activity open(Activity from, int row) {
		click(from, row);
		Activity next = TestSupport.launch(TestSupport.waitForStarted(from));
		TestSupport.waitForReply();
		return next;
	}

	/** Taps the row of the list that shows the text and opens the screen it starts. */
	private static Activity pick(Activity from, String row) {
		ListView list = (ListView) from.findViewById(R.id.list_lab);
		// Lays out the list's rows, so that findIndexOfItemContainingText has child views to
		// search.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(row));
		Activity next = TestSupport.launch(TestSupport.waitForStarted(from));
		TestSupport.waitForReply();
		return next;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
