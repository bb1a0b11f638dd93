package cn.solvelia.jkgs.dz.util.normal;

import android.content.Context;

import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * An 11-digit mainland mobile number.
	 */
	public static boolean isMobilPhoneNumber(Context context, String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
