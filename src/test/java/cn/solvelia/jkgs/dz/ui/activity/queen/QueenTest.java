/*
 * Follows the queue screens as the logged-in user: the organisation list, the departments of the
 * chosen organisation, then the user's own place in a department's queue. Each step clicks a list
 * item, takes the started intent and launches it, so the next screen loads from the extras that
 * the previous screen set. The second test checks that the third department row starts nothing,
 * and that an emptied clinic card leaves the department list empty and shows a toast. The text
 * overloads read a TextView from an adapter row, an activity or a row view.
 */
package cn.solvelia.jkgs.dz.ui.activity.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Organisations, their departments, then my place in a department's queue, as
 * ApplicationHomeActivity's queue button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class QueenTest {
	private Context mContext;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
		mContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void organisationThenDepartmentThenMyPlace() {
		QueenMainActivity main = TestSupport.launch(new Intent(mContext, QueenMainActivity.class));
		final ListView organs = (ListView) main.findViewById(R.id.lv_queen_hospitals);
		// The organisation list gets its adapter only after loading, so the test waits for the
		// adapter to be non-null.
		TestSupport.waitFor("the organisations", () -> organs.getAdapter() != null);
		assertEquals("鼓山社区卫生服务中心", text(organs.getAdapter(), organs, 0, R.id.tv_orgname));
		// Clicks position 0 with a null view and id 0. The started intent must carry that
		// organisation's id.
		organs.performItemClick(null, 0, 0);
		Intent intent = TestSupport.waitForStarted(main);
		assertEquals("350111001", intent.getStringExtra("organId"));

		QueenDepartMainActivity depart = TestSupport.launch(intent);
		TestSupport.waitForReply();
		ListView departs = departList(depart);
		// own departments first: the one still waiting shows the own number, the one seen does not
		assertEquals(3, departs.getAdapter().getCount());
		View row = departs.getAdapter().getView(0, null, departs);
		assertEquals("全科门诊 已挂006号 003 005", text(row, R.id.tv_ksmc) + " " + text(row, R.id.tv_ygrs) + " "
				+ text(row, R.id.tv_dqxh) + " " + text(row, R.id.tv_jzxh));
		assertEquals(View.GONE, departs.getAdapter().getView(1, null, departs).findViewById(R.id.ll02).getVisibility());
		departs.performItemClick(null, 0, 0);
		intent = TestSupport.waitForStarted(depart);

		final QueenMySelfActivity myself = TestSupport.launch(intent);
		final ListView queue = (ListView) myself.findViewById(R.id.lv_queen_myself);
		TestSupport.waitFor("the queue", () -> queue.getAdapter() != null);
		// With current number 003 and own number 005, the screen reports two people ahead and an
		// estimate of ten minutes.
		assertEquals("005号", text(myself, R.id.tv_jzxh));
		assertEquals("003号", text(myself, R.id.tv_dqxh));
		assertEquals("您之前还有2位", text(myself, R.id.tv_my01));
		assertEquals("预计时间10分钟", text(myself, R.id.tv_my02));
		// The queue lists four entries. The first is the current number 003, with a masked name
		// and the calling status.
		assertEquals(4, queue.getAdapter().getCount());
		assertEquals("003号 刘*", text(queue.getAdapter(), queue, 0, R.id.tv_jzxh) + " "
				+ text(queue.getAdapter(), queue, 0, R.id.tv_name));
		assertEquals("呼叫", text(queue.getAdapter(), queue, 0, R.id.tv_status));
	}

	@Test
	public void otherDepartmentsOpenNothingAndNoClinicCardNoQuery() {
		QueenDepartMainActivity depart = TestSupport.launch(new Intent(mContext, QueenDepartMainActivity.class)
				.putExtra("organId", "350111001"));
		TestSupport.waitForReply();
		// The third row, position 2, must start no activity when clicked.
		departList(depart).performItemClick(null, 2, 2);
		assertNull(shadowOf(depart).getNextStartedActivity());

		PersonEntity account = GlobalManager.getAccount(mContext);
		// The clinic card is cleared on the stored account, and the account is saved back before
		// relaunching. The test then waits for the toast rather than a reply.
		account.setOutpatientcard("");
		GlobalManager.setAccount(mContext, account);
		depart = TestSupport.launch(new Intent(mContext, QueenDepartMainActivity.class).putExtra("organId", "350111001"));
		TestSupport.waitForToast("请先维护门诊卡号!");
		assertEquals(0, departList(depart).getAdapter().getCount());
	}

	/**
	 * The department list is a PullToRefreshListView, so adapters and item clicks go through its
	 * inner ListView.
	 */
	private static ListView departList(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_queen_depart)).getRefreshableView();
	}

	private static String text(ListAdapter adapter, ListView list, int position, int id) {
		return text(adapter.getView(position, null, list), id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
