/*
 * Starts from the package's launcher intent, after dropping any account held by GlobalManager, and
 * checks the login screen. The private login helper types both fields and taps the button. On
 * success, home must start with the first flag set and the login screen must finish. The account's
 * token and SN must survive a GlobalManager reset and match the server store, and no request URI
 * may contain the password. Failures fall into server refusals, shown as toasts with nothing
 * started, and local checks on blank or short fields.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.service.MessageService;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, log in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity mLogin;

	@Before
	public void setUp() {
		TestSupport.server();
		// Clears an account that an earlier test may have left, so the launcher shows the login
		// screen and the refused-login test can expect no account.
		GlobalManager.destroy();
		Context context = RuntimeEnvironment.getApplication();
		mLogin = TestSupport.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@Test
	public void launcherShowsLoginScreen() {
		assertTrue(mLogin.findViewById(R.id.et_username).isShown());
		assertTrue(mLogin.findViewById(R.id.ib_login).isShown());
	}

	@Test
	public void residentLogsInAndHomeOpens() {
		login("zhangsan", "123456");
		Intent home = TestSupport.waitForStarted(mLogin);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("first", false));
		assertTrue(mLogin.isFinishing());
		String token = GlobalManager.getAccount(mLogin).getToken();
		// The token is captured first, so the value read back after the reset can be compared with
		// it.
		GlobalManager.destroy();
		PersonEntity stored = GlobalManager.getAccount(mLogin);
		assertEquals("zhangsan", stored.getUserName());
		assertEquals(token, stored.getToken());
		assertEquals(TestSupport.server().store().personByUserName("zhangsan").getString("SN"), stored.getSN());
		assertFalse("no password in a URL", TestSupport.server().requestUris().toString().contains("password"));
	}

	@Test
	public void logoutReturnsFromHomeToLogin() {
		login("zhangsan", "123456");
		HomeActivity home = TestSupport.launch(TestSupport.waitForStarted(mLogin));
		assertEquals(MessageService.class.getName(),
				shadowOf(home).getNextStartedService().getComponent().getClassName());
		// Sending BroadcastManager's action 5 from home is expected to finish home and start the
		// login screen.
		home.sendBroadcast(new Intent(BroadcastManager.getFullAction(home, 5)));
		Intent login = TestSupport.waitForStarted(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefused() {
		login("zhangsan", "654321");
		TestSupport.waitForToast("用户名或密码错误");
		assertNull(shadowOf(mLogin).getNextStartedActivity());
	}

	@Test
	public void otherUserTypeIsRefused() {
		login("wangjian", "123456");
		TestSupport.waitForToast(mLogin.getString(R.string.login_false));
		assertNull(shadowOf(mLogin).getNextStartedActivity());
		assertNull(GlobalManager.getAccount(mLogin));
	}

	@Test
	public void emptyOrShortFieldsAreCheckedBeforeSending() {
		// The three attempts fail different local checks in turn: a blank name, a blank password,
		// then a five-character password. None may start another screen.
		login("  ", "123456");
		assertEquals(mLogin.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		login("zhangsan", " ");
		assertEquals(mLogin.getString(R.string.login_passcode_empty), ShadowToast.getTextOfLatestToast());
		login("zhangsan", "12345");
		assertEquals(mLogin.getString(R.string.login_passcode_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mLogin).getNextStartedActivity());
	}

	private void login(String userName, String password) {
		type(mLogin, R.id.et_username, userName);
		type(mLogin, R.id.et_passcode, password);
		click(mLogin, R.id.ib_login);
	}
}
