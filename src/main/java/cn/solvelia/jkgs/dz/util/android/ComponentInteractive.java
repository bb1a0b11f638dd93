/*
 * Opens the phone dialer with a number already filled in, from any Context.
 */
package cn.solvelia.jkgs.dz.util.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ComponentInteractive {

	/**
	 * Opens the dialer with the number.
	 */
	public static void launchPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// NEW_TASK lets a non-activity Context, such as the application, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
