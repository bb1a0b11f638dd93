/*
 * Covers the visit-history list, a visit's detail screen and the outpatient account screen, each
 * opened directly through launch with one string extra, then a wait for the first reply. The
 * seeded account's ID card yields two visits. Tapping the first visit passes its visit number in
 * jzxh to the detail screen, whose two lists are counted. The second test feeds unknown records
 * and a visit with an empty first list, and expects server messages as toasts and empty views.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine;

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
 * Past outpatient visits, one visit's detail and the hospital account, opened as the
 * personal centre does, with the account's ID card in "idcard".
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySeeDoctorActivityTest {
	private String mIdCard;

	@Before
	public void setUp() {
		mIdCard = TestSupport.login("zhangsan", "123456").getIdCard();
	}

	@Test
	public void visitsDetailAndBalanceAreShown() {
		HistorySeeDoctorActivity history = launch(HistorySeeDoctorActivity.class, "idcard", mIdCard);
		ListView visits = (ListView) history.findViewById(R.id.xm_seedoctor_lv);
		assertEquals(2, visits.getCount());
		// populateItems makes the list build its row views so getChildAt returns them; the count
		// above comes from the adapter alone.
		shadowOf(visits).populateItems();
		assertEquals("上呼吸道感染", text(visits.getChildAt(0), R.id.history_bq));
		assertEquals("林医生", text(visits.getChildAt(0), R.id.history_ys));
		shadowOf(visits).performItemClick(0);
		Intent detail = TestSupport.waitForStarted(history);
		assertEquals("MZ20150301001", detail.getStringExtra("jzxh"));
		SeeDoctorInformationActivity visit = TestSupport.launch(detail);
		TestSupport.waitForReply();
		// text takes a View, so activities pass their decor view and list rows pass themselves.
		assertEquals("上呼吸道感染", text(visit.getWindow().getDecorView(), R.id.xm_jzxq_illness));
		assertEquals("2015-03-01 09:30", text(visit.getWindow().getDecorView(), R.id.xm_jzxq_date));
		assertEquals(2, ((ListView) visit.findViewById(R.id.xm_xzxq_lv1)).getCount());
		assertEquals(3, ((ListView) visit.findViewById(R.id.xm_xzxq_lv2)).getCount());

		MyAccountActivity account = launch(MyAccountActivity.class, "idcard", mIdCard);
		assertEquals("6222020200000001", text(account.getWindow().getDecorView(), R.id.account_zh));
		assertEquals("152.50", text(account.getWindow().getDecorView(), R.id.account_ye));
	}

	@Test
	public void unknownOrEmptyRecordsAreAnswered() {
		SeeDoctorInformationActivity noDrugs = launch(SeeDoctorInformationActivity.class, "jzxh", "MZ20150612007");
		// For this visit the first list is expected to be hidden, while the second still holds two
		// rows.
		assertEquals(View.GONE, noDrugs.findViewById(R.id.xm_xzxq_lv1).getVisibility());
		assertEquals(2, ((ListView) noDrugs.findViewById(R.id.xm_xzxq_lv2)).getCount());
		launch(SeeDoctorInformationActivity.class, "jzxh", "MZ0");
		TestSupport.waitForToast("未找到该就诊记录");
		// An ID card the server does not know: after their toasts, the history list must be empty
		// and the balance text blank.
		HistorySeeDoctorActivity history = launch(HistorySeeDoctorActivity.class, "idcard", "110101199003070011");
		TestSupport.waitForToast("未找到该身份证号的病人");
		assertEquals(0, ((ListView) history.findViewById(R.id.xm_seedoctor_lv)).getCount());
		MyAccountActivity account = launch(MyAccountActivity.class, "idcard", "110101199003070011");
		TestSupport.waitForToast("未找到该身份证号的门诊账户");
		assertEquals("", text(account.getWindow().getDecorView(), R.id.account_ye));
	}

	/**
	 * Generic so each screen comes back with its own type; the single string extra is set before
	 * launch so the screen reads it on creation.
	 */
	private static <T extends Activity> T launch(Class<T> type, String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra(key, value);
		T activity = TestSupport.launch(intent);
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
