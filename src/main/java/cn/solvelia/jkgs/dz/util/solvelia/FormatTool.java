package cn.solvelia.jkgs.dz.util.solvelia;

public class FormatTool {

	/**
	 * true when the text is one or more digits.
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
