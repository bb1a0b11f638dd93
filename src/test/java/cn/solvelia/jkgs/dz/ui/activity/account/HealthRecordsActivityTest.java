/*
 * Exercises the personal-centre tab of the home screen for a logged-in account; each test builds
 * home through HubsSupport.home and switches to tab index 3. The avatar flow goes through the
 * picture picker and expects the server store to hold an avatar under the device SN. The
 * visit-history row either forwards the account's ID card or refuses when that card is empty.
 * Log-out is confirmed through a dialog, then must clear the account and contact cache, stop the
 * message service and return to login.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.HubsSupport.answerDialog;
import static cn.solvelia.jkgs.dz.HubsSupport.opens;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.service.MessageService;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.SelectPicActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.HistorySeeDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal centre (tab 我的): avatar and login name, change avatar, settings, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsActivityTest {

	@Test
	public void personalCentreShowsTheAccountAndChangesItsAvatar() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		HealthRecordsActivity records = tab(home, 3);
		assertEquals("zhangsan", ((TextView) records.findViewById(R.id.tv_loginname)).getText().toString());
		// The SN is read before the upload because the store's avatars object is keyed by it.
		String sn = GlobalManager.getSN(records);

		Intent pick = opens(records, R.id.rl_select_pic, SelectPicActivity.class);
		SelectPicActivity picker = TestSupport.launch(pick);
		TestSupport.click(picker, R.id.btn_select_photo);
		// Returning the picker's result to the records screen starts the upload; waitForReply lets
		// that request finish before the store is read.
		TestSupport.returnResult(records, picker);
		TestSupport.waitForReply();
		assertNotNull(TestSupport.server().store().data("accountrest").getJSONObject("avatars").getString(sn));

		opens(records, R.id.btn_settings, SettingsActivity.class);
		opens(records, R.id.rl_perfect_information, PerfectInformationActivity.class);
		TestSupport.click(records, R.id.rl_file_query);
		// The file-query row is checked only for the toast it shows.
		assertEquals(records.getString(R.string.publish_for_moment), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitHistoryNeedsAnIdCard() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		HealthRecordsActivity records = tab(home, 3);
		Intent history = opens(records, R.id.xm_lsjz, HistorySeeDoctorActivity.class);
		assertEquals("350111199005200112", history.getStringExtra("idcard"));
		PersonEntity account = GlobalManager.getAccount(records);
		// An empty ID card, saved back through GlobalManager, makes the same row show a toast and
		// start no activity.
		account.setIdCard("");
		GlobalManager.setAccount(records, account);
		TestSupport.click(records, R.id.xm_lsjz);
		assertEquals("请先完善个人信息...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(records).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheAccountAndReturnsToLogin() {
		ActivityController<HomeActivity> controller = HubsSupport.home("zhangsan", "123456");
		HomeActivity home = controller.get();
		HealthRecordsActivity records = tab(home, 3);
		TestSupport.click(records, R.id.btn_exit);
		assertEquals(records.getString(R.string.more_logout_dialog_msg), answerDialog());
		// Idling the main looper lets the confirmed dialog's handler run before any state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// GlobalManager is reset before the read so the null result reflects stored state, as in
		// the login test.
		GlobalManager.destroy();
		assertNull(GlobalManager.getAccount(records));
		assertEquals("", ShareManager.getContacts(records));
		assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
		Intent login = TestSupport.waitForStarted(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertTrue(records.isFinishing());
	}
}
