/*
 * Robolectric tests that log in, switch the home screen to its third tab (index 2) and tap the
 * application screen's service tiles. One test checks that each tile starts its screen for a
 * resident with a health card. Another checks that a resident without one only gets a toast, with
 * no screen and no stored usage status. The last checks that the usage report the tiles send
 * reaches the server once per account and day. waitForReports polls the server-side count from
 * HubsSupport.reportsOf until it equals an exact value.
 */
package cn.solvelia.jkgs.dz.ui.activity.application;

import static cn.solvelia.jkgs.dz.HubsSupport.opens;
import static cn.solvelia.jkgs.dz.HubsSupport.reportsOf;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.ServiceStauts;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.Residents;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMain;
import cn.solvelia.jkgs.dz.ui.activity.evaluation.DoctorEvaluateMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthrecord.QuestionnaireIntroductionActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyCommunityMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicine.MedicineSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The service tiles of the application tab; the daily usage report that a tap sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

	@Test
	public void tilesOpenTheirServices() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationActivity apps = tab(home, 2);
		// The appointment tile rl_jmyy_yygh is expected hidden for this account, which is why it
		// is absent from the tile list below.
		assertEquals(View.GONE, apps.findViewById(R.id.rl_jmyy_yygh).getVisibility());
		// tiles and screens are parallel arrays: tiles[i] must open screens[i], so a new tile
		// needs its screen at the same index.
		int[] tiles = { R.id.rl_jyjc_report, R.id.rl_appoint_regist, R.id.rl_family_group, R.id.rl_medicine_search,
				R.id.rl_healthy_community, R.id.rl_contract_introduce, R.id.rl_evaluate_doctor };
		Class<?>[] screens = { LabListActivity.class, AppointmentMain.class, FamilyMainActivity.class, MedicineSearchActivity.class,
				HealthyCommunityMainActivity.class, QuestionnaireIntroductionActivity.class,
				DoctorEvaluateMainActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// asSubclass narrows Class<?> to an Activity class as opens requires, and throws
			// ClassCastException if a non-activity class is listed.
			opens(apps, tiles[i], screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void withoutAHealthCardTilesOnlyTellSo() {
		// A freshly created resident has no health card, which is what makes the tile refuse.
		PersonEntity resident = Residents.newResident();
		HomeActivity home = HubsSupport.home(resident.getUserName(), "abc123").get();
		ApplicationActivity apps = tab(home, 2);
		TestSupport.click(apps, R.id.rl_jyjc_report);
		assertEquals(apps.getString(R.string.no_sign_person), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(apps).getNextStartedActivity());
		// A refused tap must also leave no usage status stored.
		assertNull(GlobalManager.getServiceStauts(apps));
	}

	@Test
	public void usageIsReportedOncePerAccountPerDay() throws Exception {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationActivity apps = tab(home, 2);
		// The SN is read before any tap so that reports can be counted for this account alone.
		final String sn = GlobalManager.getSN(apps);
		TestSupport.click(apps, R.id.rl_jyjc_report);
		waitForReports(sn, 1);
		// Further taps on the same day, on another tile and on the first tab's queue button, must
		// add no report; the exact count of 2 asserted later proves it.
		TestSupport.click(apps, R.id.rl_family_group);
		TestSupport.click(tab(home, 0), R.id.btn_app_queue);

		// A stored status for the same SN dated 2000-01-01 differs from today, so the next tap
		// counts as a new day and reports again.
		ServiceStauts yesterday = new ServiceStauts();
		yesterday.setSn(sn);
		yesterday.setOpatDate("2000-01-01");
		GlobalManager.setServiceStauts(apps, yesterday);
		TestSupport.click(apps, R.id.rl_jyjc_report);
		waitForReports(sn, 2);
		// The pause gives a third, unwanted report time to arrive; waitForReports alone would pass
		// at 2 even if another came later.
		Thread.sleep(300);
		assertEquals(2, reportsOf(sn));
		// After reporting, the stored status carries today's date in the same yyyy-MM-dd form used
		// above.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				GlobalManager.getServiceStauts(apps).getOpatDate());

		// A new login gives a different SN, so the same tile reports again on the same day for
		// that account.
		String other = TestSupport.login("lisi", "654321").getSN();
		TestSupport.click(apps, R.id.rl_jyjc_report);
		waitForReports(other, 1);
	}

	/**
	 * Blocks in TestSupport.waitFor until the server count for sn equals count exactly; the label
	 * names what was awaited.
	 */
	private static void waitForReports(final String sn, final int count) {
		TestSupport.waitFor(count + " reports", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reportsOf(sn) == count;
			}
		});
	}
}
