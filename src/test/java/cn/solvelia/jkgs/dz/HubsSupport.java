package cn.solvelia.jkgs.dz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import backend.Store;

import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.LoginActivity;

import com.alibaba.fastjson.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Helpers of the home and hub tests: log in from the launcher, open a tab of the home screen as
 * its LocalActivityManager would, follow a tap to the screen it starts, answer a dialog, tap a
 * point of the turntable, and the usage reports the server received.
 */
public final class HubsSupport {

	private HubsSupport() {
	}

	/**
	 * Logs in on the launcher's screen and builds the home screen that the login opens.
	 */
	public static ActivityController<HomeActivity> home(String userName, String password) {
		TestSupport.server();
		GlobalManager.destroy();
		Context context = RuntimeEnvironment.getApplication();
		LoginActivity login = TestSupport.launch(context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName()));
		TestSupport.type(login, R.id.et_username, userName);
		TestSupport.type(login, R.id.et_passcode, password);
		TestSupport.click(login, R.id.ib_login);
		Intent intent = TestSupport.waitForStarted(login);
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup();
	}

	/**
	 * Selects a tab and launches the screen it holds.
	 */
	public static <T extends Activity> T tab(HomeActivity home, int index) {
		home.getTabHost().setCurrentTab(index);
		return TestSupport.launch(tabIntent(home.getTabHost()));
	}

	public static Intent tabIntent(TabHost tabHost) {
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
	}

	/**
	 * Taps the view and launches the screen that the tap starts.
	 */
	public static <T extends Activity> T follow(Activity from, int id) {
		TestSupport.click(from, id);
		return TestSupport.launch(TestSupport.waitForStarted(from));
	}

	/**
	 * Asserts that the tap started that screen and returns its Intent.
	 */
	public static Intent opens(Activity from, int id, Class<? extends Activity> expected) {
		TestSupport.click(from, id);
		Intent intent = TestSupport.waitForStarted(from);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The message of the dialog now shown, after pressing its button (BUTTON_POSITIVE, ...).
	 */
	public static String answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		return message;
	}

	public static String answerDialog() {
		return answerDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * A finger lifted on the turntable's point with that flag (MyTurnplateView keeps its points
	 * private).
	 */
	public static void touchPoint(View turnplate, int flag) throws Exception {
		Field field = turnplate.getClass().getDeclaredField("points");
		field.setAccessible(true);
		Object point = ((Object[]) field.get(turnplate))[flag];
		float x = coordinate(point, "x");
		float y = coordinate(point, "y");
		long now = SystemClock.uptimeMillis();
		turnplate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static float coordinate(Object point, String name) throws Exception {
		Field field = point.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getFloat(point);
	}

	/**
	 * The number of usage reports the server received for that SN.
	 */
	public static int reportsOf(String sn) {
		Store store = TestSupport.server().store();
		synchronized (store) {
			int n = 0;
			JSONArray reports = store.data("hubs").getJSONArray("reports");
			for (int i = 0; i < reports.size(); i++) {
				if (sn.equals(reports.getJSONObject(i).getString("sn"))) {
					n++;
				}
			}
			return n;
		}
	}
}
