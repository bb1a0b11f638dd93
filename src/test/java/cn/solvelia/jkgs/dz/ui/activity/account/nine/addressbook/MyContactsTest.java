/*
 * Drives the contacts list and the staff search for a logged-in account, reading and editing the
 * server store's telBook rows through ContactsSupport.rows. openContacts opens the list, waits for
 * its adapter and creates the row views; names reads display names in adapter order. Tests clean
 * up the telBook rows they add or remove, so later tests see the seeded rows. Contact cards are
 * built from a JSON linkman converted with Gson, so ID and status can be set without going through
 * the list.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.ContactsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.SideBar;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * My contacts: pinyin order, side bar, filter, pull to refresh, delete; find staff and ask
 * to add them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactsTest {
	private SortListViewMainActivity mContacts;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
	}

	@Test
	public void contactsAreSortedByPinyinAndOpenTheMessageScreen() {
		mContacts = openContacts();
		// Names are ordered by pinyin initial, with the name that starts with a digit last; the
		// first row's catalog header must read A.
		assertEquals(List.of("安然", "陈志强", "王健", "1号护士站"), names());
		assertEquals("A", ((TextView) listView().getChildAt(0).findViewById(R.id.catalog)).getText().toString());
		SideBar sideBar = (SideBar) mContacts.findViewById(R.id.sidrbar);
		// The start and end of the drag are at the same point, 22.5/27 of the bar's height; the
		// list must then have row 2 selected.
		ContactsSupport.drag(sideBar, sideBar.getHeight() * 22.5f / 27, sideBar.getHeight() * 22.5f / 27);
		assertEquals(2, listView().getSelectedItemPosition());
		shadowOf(listView()).performItemClick(2);
		Intent intent = TestSupport.waitForStarted(mContacts);
		assertEquals(SendMessageActivity.class.getName(), intent.getComponent().getClassName());
		// The message screen receives the tapped contact in extra_sends as SN and name strings.
		SendEntity sends = (SendEntity) intent.getSerializableExtra("extra_sends");
		assertEquals("3502001000003", sends.getSNs());
		assertEquals("王健", sends.getNames());
	}

	@Test
	public void filterMatchesPinyinPrefixOrNameAndTapsTheShownContact() {
		mContacts = openContacts();
		// A lower-case pinyin prefix matches here, and Han text matches the name on 839.
		TestSupport.type(mContacts, R.id.filter_edit, "wang");
		assertEquals(List.of("王健"), names());
		shadowOf(listView()).performItemClick(0);
		SendEntity sends = (SendEntity) TestSupport.waitForStarted(mContacts).getSerializableExtra("extra_sends");
		assertEquals("王健", sends.getNames());
		TestSupport.type(mContacts, R.id.filter_edit, "护士");
		assertEquals(List.of("1号护士站"), names());
		// A capitalised pinyin prefix matches nothing, and clearing the filter brings back all
		// four rows.
		TestSupport.type(mContacts, R.id.filter_edit, "Wang");
		assertEquals("no match shows no rows", List.of(), names());
		TestSupport.type(mContacts, R.id.filter_edit, "");
		assertEquals(4, names().size());
	}

	@Test
	public void pullToRefreshFetchesTheListAgain() {
		mContacts = openContacts();
		// The row is added after the list has loaded, so it shows up only through the refresh; the
		// finally block removes it whatever the outcome.
		JSONObject row = telBookRow("L9101", "P0001", "3502001000101");
		try {
			// A downward drag from y 5 to 600 on the swipe container starts the pull;
			// idleFor(1000) lets the refresh get under way before polling.
			ContactsSupport.drag(mContacts.findViewById(R.id.swipe_container), 5, 600);
			ContactsSupport.idleFor(1000);
			TestSupport.waitFor("the new contact", () -> names().contains("林晓梅"));
			assertEquals(List.of("安然", "陈志强", "林晓梅", "王健", "1号护士站"), names());
		} finally {
			ContactsSupport.rows("telBook").remove(row);
		}
	}

	@Test
	public void longPressDeletesOnlyWhatTheServerDeleted() {
		// Switches to a second account whose list has two rows, including the P0002-owned row
		// added on the next line.
		TestSupport.login("lisi", "654321");
		JSONObject row = telBookRow("L9102", "P0002", "3502001000104");
		mContacts = openContacts();
		assertEquals(List.of("安然", "黄丽"), names());
		longPressAndDelete(0);
		TestSupport.waitForToast("已删除好友...");
		assertEquals(List.of("黄丽"), names());
		assertFalse(ContactsSupport.rows("telBook").contains(row));
		assertFalse("the cache no longer holds it", ShareManager.getContacts(mContacts).contains("安然"));

		// With every P0002 row gone, the server has nothing to delete, so the second delete must
		// be refused and the list left as it is.
		ContactsSupport.rows("telBook").removeIf(r -> "P0002".equals(((JSONObject) r).getString("Owner")));
		try {
			longPressAndDelete(0);
			TestSupport.waitForToast(mContacts.getString(R.string.errors));
			assertEquals("a refused delete keeps the contact", List.of("黄丽"), names());
		} finally {
			// Puts back the P0002 row for SN 3502001000103 that removeIf took out.
			telBookRow("L0006", "P0002", "3502001000103");
		}
	}

	@Test
	public void staffFoundByHospitalAndDepartmentGetAnAddRequest() {
		mContacts = openContacts();
		click(mContacts, R.id.sort_seek);
		ContactsSeekActivity hospitals = TestSupport.launch(TestSupport.waitForStarted(mContacts));
		ListView list = (ListView) hospitals.findViewById(R.id.contacts_seek_yy);
		// Each level loads asynchronously, so the test waits for an adapter with the expected
		// count before tapping.
		TestSupport.waitFor("the hospitals", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		shadowOf(list).performItemClick(0);
		ContactsSeekKSActivity departments = TestSupport.launch(TestSupport.waitForStarted(hospitals));
		assertEquals("鼓山社区卫生服务中心", ((TextView) departments.findViewById(R.id.seek_yy_name)).getText().toString());
		ListView deptList = (ListView) departments.findViewById(R.id.seek_ks);
		TestSupport.waitFor("the departments", () -> deptList.getAdapter() != null && deptList.getAdapter().getCount() == 2);
		shadowOf(deptList).performItemClick(0);
		ContactsSeekYSActivity staff = TestSupport.launch(TestSupport.waitForStarted(departments));
		ListView staffList = (ListView) staff.findViewById(R.id.seek_ys);
		TestSupport.waitFor("the staff", () -> staffList.getAdapter() != null && staffList.getAdapter().getCount() == 2);
		assertEquals("林晓梅", ((Linkman) staffList.getAdapter().getItem(1)).getRealName());
		shadowOf(staffList).performItemClick(1);
		ContactsExpatiationActivity card = TestSupport.launch(TestSupport.waitForStarted(staff));
		TextView button = (TextView) card.findViewById(R.id.contacts_expatiation_btn2);
		assertEquals("添加通讯录", button.getText().toString());
		button.performClick();
		Intent home = TestSupport.waitForStarted(card);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(2, home.getIntExtra("tab_num", 0));
		assertEquals("已发送验证请求...", ShadowToast.getTextOfLatestToast());
		// The add request must appear as a new telBook row with State 0; it is removed at once,
		// and the second lookup shows no other copy exists.
		JSONObject asked = row("P0001", "3502001000101");
		ContactsSupport.rows("telBook").remove(asked);
		assertEquals("0", asked.getString("State"));
		assertNull(row("P0001", "3502001000101"));
	}

	@Test
	public void staffCardSendsToContactsAndRefusesASecondRequest() {
		// A null ID builds a card for someone not in the list. Status 1 must give a send-message
		// button, while status 0 must give the already-requested toast and start nothing.
		ContactsExpatiationActivity card = openCard(null, "3502001000003", "王健", "1");
		TextView button = (TextView) card.findViewById(R.id.contacts_expatiation_btn2);
		assertEquals("发消息", button.getText().toString());
		button.performClick();
		assertEquals(SendMessageActivity.class.getName(), TestSupport.waitForStarted(card).getComponent().getClassName());

		card = openCard(null, "3502001000103", "黄丽", "0");
		click(card, R.id.contacts_expatiation_btn2);
		TestSupport.waitForToast("已发送过验证请求，请等待对方确认");
		assertNull(shadowOf(card).getNextStartedActivity());
	}

	@Test
	public void contactsCardDeletesTheContact() {
		// With an ID the card stands for an existing contact, so the delete control is shown.
		ContactsExpatiationActivity card = openCard("L0001", "3502001000003", "王健", "1");
		assertTrue(card.findViewById(R.id.contacts_add_compile).isShown());
		click(card, R.id.contacts_add_compile);
		TestSupport.waitForToast("已删除好友...");
		assertEquals(SortListViewMainActivity.class.getName(), TestSupport.waitForStarted(card).getComponent().getClassName());
		assertNull(row("P0001", "3502001000003"));
	}

	private SortListViewMainActivity openContacts() {
		mContacts = ContactsSupport.open(SortListViewMainActivity.class);
		TestSupport.waitFor("the contacts", () -> listView().getAdapter() != null);
		shadowOf(listView()).populateItems();
		return mContacts;
	}

	private ListView listView() {
		return (ListView) mContacts.findViewById(R.id.country_lvcountry);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView().getAdapter().getCount(); i++) {
			names.add(((Linkman) listView().getAdapter().getItem(i)).getRealName());
		}
		return names;
	}

	private void longPressAndDelete(int position) {
		shadowOf(listView()).populateItems();
		// The long-click listener is called directly with the row view and its position, which
		// opens the popup whose delete entry is then clicked.
		listView().getOnItemLongClickListener().onItemLongClick(listView(), listView().getChildAt(position), position, position);
		mContacts.addPopWindow.getContentView().findViewById(R.id.team_member_layout).performClick();
	}

	private ContactsExpatiationActivity openCard(String id, String sn, String name, String status) {
		// Uses the open contacts screen as the context when there is one, and otherwise the
		// application.
		Intent intent = new Intent(mContacts == null ? org.robolectric.RuntimeEnvironment.getApplication() : mContacts,
				ContactsExpatiationActivity.class);
		JSONObject linkman = new JSONObject();
		linkman.put("ID", id);
		linkman.put("SN", sn);
		linkman.put("RealName", name);
		linkman.put("Status", status);
		intent.putExtra("contact", new com.google.gson.Gson().fromJson(linkman.toJSONString(), Linkman.class));
		return TestSupport.launch(intent);
	}

	private static JSONObject telBookRow(String id, String owner, String sn) {
		// true makes fastjson keep fields in insertion order; every row added here has State 1.
		JSONObject row = new JSONObject(true);
		row.put("ID", id);
		row.put("Owner", owner);
		row.put("SN", sn);
		row.put("State", "1");
		ContactsSupport.rows("telBook").add(row);
		return row;
	}

	/**
	 * Linear search by owner and SN. It returns null when no row matches, which the tests use to
	 * show that a row is gone.
	 */
	private static JSONObject row(String owner, String sn) {
		for (Object o : ContactsSupport.rows("telBook")) {
			JSONObject r = (JSONObject) o;
			if (owner.equals(r.getString("Owner")) && sn.equals(r.getString("SN"))) {
				return r;
			}
		}
		return null;
	}
}
