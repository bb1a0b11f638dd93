/*
 * Opens the app's single private SharedPreferences file, named by Constants.SHARE_PREFERENCE_NAME.
 * Every call returns that same file.
 */
package cn.solvelia.jkgs.dz.util.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solvelia.jkgs.dz.constants.Constants;

/**
 * The app's one preferences file.
 */
public class ShareUtil {

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(Constants.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
