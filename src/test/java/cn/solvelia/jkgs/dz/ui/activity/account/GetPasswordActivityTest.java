/*
 * Reaches the password-recovery screen through the login screen's link and checks its
 * mobile-number form. A valid bound number gets an SMS that carries the account password. A
 * malformed number is stopped by a local check, and an unbound one is refused with a server
 * message.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password is sent to the account's mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPasswordActivityTest {
	private GetPasswordActivity mActivity;

	@Before
	public void setUp() {
		TestSupport.server();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.get_password);
		Intent intent = TestSupport.waitForStarted(login);
		mActivity = TestSupport.launch(intent);
	}

	@Test
	public void passwordIsSentToTheMobile() {
		type(mActivity, R.id.et_mhcard, "13800138001");
		click(mActivity, R.id.ib_submit);
		TestSupport.waitForToast(mActivity.getString(R.string.get_password_success));
		// Reads the last SMS the store recorded for that number and expects the seeded password
		// inside it.
		assertTrue(TestSupport.server().store().lastSms("13800138001").contains("123456"));
	}

	@Test
	public void badOrUnknownMobileIsRefused() {
		// Ten digits, one short of a mobile number, so the format check refuses it at once and the
		// toast is read without waiting.
		type(mActivity, R.id.et_mhcard, "1380013800");
		click(mActivity, R.id.ib_submit);
		assertEquals(mActivity.getString(R.string.reg_tel_effective), ShadowToast.getTextOfLatestToast());
		type(mActivity, R.id.et_mhcard, "13812345678");
		click(mActivity, R.id.ib_submit);
		TestSupport.waitForToast("该手机号码未绑定账户");
	}
}
