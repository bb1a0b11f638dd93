/*
 * Opens the lab record list directly after logging in, waits for its reply, and checks the
 * adapter's map rows. It then checks the search box filter: typed text narrows the list and
 * clearing the box restores all four rows.
 */
package cn.solvelia.jkgs.dz.ui.activity.mapguide;

import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The lab records of the patient, filtered by the start of their name.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorListActivityTest {

	@Test
	public void labRecordsAreListedAndFiltered() {
		TestSupport.login("zhangsan", "123456");
		DoctorListActivity list = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				DoctorListActivity.class));
		TestSupport.waitForReply();
		ListView rows = (ListView) list.findViewById(R.id.list_lab);
		assertEquals(4, rows.getAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) rows.getAdapter().getItem(0);
		assertEquals("血常规", first.get("lrname"));
		assertEquals("鼓山社区卫生服务中心", first.get("hospitalname"));
		assertEquals("2024-03-05", first.get("lrdate"));
		// The long name is already cut short with three dots in the adapter's map, not only on
		// screen.
		assertEquals("血脂四项（总胆固...", ((Map<?, ?>) rows.getAdapter().getItem(3)).get("lrname"));

		// Each typed text replaces the previous filter rather than narrowing it further, as the
		// move from three rows to one with a different character shows.
		type(list, R.id.edittext_search, "血");
		assertEquals(3, rows.getAdapter().getCount());
		type(list, R.id.edittext_search, "尿");
		assertEquals(1, rows.getAdapter().getCount());
		type(list, R.id.edittext_search, "");
		assertEquals(4, rows.getAdapter().getCount());
	}
}
