/*
 * Robolectric tests for the queue-position screen: setUp logs in, launches it and waits for its
 * reply, and the tests read list rows or the toast shown when a queried name has no queue. Rows
 * are flattened by row() into one space-joined string of department, number, status and people
 * remaining, so each expectation checks a whole row at once.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;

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
 * My queue position, as MedicalMainActivity's "排队" button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LineUpActivityTest {
	private LineUpActivity mActivity;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
		mActivity = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LineUpActivity.class));
		// The queue is fetched on start, so rows exist only after this reply.
		TestSupport.waitForReply();
	}

	@Test
	public void showsTheAccountsNumbersToday() {
		ListView list = (ListView) mActivity.findViewById(R.id.list);
		// The list's container is shown only when there are queue entries.
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.lin).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("全科门诊 A005 等待 还剩2人", row(list, 0));
		assertEquals("中医科 B001 已诊断 还剩0人", row(list, 1));
	}

	@Test
	public void anotherNameHasNoQueue() {
		// The query runs on the name typed here, not only on the logged-in account.
		type(mActivity, R.id.names, "张三丰");
		click(mActivity, R.id.btn_refresh);
		TestSupport.waitForToast("你没有当前排队信息...");
	}

	private static String row(ListView list, int position) {
		// A fresh row view is built from the adapter, so no layout pass is needed.
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.lineup_ks) + " " + text(row, R.id.lineup_hs) + " " + text(row, R.id.lineup_rs) + " "
				+ text(row, R.id.lineup_dq);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
