package cn.solvelia.jkgs.dz.util.solvelia;

public class StringUtil {

	/**
	 * true when the text has something besides spaces.
	 */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}
}
