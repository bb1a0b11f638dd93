package cn.solvelia.jkgs.dz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSON;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Runs the server replacement (the app reaches it through the HTTP proxy setting) and waits for
 * the app's background work.
 */
public final class TestSupport {
	private static Backend sBackend;
	private static Application sApplication;

	private TestSupport() {
	}

	/**
	 * The server replacement of the running test: each test (each Application) gets a fresh one,
	 * seeded anew, so tests don't see each other's changes.
	 */
	public static synchronized Backend server() {
		Application application = RuntimeEnvironment.getApplication();
		if (sBackend == null || sApplication != application) {
			if (sBackend != null) {
				sBackend.stop();
			}
			sApplication = application;
			sBackend = Backend.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
		}
		return sBackend;
	}

	/**
	 * Logs the account in as LoginActivity does: the "data" of the platform's Login reply becomes
	 * the stored account.
	 */
	public static PersonEntity login(String userName, String password) {
		server();
		Context context = RuntimeEnvironment.getApplication();
		String body = HttpClientUtil.doPostQuery(context, Constants.HOST_BSOFTNEW + "Login?logintype=2&username=" + userName
				+ "&password=" + password, null);
		PersonEntity account = JSON.parseObject(JSON.parseObject(body).getString("data"), PersonEntity.class);
		GlobalManager.destroy();
		GlobalManager.setAccount(context, account);
		return account;
	}

	/**
	 * Idles the main looper until the condition holds; fails after 10 seconds.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits until an activity has been started and returns the Intent of the latest one. After a
	 * request, wait for its reply first: earlier starts for a result stay listed.
	 */
	public static Intent waitForStarted(final Activity activity) {
		final Intent[] started = new Intent[1];
		waitFor("a started activity", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	public static void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Waits until the loading view that a request showed is gone, i.e. its reply has arrived.
	 */
	public static void waitForReply() {
		waitFor("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof ProgressDialog && dialog.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Hands the result that callee finished with back to caller, as the system does.
	 */
	public static void returnResult(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	/**
	 * Launches the activity that the intent names, as the system would.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
