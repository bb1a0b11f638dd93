/*
 * Drives the lab report list and its detail screen under Robolectric against fixed fixture data.
 * The single test checks the unfiltered list and then narrows it by typing into the search box. It
 * then opens the one remaining row and checks the detail screen's header and item rows. This
 * includes how a value above its range is shown with an arrow and in red.
 */
package cn.solvelia.jkgs.dz.ui.activity.lab;

import static cn.solvelia.jkgs.dz.FamilyAreaSupport.row;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.start;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.text;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lab reports of the last six months, filtered by name, and the items of one.
 */
@RunWith(RobolectricTestRunner.class)
public class LabListActivityTest {

	@Test
	public void reportsOfSixMonthsFilteredAndOneOpened() {
		LabListActivity labs = start("zhangsan", "123456", LabListActivity.class);
		assertEquals("张三", text(labs, R.id.tv_cname));
		ListView list = (ListView) labs.findViewById(R.id.list_lab);
		// Rows are counted through the adapter rather than laid-out children, so the three reports
		// are counted whether or not they are drawn.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("血常规", text(row(labs, R.id.list_lab, 0), R.id.lrname));
		assertEquals("血脂四项", text(row(labs, R.id.list_lab, 2), R.id.lrname));

		// The filter takes effect as the text is typed; no button is clicked before the count
		// drops to one.
		type(labs, R.id.et_search, "肝");
		assertEquals(1, list.getAdapter().getCount());
		// The expected date is computed from today, thirty days back, so the fixture's report date
		// must also be relative to the current day for this to pass on any day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -30);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(date, text(row(labs, R.id.list_lab, 0), R.id.lrdate));
		shadowOf(list).performItemClick(0);
		// The row click only records an intent; waitForStarted returns it and launch creates the
		// detail activity from it.
		LabDetailActivity detail = TestSupport.launch(TestSupport.waitForStarted(labs));
		assertEquals("肝功能", text(detail, R.id.lab_lrname));
		assertEquals("鼓山社区卫生服务中心", text(detail, R.id.lab_tpye));
		assertEquals(date, text(detail, R.id.lab_checktime));
		assertEquals("张三", text(detail, R.id.lab_ps_name));
		assertEquals("35", text(row(detail, R.id.lab_detail_list, 0), R.id.textview_labitem_val));
		View high = row(detail, R.id.lab_detail_list, 1);
		assertEquals("总胆红素", text(high, R.id.textview_labitem_name));
		assertEquals("25.1↑", text(high, R.id.textview_labitem_val));
		// The red of the value is compared with the colour resource, not a literal, so the check
		// follows whatever that resource defines.
		assertEquals(detail.getResources().getColor(R.color.red),
				((TextView) high.findViewById(R.id.textview_labitem_val)).getCurrentTextColor());
		assertEquals("0-21", text(high, R.id.textview_labitem_fanwei));
		assertEquals("μmol/L", text(high, R.id.textview_labitem_danwei));
	}
}
