package cn.solvelia.jkgs.dz.util.solvelia;

public class StringUtil {

	/**
	 * true when the text has something besides spaces.
	 */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * The text cut to maxChars characters, with "..." when it was longer.
	 */
	public static String FormateToDot(String str, int maxChars) {
		if (str == null || str.length() <= maxChars) {
			return str;
		}
		return str.substring(0, maxChars) + "...";
	}

	/**
	 * The text without HTML tags and with its non-breaking spaces as spaces.
	 */
	public static String delHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("(?s)<script.*?</script>|<style.*?</style>|<[^>]+>", "").replace("&nbsp;", " ").trim();
	}
}
