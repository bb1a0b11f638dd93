package cn.solvelia.jkgs.dz.util.manager;

import android.content.Context;

/**
 * The app's broadcast actions, by index: 0 carries an HttpManager reply to every live screen,
 * 1 a downloaded image, 4 ends the activation flow, 5 logs out, 6 tells that a contact's last message changed.
 */
public class BroadcastManager {
	public static final int ACTION_HTTP = 0;
	public static final int ACTION_IMAGE = 1;

	public static String getFullAction(Context context, int index) {
		return context.getPackageName() + ".action." + index;
	}
}
