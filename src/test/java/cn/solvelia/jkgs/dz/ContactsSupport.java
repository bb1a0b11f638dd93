package cn.solvelia.jkgs.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Helpers of the contacts tests: open a screen, drag a finger over a view, let time pass, and
 * the contacts data of the server replacement.
 */
public final class ContactsSupport {

	private ContactsSupport() {
	}

	public static <T extends Activity> T open(Class<T> type) {
		return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * A finger down at fromY, moved to toY and lifted there.
	 */
	public static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/**
	 * Runs the main looper's messages that fall due in the next millis.
	 */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A live list of the server's contacts data (telBook, personal, messages, ...).
	 */
	public static JSONArray rows(String name) {
		return TestSupport.server().store().data("contacts").getJSONArray(name);
	}
}
