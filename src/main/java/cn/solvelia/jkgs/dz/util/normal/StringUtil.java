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

	/**
	 * Full-width characters as half-width ones, so mixed Chinese text lines up.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
