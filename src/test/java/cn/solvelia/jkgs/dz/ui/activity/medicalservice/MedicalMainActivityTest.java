/*
 * Checks the medical-service screen after a login. Each of its four entries must start the
 * expected activity. When the stored ID card is empty, booking must show a hint dialog instead,
 * and that dialog's positive button must lead to the profile-completion screen. open launches the
 * screen with no extras. started clicks one view and returns the class name of the activity that
 * the click started, so one helper call checks one entry.
 */
package cn.solvelia.jkgs.dz.ui.activity.medicalservice;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMain;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMainCenter;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.LineUpActivity;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The medical-service hub, as the home pages open it, and its four entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalMainActivityTest {

	private static MedicalMainActivity open() {
		return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MedicalMainActivity.class));
	}

	/**
	 * Returns the fully qualified class name of the started activity, so callers compare it
	 * against Class.getName and not the simple name.
	 */
	private static String started(MedicalMainActivity medical, int id) {
		click(medical, id);
		return TestSupport.waitForStarted(medical).getComponent().getClassName();
	}

	@Test
	public void entriesOpenRegistrationQueueBookingAndLabReports() {
		TestSupport.login("zhangsan", "123456");
		MedicalMainActivity medical = open();
		// The entries are clicked in turn on one activity instance, and each click's started
		// activity is checked before the next click is made.
		assertEquals(AppointmentMainCenter.class.getName(), started(medical, R.id.realtime_registration));
		assertEquals(LineUpActivity.class.getName(), started(medical, R.id.register_queue));
		assertEquals(AppointmentMain.class.getName(), started(medical, R.id.take_appointment));
		assertEquals(LabListActivity.class.getName(), started(medical, R.id.lablist_query));
	}

	@Test
	public void withoutIdCardBookingAsksToCompleteTheProfile() {
		PersonEntity account = TestSupport.login("zhangsan", "123456");
		// The ID card is blanked on the account that login returned, and the account is then
		// stored back through GlobalManager, so the activity opened next reads the empty ID card.
		account.setIdCard("");
		GlobalManager.setAccount(RuntimeEnvironment.getApplication(), account);
		MedicalMainActivity medical = open();
		click(medical, R.id.take_appointment);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(medical.getString(R.string.perfect_your_informations),
				shadowOf(hint).getMessage().toString());
		// The main looper is idled after the button press so that any queued main-thread work runs
		// before the started intent is read.
		hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(PerfectInformationActivity.class.getName(),
				TestSupport.waitForStarted(medical).getComponent().getClassName());
	}
}
