/*
 * Tests that reach the eight-item turntable through the first tab's more button, wait for the
 * contacts it downloads, and compare them with the data array of the telephone-book endpoint. Each
 * item is then touched through HubsSupport.touchPoint by its index, and the screens array is
 * indexed the same way, with null marking an item that only shows an in-development toast. After
 * the stored contacts are cleared, a second turntable in the same login must leave them empty,
 * since they come once per login. A second test checks that a resident lacking an outpatient card
 * and name is sent to complete the profile.
 */
package cn.solvelia.jkgs.dz.ui.activity.application;

import static cn.solvelia.jkgs.dz.HubsSupport.answerDialog;
import static cn.solvelia.jkgs.dz.HubsSupport.follow;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static cn.solvelia.jkgs.dz.HubsSupport.touchPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.Residents;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.jkzx.ResarticleListActivity;
import cn.solvelia.jkgs.dz.ui.activity.community.CommunityprofileMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyToolsActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicalservice.MedicalMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.more.MoreMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.satisfaction.SatisfactionMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.survey.SelfHealthSurveyActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The turntable menu of 8 items, reached from the application centre; the contacts it
 * downloads once after login.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHome2ActivityTest {

	@Test
	public void turntableOpensItsItemsAndContactsComeOnce() throws Exception {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		MoreMainActivity more = follow(tab(home, 0), R.id.btn_home_more);
		final ApplicationHome2Activity turn = follow(more, R.id.more_turnplate);
		TestSupport.waitFor("the contacts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when the stored contacts state reads "0"; the contacts are
				// compared only after that.
				return "0".equals(ShareManager.getContactsState(turn));
			}
		});
		// The same endpoint is fetched directly with the session token, so the stored list can be
		// checked against what the server returns.
		String telBook = HttpClientUtil.doGet(turn, Constants.HOST_ADDRESS + "SSL.svc/GetXXTTelBook?state=1&token="
				+ GlobalManager.getToken(turn), null);
		// Both sides are parsed JSON arrays, so the stored string's formatting does not affect the
		// comparison.
		assertEquals(JSON.parseObject(telBook).getJSONArray("data"), JSON.parseArray(ShareManager.getContacts(turn)));
		// The size check keeps the comparison from passing with two empty arrays.
		assertTrue(JSON.parseArray(ShareManager.getContacts(turn)).size() > 0);

		// The turntable view is the first child of the content view; touchPoint presses it where
		// the item of a given index lies.
		View plate = ((ViewGroup) turn.findViewById(android.R.id.content)).getChildAt(0);
		// Index 6 is null: that item starts nothing and only toasts.
		Class<?>[] screens = { CommunityprofileMainActivity.class, MedicalMainActivity.class,
				SelfHealthSurveyActivity.class, SatisfactionMainActivity.class, ResarticleListActivity.class,
				HealthyToolsActivity.class, null, HospitalMapActivity.class };
		for (int flag = 0; flag < screens.length; flag++) {
			touchPoint(plate, flag);
			if (screens[flag] == null) {
				assertEquals("正在努力开发中...", ShadowToast.getTextOfLatestToast());
				continue;
			}
			// Item 7, the hospital map, starts its screen only after a server reply, so the reply
			// is awaited first.
			if (flag == 7) {
				TestSupport.waitForReply();
			}
			// waitForStarted takes the next started intent, so each pass of the loop consumes only
			// its own item's intent.
			Intent intent = TestSupport.waitForStarted(turn);
			assertEquals(screens[flag].getName(), intent.getComponent().getClassName());
		}

		// Emptying the stored contacts makes any second download visible.
		ShareManager.setContacts(turn, "");
		Robolectric.buildActivity(ApplicationHome2Activity.class).setup();
		// The pause and the following wait give a second download the chance to run, so the empty
		// contacts checked below show that none did.
		Thread.sleep(300);
		TestSupport.waitFor("idle", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		assertEquals("", ShareManager.getContacts(turn));
	}

	@Test
	public void satisfactionNeedsOutpatientCardAndName() throws Exception {
		// A freshly created resident has neither an outpatient card nor a name.
		PersonEntity resident = Residents.newResident();
		HomeActivity home = HubsSupport.home(resident.getUserName(), "abc123").get();
		MoreMainActivity more = follow(tab(home, 0), R.id.btn_home_more);
		ApplicationHome2Activity turn = follow(more, R.id.more_turnplate);
		// Index 3 is the satisfaction item, in the same order as the screens array above.
		touchPoint(((ViewGroup) turn.findViewById(android.R.id.content)).getChildAt(0), 3);
		// Accepting the dialog with answerDialog's default button leads to the profile screen.
		assertEquals(turn.getString(R.string.perfect_your_information), answerDialog());
		assertEquals(PerfectInformationActivity.class.getName(),
				TestSupport.waitForStarted(turn).getComponent().getClassName());
	}
}
