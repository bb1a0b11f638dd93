/*
 * Tests the four-step activation by phone opened from the register screen. setUp opens step 1 from
 * LoginActivity through RegisterActivity. sendMobile submits the mobile, confirms the dialog and
 * checks that the last SMS holds the store's check code. Each later step is launched from the
 * Intent the previous step started. The tests read codes, persons and request URIs from the server
 * replacement's store.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonListEntity;
import cn.solvelia.jkgs.dz.ui.adapter.StudentInfoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Activation by phone: SMS code, own record, then the account; and the rules of each step.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateByPhoneTest {
	/**
	 * A mobile the store holds persons for, so step 1 accepts it and step 3 can list them.
	 */
	private static final String MOBILE = "18600186006";

	private RegisterActivity mRegister;
	/**
	 * Step 1 is kept so that sendMobile can reuse it and the success test can check that it
	 * finishes.
	 */
	private ActivateUser_1 mStep1;

	@Before
	public void setUp() {
		TestSupport.server();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.btn_school_activate);
		mRegister = TestSupport.launch(TestSupport.waitForStarted(login));
		click(mRegister, R.id.rl_phone);
		mStep1 = TestSupport.launch(TestSupport.waitForStarted(mRegister));
	}

	@Test
	public void phoneOwnerSetsAnAccount() {
		ActivateUser_2 step2 = TestSupport.launch(sendMobile());
		// The code is read from the store, where the SMS sent to this mobile got it.
		type(step2, R.id.edt_code, TestSupport.server().store().checkCode(MOBILE));
		click(step2, R.id.btn_next);
		ActivateUser_3 step3 = TestSupport.launch(TestSupport.waitForStarted(step2));
		choose(step3, "刘芳");
		click(step3, R.id.btn_next);
		ActivateUser_4 step4 = TestSupport.launch(TestSupport.waitForStarted(step3));
		type(step4, R.id.edt_username, "liufang");
		type(step4, R.id.edt_passcode, "abc123");
		type(step4, R.id.edt_passcode_confirm, "abc123");
		click(step4, R.id.btn_next);
		TestSupport.waitForToast(step4.getString(R.string.activate_successed));
		// Success must close every screen of the flow, the register screen included, not just the
		// last step.
		TestSupport.waitFor("the flow to close", () -> step4.isFinishing() && step3.isFinishing()
				&& step2.isFinishing() && mStep1.isFinishing() && mRegister.isFinishing());
		assertEquals("abc123", TestSupport.server().store().personByUserName("liufang").getString("password"));
		assertFalse("no password in a URL", TestSupport.server().requestUris().toString().contains("password"));
	}

	@Test
	public void unknownMobileAndWrongCodeAreRefused() {
		type(mStep1, R.id.edt_phone, "13811112222");
		click(mStep1, R.id.btn_next);
		TestSupport.waitForReply();
		assertTrue(ShadowAlertDialog.getShownDialogs().size() > 0);
		// After the mobile is refused, the phone field is cleared.
		assertEquals("", ((android.widget.TextView) mStep1.findViewById(R.id.edt_phone)).getText().toString());

		ActivateUser_2 step2 = TestSupport.launch(sendMobile());
		// A two-digit code is refused by its length, with a toast shown at once.
		type(step2, R.id.edt_code, "12");
		click(step2, R.id.btn_next);
		assertEquals(step2.getString(R.string.activate_code_num_error), ShadowToast.getTextOfLatestToast());
		String code = TestSupport.server().store().checkCode(MOBILE);
		// Picks a six-digit code that differs from the real one, whatever the real one is.
		type(step2, R.id.edt_code, code.equals("000000") ? "000001" : "000000");
		click(step2, R.id.btn_next);
		TestSupport.waitForToast(step2.getString(R.string.activate_code_dug));
	}

	@Test
	public void choiceMustBeAPersonWithoutAccount() {
		Intent intent = new Intent(mStep1, ActivateUser_3.class);
		PersonListEntity persons = new PersonListEntity();
		// Step 3 is launched directly with the store's persons for the mobile, converted to
		// PersonEntity.
		persons.setPersons(TestSupport.server().store().personsByMobile(MOBILE).stream()
				.map(p -> p.toJavaObject(PersonEntity.class)).collect(java.util.stream.Collectors.toList()));
		intent.putExtra(ActivateUser_3.EXTRA_MOBILE, MOBILE);
		intent.putExtra(ActivateUser_3.EXTRA_STUDENTS, persons);
		ActivateUser_3 step3 = TestSupport.launch(intent);
		// Pressing next with nobody chosen gives a toast.
		click(step3, R.id.btn_next);
		assertEquals(step3.getString(R.string.addressbook_checked_none), ShadowToast.getTextOfLatestToast());
		// Choosing this person and pressing next gives an alert carrying activate_error.
		choose(step3, "刘强");
		click(step3, R.id.btn_next);
		assertEquals(step3.getString(R.string.activate_error),
				shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
	}

	/**
	 * Sends the phone in step 1, confirms the "code sent" dialog and returns step 2's Intent.
	 */
	private Intent sendMobile() {
		type(mStep1, R.id.edt_phone, MOBILE);
		click(mStep1, R.id.btn_next);
		TestSupport.waitForReply();
		// Pressing the dialog's positive button is what starts step 2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent intent = TestSupport.waitForStarted(mStep1);
		assertEquals(MOBILE, intent.getStringExtra(ActivateUser_2.EXTRA_MOBILE));
		assertTrue(TestSupport.server().store().lastSms(MOBILE).contains(TestSupport.server().store().checkCode(MOBILE)));
		return intent;
	}

	private static void choose(ActivateUser_3 step3, String name) {
		ListView list = (ListView) step3.findViewById(R.id.lv_student);
		// The list carries header views, so its adapter is unwrapped to reach StudentInfoAdapter
		// and its PersonEntity items.
		StudentInfoAdapter adapter = (StudentInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((PersonEntity) adapter.getItem(i)).getRealName())) {
				// A fresh row is built for the first match and clicked, choosing that person. If
				// no name matches, the test fails.
				adapter.getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static String shadowMessage(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}
}
