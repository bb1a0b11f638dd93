/*
 * Launches the app under Robolectric as the launcher would and prints its first screen to standard
 * output. start() brings up the server replacement first, so requests made during launch reach it.
 * It then resolves the manifest's launcher Intent, builds that activity and idles the main looper
 * so posted work runs. Finally, print walks the decor view tree depth-first.
 */
package cn.solvelia.jkgs.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: the server replacement, then the manifest's launcher, and prints what the
 * screen shows (visible texts, ids of clickable views). Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		TestSupport.server();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = TestSupport.launch(launcher);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An EditText with no text shows its hint in brackets instead. Any other TextView
			// prints its text as is, and empty results are skipped below.
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
					: "[" + text.getHint() + "]";
			if (shown.length() > 0) {
				System.out.println(shown);
			}
		}
		// Only ids above 0x7f000000, the app's own resource range, are named, so views with
		// framework ids print no clickable line.
		if (view.isClickable() && view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			System.out.println("  (clickable: " + view.getResources().getResourceEntryName(view.getId()) + ")");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
