package cn.solvelia.jkgs.dz.util.solvelia;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommUtil {

	/**
	 * true when the app with this package name is installed.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
