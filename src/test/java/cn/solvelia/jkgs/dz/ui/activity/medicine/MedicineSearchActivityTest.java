/*
 * Drives the medicine search screen against the test server as a logged-in user. search types a
 * term, presses the search button and waits for the reply, in that order, so each call replaces
 * the previous result. The rows are then read back through the list's adapter. Both tests share
 * the activity and list that setUp creates.
 */
package cn.solvelia.jkgs.dz.ui.activity.medicine;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Medicines are searched on the server by part of their name or alias.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineSearchActivityTest {
	private MedicineSearchActivity mActivity;
	private ListView mList;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
		// As the tiles, the home page and the health community open it: no extras.
		mActivity = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MedicineSearchActivity.class));
		// The list view is looked up once, but each assertion asks it for its adapter again, so a
		// search that sets a new adapter is still seen.
		mList = (ListView) mActivity.findViewById(R.id.lv_medicine);
	}

	@Test
	public void medicinesAreFoundByNameOrAlias() {
		search("阿莫西林");
		// "阿莫西林" matches two medicines. Row 0 is checked for both its name and its manufacturer.
		assertEquals(2, mList.getAdapter().getCount());
		assertEquals("阿莫西林胶囊(阿莫仙)", row(0, R.id.tv_medicine_name));
		assertEquals("珠海联邦制药股份有限公司", row(0, R.id.tv_medicine_manufacturer));
		search("芬必得");
		assertEquals(1, mList.getAdapter().getCount());
		assertEquals("布洛芬缓释胶囊(芬必得)", row(0, R.id.tv_medicine_name));
	}

	@Test
	public void shortOrUnmatchedSearchesGiveNoList() {
		// A single character padded with spaces is refused with a toast, and no dialog is shown.
		// click is used here in place of search because there is no reply to wait for.
		type(mActivity, R.id.et_search, " 阿 ");
		click(mActivity, R.id.btn_search);
		assertEquals(mActivity.getString(R.string.medicine_fuzzy_twomore), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		search("板蓝根");
		assertEquals("板蓝根颗粒", row(0, R.id.tv_medicine_name));
		search("维生素");
		// A term with no match ends in a toast, which is awaited before the list is checked to
		// hold no rows.
		TestSupport.waitForToast(mActivity.getString(R.string.medicine_search_empty));
		assertEquals(0, mList.getAdapter().getCount());
	}

	private void search(String text) {
		type(mActivity, R.id.et_search, text);
		click(mActivity, R.id.btn_search);
		TestSupport.waitForReply();
	}

	private String row(int position, int id) {
		// Builds a fresh row for the position with no recycled view, then reads the text of one
		// TextView in that row.
		return ((TextView) mList.getAdapter().getView(position, null, mList).findViewById(id)).getText().toString();
	}
}
