/*
 * Time helpers on the default calendar and time zone: a test for whether a moment falls on today's
 * date, and formatting of epoch milliseconds with a SimpleDateFormat pattern.
 */
package cn.solvelia.jkgs.dz.util.normal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static boolean isToday(long millis) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		Calendar now = Calendar.getInstance();
		// Same year and same day of year means the same date, so 31 December of last year fails on
		// the year.
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	public static String getFormatTimeByTimeMillis(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
