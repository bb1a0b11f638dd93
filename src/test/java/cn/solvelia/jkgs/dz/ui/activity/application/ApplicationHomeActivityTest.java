/*
 * Tests for the home screen's first tab. The poster carousel starts at page 1500 with three
 * indicator dots; after 4 seconds of main-looper time it moves one page and lights the next dot.
 * Further tests check that each button opens its screen for a complete profile, and that a
 * resident lacking a health card or area gets a dialog offering to complete it. Vaccination
 * booking opens only once the account's birthday is changed to a child's. The personal-information
 * button fetches the person's details before opening the health records, and toasts instead when
 * the token is rejected.
 */
package cn.solvelia.jkgs.dz.ui.activity.application;

import static cn.solvelia.jkgs.dz.HubsSupport.answerDialog;
import static cn.solvelia.jkgs.dz.HubsSupport.opens;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectAddressActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.Residents;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMain;
import cn.solvelia.jkgs.dz.ui.activity.artificialTriage.ArtificialTriageActivity;
import cn.solvelia.jkgs.dz.ui.activity.community.CommunityprofileMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.examination.ExaminationMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyCommunityMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.jmyy.JmyyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkgs.dz.ui.activity.more.MoreMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.queen.QueenMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.survey.SelfHealthSurveyActivity;
import cn.solvelia.jkgs.dz.ui.widget.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home page's poster carousel and its buttons, which check the profile first and offer
 * to complete it; its personal-information and more buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHomeActivityTest {

	@Test
	public void postersTurnAndButtonsOpenTheirScreens() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationHomeActivity first = tab(home, 0);
		AutoScrollViewPager pager = (AutoScrollViewPager) first.findViewById(R.id.poster_pager);
		LinearLayout points = (LinearLayout) first.findViewById(R.id.points);
		// The page index and lit dot agree: 1500 mod 3 is 0, so dot 0 is lit, and after one turn
		// 1501 mod 3 is 1, so dot 1 is lit.
		assertEquals(1500, pager.getCurrentItem());
		assertEquals(3, points.getChildCount());
		assertLit(points, 0);
		// idleFor advances the paused main looper by 4000 ms, running the carousel's scheduled
		// turn without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(1501, pager.getCurrentItem());
		assertLit(points, 1);

		// buttons and screens are parallel arrays: buttons[i] must open screens[i], so a new
		// button needs its screen at the same index.
		int[] buttons = { R.id.btn_appoint_regist, R.id.rl_jyjc_report, R.id.btn_family_group, R.id.btn_artificial_triage,
				R.id.btn_community_profile, R.id.btn_health_tool, R.id.rl_health_survey, R.id.btn_medicine_search,
				R.id.btn_app_queue, R.id.btn_app_examination, R.id.btn_home_more };
		Class<?>[] screens = { AppointmentMain.class, LabListActivity.class, FamilyMainActivity.class, ArtificialTriageActivity.class,
				CommunityprofileMainActivity.class, HealthyCommunityMainActivity.class, SelfHealthSurveyActivity.class,
				MedicineSearchActivity.class, QueenMainActivity.class, ExaminationMainActivity.class,
				MoreMainActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			opens(first, buttons[i], screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void missingCardOrAreaOffersToCompleteTheProfile() {
		// A freshly created resident has no health card and no address.
		PersonEntity resident = Residents.newResident();
		HomeActivity home = HubsSupport.home(resident.getUserName(), "abc123").get();
		ApplicationHomeActivity first = tab(home, 0);
		TestSupport.click(first, R.id.rl_jyjc_report);
		// Declining with BUTTON_NEGATIVE closes the dialog without starting a screen.
		assertEquals(first.getString(R.string.no_health_card), answerDialog(DialogInterface.BUTTON_NEGATIVE));
		assertNull(shadowOf(first).getNextStartedActivity());
		TestSupport.click(first, R.id.btn_family_group);
		// The default answer accepts the offer and opens the information form.
		assertEquals(first.getString(R.string.no_health_card), answerDialog());
		assertEquals(PerfectInformationActivity.class.getName(),
				TestSupport.waitForStarted(first).getComponent().getClassName());
		// The triage button checks the address instead of the card and offers the address form.
		TestSupport.click(first, R.id.btn_artificial_triage);
		assertEquals(first.getString(R.string.no_address), answerDialog());
		assertEquals(PerfectAddressActivity.class.getName(),
				TestSupport.waitForStarted(first).getComponent().getClassName());
	}

	@Test
	public void vaccinationBookingIsForChildrenOnly() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationHomeActivity first = tab(home, 0);
		// With the account's own birthday the tap starts nothing.
		TestSupport.click(first, R.id.btn_jmyy);
		assertNull(shadowOf(first).getNextStartedActivity());
		PersonEntity account = GlobalManager.getAccount(first);
		account.setBirthDay("2015/03/01");
		// The changed entity is stored again so that the next tap reads the new birthday.
		GlobalManager.setAccount(first, account);
		opens(first, R.id.btn_jmyy, JmyyMainActivity.class);
	}

	@Test
	public void personalInformationIsFetchedBeforeThePersonalCentre() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationHomeActivity first = tab(home, 0);
		TestSupport.click(first, R.id.btn_health_information);
		// The records screen starts only after the person-information reply arrives, so the reply
		// is awaited first.
		TestSupport.waitForReply();
		Intent intent = TestSupport.waitForStarted(first);
		assertEquals(HealthRecordsActivity.class.getName(), intent.getComponent().getClassName());
		// The fetched details are kept in GlobalManager.getPersonInfo for later screens.
		assertEquals("张三", GlobalManager.getPersonInfo().getRealName());

		PersonEntity account = GlobalManager.getAccount(first);
		// A token the server does not know makes the fetch fail; the expected toast says the login
		// has expired.
		account.setToken("no-such-token");
		GlobalManager.setAccount(first, account);
		TestSupport.click(first, R.id.btn_health_information);
		TestSupport.waitForToast("登录已失效，请重新登录");
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	/**
	 * Checks each dot's background resource id through its shadow: only index lit uses
	 * feature_point_cur, all the others feature_point.
	 */
	private static void assertLit(LinearLayout points, int lit) {
		for (int i = 0; i < points.getChildCount(); i++) {
			assertEquals(i == lit ? R.drawable.feature_point_cur : R.drawable.feature_point,
					shadowOf(points.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}
}
