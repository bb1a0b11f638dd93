package cn.solvelia.jkgs.dz.util.solvelia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The date in the pattern; "" for no date.
	 */
	public static String dateFormate(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	public static String dateTostring(Date date, String pattern) {
		return dateFormate(date, pattern);
	}

	/**
	 * The date moved by amount units of the Calendar field.
	 */
	public static Date caclDate(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/**
	 * The Calendar field of the date (months count from 0).
	 */
	public static int getCal(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}

	/**
	 * Whole years from the birthday to today.
	 */
	public static int getAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age;
	}

	/**
	 * Reads yyyy-MM-dd; null when the text isn't such a date.
	 */
	public static Date getDate(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Days from end back to start: negative when end is after start.
	 */
	public static int getBetweenDay(Date end, Date start) {
		return Math.round((float) (start.getTime() - end.getTime()) / DAY);
	}

	/**
	 * How many units of the Calendar field (a day or longer) lie between the days of from and to:
	 * from today to any time tomorrow is 1 day.
	 */
	public static int getBetweenTime(Calendar from, Calendar to, int field) {
		Calendar a = startOfDay(from);
		Calendar b = startOfDay(to);
		int count = 0;
		while (a.before(b)) {
			a.add(field, 1);
			count++;
		}
		while (a.after(b)) {
			a.add(field, -1);
			count--;
		}
		return count;
	}

	/**
	 * The day of the week of a yyyy-MM-dd date: "1" Sunday to "7" Saturday.
	 */
	public static String getweekday(String text) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getDate(text));
		return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
	}

	private static Calendar startOfDay(Calendar calendar) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
