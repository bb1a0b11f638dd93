/*
 * Robolectric tests for the address book, opened as tab 1 of the home screen through HubsSupport
 * under a staff or a resident account. The content area holds three panes, 0 departments, 1
 * classes and 2 own contacts, each with an empty note as child 0 and a pull-to-refresh list as
 * child 1. GlobalManager keeps each pane's loaded groups and each pane's ticked receivers, which
 * the tests read next to the row views they build through the list's wrapped adapter. One test
 * empties the server's public contacts and edits staff class lists in place, then restores them
 * before refreshing; list and adapter are package-level so PersonInfoTest can build rows the same
 * way.
 */
package cn.solvelia.jkgs.dz.ui.activity.addressbook;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.ContactsSupport;
import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.ABGroupEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.ui.widget.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Address book by department, class and person; the card of a resident with guardians; and
 * the ticks that choose the receivers of a message.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	/**
	 * Set by openAs at the start of each test.
	 */
	private AddressBookActivity mBook;

	@Test
	public void staffBrowseDepartmentsClassesAndOwnContacts() {
		openAs("linxiaomei", "123456");
		// Staff see the switch between departments, classes and own contacts; residents do not.
		assertEquals(View.VISIBLE, mBook.findViewById(R.id.rg).getVisibility());
		assertEquals(List.of("全科", "预防保健科"), groupNames(0));
		// Clicking a group row asks the server for its members, hence the wait.
		row(0, 0).performClick();
		TestSupport.waitForReply();
		// Members are inserted right below their group row, leaving the other group after them.
		assertEquals("the caller is left out", List.of("全科", "王健", "预防保健科"), rowNames(0));
		row(0, 0).performClick();
		// Closing needs no reply; the members are dropped at once.
		assertEquals("closed again", List.of("全科", "预防保健科"), rowNames(0));

		((RadioButton) mBook.findViewById(R.id.rb_class)).setChecked(true);
		// Switching panes loads that pane's groups asynchronously.
		TestSupport.waitFor("the classes", () -> GlobalManager.getABEntity(1).size() == 2);
		assertEquals(List.of("鼓山一区居委会", "长乐路一区居委会"), groupNames(1));

		((RadioButton) mBook.findViewById(R.id.rb_personal)).setChecked(true);
		// The wait asks for at least two, so it passes even when more contacts are present.
		TestSupport.waitFor("own contacts", () -> GlobalManager.getABEntity(2).size() >= 2);
		assertTrue(rowNames(2).containsAll(List.of("周海涛", "张三")));
		assertEquals(View.VISIBLE, mBook.findViewById(R.id.btn_add).getVisibility());
	}

	@Test
	public void residentsWriteToTheStaffOfTheirNeighbourhood() {
		openAs("zhangsan", "123456");
		// Residents get no pane switch and cannot send to ticked receivers.
		assertEquals(View.GONE, mBook.findViewById(R.id.rg).getVisibility());
		assertEquals(View.INVISIBLE, mBook.findViewById(R.id.btn_send_message).getVisibility());
		// A resident's own pane lists the staff who serve their class and the service account.
		assertEquals(List.of("王健", "林晓梅", "健康社区服务号"), rowNames(2));
		// For a resident a row click starts a message to that contact straight away, with no
		// ticking.
		row(2, 0).performClick();
		Intent intent = TestSupport.waitForStarted(mBook);
		assertEquals(SendMessageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3502001000003", ((SendEntity) intent.getSerializableExtra("extra_sends")).getSNs());
	}

	@Test
	public void pullToRefreshReplacesAnEmptyList() {
		// The live server array, so clearing it changes what the app is served.
		JSONArray publics = ContactsSupport.rows("public");
		List<Object> saved = new ArrayList<Object>(publics);
		List<JSONArray> classes = new ArrayList<JSONArray>();
		List<Integer> at = new ArrayList<Integer>();
		for (Object staff : ContactsSupport.rows("staff")) {
			JSONArray c = ((JSONObject) staff).getJSONArray("Classes");
			// Removes the resident's class code from every staff member, recording where it stood,
			// so no staff entry reaches the resident.
			if (c.contains("3501110010101")) {
				classes.add(c);
				at.add(c.indexOf("3501110010101"));
				c.remove("3501110010101");
			}
		}
		publics.clear();
		// Opening now finds an empty pane; openAs returns once the empty note shows.
		openAs("zhangsan", "123456");
		View empty = ((ViewGroup) pane(2)).getChildAt(0);
		TestSupport.waitFor("the empty note", () -> empty.getVisibility() == View.VISIBLE);
		publics.addAll(saved);
		for (int i = 0; i < classes.size(); i++) {
			// Codes go back at their old positions, so each staff list is as before.
			classes.get(i).add(at.get(i), "3501110010101");
		}
		// The drag lands on the pull-to-refresh list, child 1 of the pane.
		ContactsSupport.drag(((ViewGroup) pane(2)).getChildAt(1), 5, 600);
		TestSupport.waitFor("the refreshed list", () -> rowNames(2).size() == 3);
		// A refresh that yields rows hides the empty note again.
		assertEquals(View.INVISIBLE, empty.getVisibility());
	}

	@Test
	public void groupPersonAndCheckAllTicksChooseTheReceivers() {
		openAs("linxiaomei", "123456");
		click(mBook, R.id.btn_send_message);
		// Sending with nothing ticked only shows a toast and starts nothing.
		assertEquals(mBook.getString(R.string.addressbook_checked_none), ShadowToast.getTextOfLatestToast());
		// Opens the second group; its two members follow both group rows.
		row(0, 1).performClick();
		TestSupport.waitForReply();
		assertEquals(List.of("全科", "预防保健科", "陈志强", "1号护士站"), rowNames(0));
		row(0, 2).findViewById(R.id.ib_check).performClick();
		// The receiver list holds the ticked person's SN alone.
		assertEquals("3502001000102", GlobalManager.getSends(0).getSNs());
		row(0, 0).findViewById(R.id.ib_check).performClick();
		// Ticking the first group adds the group's own SN before the person's, not its members'.
		assertEquals("a ticked group goes whole", "35020110001,3502001000102", GlobalManager.getSends(0).getSNs());
		// The label still offers check-all, as one member is unticked.
		assertEquals("全选", checkAll().getText().toString());
		row(0, 3).performClick();
		// Ticking the second member completes the group, so the group's SN replaces both members'.
		assertEquals("its last person ticks the group", "35020110001,35020110002", GlobalManager.getSends(0).getSNs());
		assertEquals("取消全选", checkAll().getText().toString());
		checkAll().performClick();
		// Unticking all leaves no receiver object at all, not an empty one.
		assertNull(GlobalManager.getSends(0));
		checkAll().performClick();
		click(mBook, R.id.btn_send_message);
		// Both group SNs and names are passed, joined by commas in row order.
		SendEntity sends = (SendEntity) TestSupport.waitForStarted(mBook).getSerializableExtra("extra_sends");
		assertEquals("35020110001,35020110002", sends.getSNs());
		assertEquals("全科,预防保健科", sends.getNames());
	}

	@Test
	public void residentCardShowsThreeGuardiansToCallAndWriteTo() {
		openAs("linxiaomei", "123456");
		((RadioButton) mBook.findViewById(R.id.rb_class)).setChecked(true);
		TestSupport.waitFor("the classes", () -> GlobalManager.getABEntity(1).size() == 2);
		// Opens the second class; its members load from the server.
		row(1, 1).performClick();
		TestSupport.waitForReply();
		// The resident is found by name, since members follow the groups in server order.
		row(1, rowNames(1).indexOf("刘小宝")).findViewById(R.id.div_avatar).performClick();
		StudentInfoActivity card = TestSupport.launch(TestSupport.waitForStarted(mBook));
		assertEquals("刘小宝", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("编号：3502002000007", ((TextView) card.findViewById(R.id.tv_sn)).getText().toString());
		// Each guardian row shows a relationship and a masked number.
		assertEquals(List.of("母亲", "186****6006"), guardian(card, R.id.rl_user1));
		assertEquals(List.of("父亲", "186****6006"), guardian(card, R.id.rl_user2));
		assertEquals(List.of("外婆", "150****0004"), guardian(card, R.id.rl_user3));
		click(card, R.id.iv_user3_call);
		Intent dial = TestSupport.waitForStarted(card);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Dialling uses the full number behind the masked one.
		assertEquals("tel:15000150004", dial.getDataString());
		click(card, R.id.ib_send_sms);
		SendEntity sends = (SendEntity) TestSupport.waitForStarted(card).getSerializableExtra("extra_sends");
		// Writing from the card addresses the resident's own SN.
		assertEquals("3502002000007", sends.getSNs());
	}

	/**
	 * Logs in on the launcher's screen and opens the address book tab.
	 */
	private void openAs(String user, String password) {
		// Tab 1 of the home screen is the address book.
		mBook = HubsSupport.tab(HubsSupport.home(user, password).get(), 1);
		// The staff account starts on the departments pane; any other account on its own contacts
		// pane.
		final int tab = user.equals("linxiaomei") ? 0 : 2;
		// Either loaded groups or a shown empty note ends the wait, so an empty pane does not time
		// out.
		TestSupport.waitFor("the first tab", () -> GlobalManager.getABEntity(tab).size() > 0
				|| ((ViewGroup) pane(tab)).getChildAt(0).getVisibility() == View.VISIBLE);
	}

	private View pane(int tab) {
		// Children of the content area are the panes in tab order.
		return ((ViewGroup) mBook.findViewById(R.id.rl_content)).getChildAt(tab);
	}

	static ListView list(AddressBookActivity book, int tab) {
		ViewGroup pane = (ViewGroup) ((ViewGroup) book.findViewById(R.id.rl_content)).getChildAt(tab);
		// The inner ListView, whose adapter wraps the row adapter with header and footer views.
		return ((PullToRefreshListView) pane.getChildAt(1)).getRefreshableView();
	}

	static BaseAdapter adapter(AddressBookActivity book, int tab) {
		// The wrapped adapter's positions skip header and footer, so position 0 is the first group
		// row.
		return (BaseAdapter) ((HeaderViewListAdapter) list(book, tab).getAdapter()).getWrappedAdapter();
	}

	private View row(int tab, int position) {
		// Each call builds a new row bound to the current data, so clicks reach the adapter's
		// listeners.
		return adapter(mBook, tab).getView(position, null, list(mBook, tab));
	}

	private List<String> rowNames(int tab) {
		List<String> names = new ArrayList<String>();
		// The count is read on every pass, following the adapter's current rows.
		for (int i = 0; i < adapter(mBook, tab).getCount(); i++) {
			names.add(((TextView) row(tab, i).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	private static List<String> groupNames(int tab) {
		List<String> names = new ArrayList<String>();
		// Groups as loaded into GlobalManager, whether or not their rows are expanded.
		for (Object group : GlobalManager.getABEntity(tab)) {
			names.add(((ABGroupEntity) group).getName());
		}
		return names;
	}

	private TextView checkAll() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(mBook, 0).getAdapter();
		// The check-all button sits in the outer adapter's last view, the footer, so it has to be
		// found there and not in the wrapped adapter.
		return (TextView) adapter.getView(adapter.getCount() - 1, null, list(mBook, 0)).findViewById(R.id.btn_checkall);
	}

	private static List<String> guardian(StudentInfoActivity card, int id) {
		RelativeLayout row = (RelativeLayout) card.findViewById(id);
		// Child 0 holds the relationship and child 1 the masked number.
		return List.of(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
	}
}
