/*
 * Tests the register and health-card activation screen opened from the login screen's register
 * button. setUp walks LoginActivity and RegisterActivity to ActivateActivity and waits for its
 * first reply. The tests type into fields and pick areas through picker activities, whose results
 * returnResult hands back. They then inspect the person the server replacement stored and the
 * request URIs it recorded. register and pickArea hold the shared input sequences, and pick
 * launches each picker from the pending start-for-result Intent.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register (street, community, neighbourhood, account, then personal details) and turn a
 * health card into an account, from the login screen's register button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {
	/**
	 * The activation screen under test, rebuilt by setUp for each test.
	 */
	private ActivateActivity mActivity;

	@Before
	public void setUp() {
		// The server must run before the login screen is built so that every request goes through
		// the proxy to the fresh server.
		TestSupport.server();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.btn_school_activate);
		RegisterActivity register = TestSupport.launch(TestSupport.waitForStarted(login));
		click(register, R.id.rl_mhcard);
		mActivity = TestSupport.launch(TestSupport.waitForStarted(register));
		// Waits for the request the activation screen sends on start, so no loading dialog is
		// still showing when a test begins.
		TestSupport.waitForReply();
	}

	@Test
	public void registersANewResident() {
		register("wangwu01");
		TestSupport.waitForReply();
		// After registering, the screen starts the details screen for a result, so its Intent
		// comes from the start-for-result list.
		RegUserInfoActivity info = TestSupport.launch(shadowOf(mActivity).getNextStartedActivityForResult().intent);
		type(info, R.id.edittext_reg_name, "王五");
		type(info, R.id.edittext_reg_idcard, "350111199506100929");
		type(info, R.id.edittext_reg_tel, "13600136000");
		// The focus moves happen before the birthday check, which expects the digits 19950610 from
		// the id number as 1995-06-10.
		info.findViewById(R.id.edittext_reg_idcard).requestFocus();
		info.findViewById(R.id.edittext_reg_name).requestFocus();
		assertEquals("1995-06-10", ((TextView) info.findViewById(R.id.edittext_reg_brithday)).getText().toString());
		click(info, R.id.ib_reg);
		TestSupport.waitForReply();
		Intent login = TestSupport.waitForStarted(info);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Masking keeps only the FLAG_ACTIVITY_CLEAR_TOP bit, so other flags on the Intent don't
		// matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		JSONObject person = TestSupport.server().store().personByUserName("wangwu01");
		assertEquals("王五", person.getString("realName"));
		// The store keeps the birthday with slashes, while the screen showed it with dashes.
		assertEquals("1995/06/10", person.getString("birthDay"));
		assertEquals("the neighbourhood chosen (前屿一区)", "1003", person.getString("classId"));
		// Scans the text of every request URI the server recorded for the word password.
		assertFalse("no password in a URL", TestSupport.server().requestUris().toString().contains("password"));
	}

	@Test
	public void takenUserNameIsRefused() {
		register("zhangsan");
		// The user name is already held in the store, so the server refuses it and a toast reports
		// it.
		TestSupport.waitForToast(mActivity.getString(R.string.user_name_exist));
	}

	@Test
	public void scannedCardBecomesAnAccount() {
		click(mActivity, R.id.iv_search);
		// The search button opens the scanner screen for a result. The code is typed there instead
		// of scanned and then handed back.
		Activity capture = TestSupport.launch(shadowOf(mActivity).getNextStartedActivityForResult().intent);
		type(capture, R.id.edt_code, "3502000100004");
		click(capture, R.id.btn_next);
		TestSupport.returnResult(mActivity, capture);
		assertEquals("3502000100004", ((TextView) mActivity.findViewById(R.id.edittext_reg_mhjkwcard)).getText().toString());
		type(mActivity, R.id.edittext_reg_usname, "zhaomin");
		type(mActivity, R.id.edittext_reg_psd, "abc123");
		type(mActivity, R.id.edittext_reg_reap_psd, "abc123");
		type(mActivity, R.id.edittext_reg_tel, "15000150004");
		// Community 0 is used here while register uses community 1, and the two lead to the
		// different neighbourhood ids asserted.
		pickArea(0);
		click(mActivity, R.id.ib_reg);
		TestSupport.waitForReply();
		Intent login = TestSupport.waitForStarted(mActivity);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		JSONObject person = TestSupport.server().store().personByCard("3502000100004");
		// The activated account keeps the password exactly as typed.
		assertEquals("abc123", person.getString("password"));
		assertEquals("the neighbourhood chosen (鼓山一区), not the one seeded", "1001", person.getString("classId"));
		assertFalse("no password in a URL", TestSupport.server().requestUris().toString().contains("password"));
	}

	@Test
	public void activationFieldsAreCheckedInOrder() {
		// Each click fixes one more field, so each toast shows the next check in order. The card
		// comes first, then the user name length ("zhao", 4 letters, fails; "zhaomin", 7, passes).
		// Matching passwords follow, then the phone (10 digits fail, 11 pass), and last the
		// street.
		click(mActivity, R.id.ib_reg);
		assertEquals(mActivity.getString(R.string.reg_mhjkwcard_null), ShadowToast.getTextOfLatestToast());
		type(mActivity, R.id.edittext_reg_mhjkwcard, "3502000100004");
		type(mActivity, R.id.edittext_reg_usname, "zhao");
		click(mActivity, R.id.ib_reg);
		assertEquals(mActivity.getString(R.string.reg_usname_length), ShadowToast.getTextOfLatestToast());
		type(mActivity, R.id.edittext_reg_usname, "zhaomin");
		type(mActivity, R.id.edittext_reg_psd, "abc123");
		type(mActivity, R.id.edittext_reg_reap_psd, "abc124");
		click(mActivity, R.id.ib_reg);
		assertEquals(mActivity.getString(R.string.reg_reap_error), ShadowToast.getTextOfLatestToast());
		type(mActivity, R.id.edittext_reg_reap_psd, "abc123");
		type(mActivity, R.id.edittext_reg_tel, "1500015000");
		click(mActivity, R.id.ib_reg);
		assertEquals(mActivity.getString(R.string.reg_tel_effective), ShadowToast.getTextOfLatestToast());
		type(mActivity, R.id.edittext_reg_tel, "15000150004");
		click(mActivity, R.id.ib_reg);
		assertEquals(mActivity.getString(R.string.need_jd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badIdCardIsRefused() {
		Intent intent = new Intent(mActivity, RegUserInfoActivity.class);
		intent.putExtra("account", "wangwu02");
		intent.putExtra("psd", "abc123");
		intent.putExtra("orgCode", "350111001");
		intent.putExtra("classSN", "name");
		// The details screen is launched directly with its extras, skipping the account step
		// before it.
		RegUserInfoActivity info = TestSupport.launch(intent);
		type(info, R.id.edittext_reg_name, "王五");
		// This id number differs from the accepted one only in its last character, and it is
		// refused at once with a toast.
		type(info, R.id.edittext_reg_idcard, "350111199506100928");
		click(info, R.id.ib_reg);
		assertEquals(info.getString(R.string.reg_idcard_Validate), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Switches to register mode, fills in the account and area, and sends it.
	 */
	private void register(String userName) {
		// The toggle switches to the plain register fields, whose ids differ from those of the
		// activation fields.
		click(mActivity, R.id.turn_on_off_btn);
		type(mActivity, R.id.et_reg_usname, userName);
		type(mActivity, R.id.et_reg_psd, "abc123");
		type(mActivity, R.id.et_reg_reap_psd, "abc123");
		pickArea(1);
		click(mActivity, R.id.ib_reg);
	}

	/**
	 * Picks the first street, the first community and, when the community has any, the first
	 * neighbourhood, through the picker screen.
	 */
	private void pickArea(int community) {
		pick(R.id.btn_jd, 0);
		pick(R.id.btn_sq, community);
		// The neighbourhood button is visible only for some communities, so it is picked only when
		// shown.
		if (mActivity.findViewById(R.id.btn_jw).getVisibility() == View.VISIBLE) {
			pick(R.id.btn_jw, 0);
		}
		// After the picks, the community button must show the chosen name.
		assertFalse(((TextView) mActivity.findViewById(R.id.btn_sq)).getText().toString().isEmpty());
	}

	private void pick(int button, int position) {
		click(mActivity, button);
		// The picker comes from the pending start-for-result Intent. After its result is handed
		// back, the area request it triggers is awaited.
		Activity picker = TestSupport.launch(shadowOf(mActivity).getNextStartedActivityForResult().intent);
		ListView list = (ListView) picker.findViewById(R.id.lv_address);
		shadowOf(list).performItemClick(position);
		TestSupport.returnResult(mActivity, picker);
		TestSupport.waitForReply();
	}
}
