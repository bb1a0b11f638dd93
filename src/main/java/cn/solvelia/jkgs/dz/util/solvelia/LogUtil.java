package cn.solvelia.jkgs.dz.util.solvelia;

public class LogUtil {
	private static final int MAX_TAG_LENGTH = 23;

	/**
	 * A log tag from the class name, cut to the 23 characters that Android allows.
	 */
	public static String makeLogTag(Class<?> cls) {
		String tag = cls.getSimpleName();
		return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
	}
}
