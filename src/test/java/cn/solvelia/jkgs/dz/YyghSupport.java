package cn.solvelia.jkgs.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSON;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers of the appointment, registration and medical-service tests: list rows, texts, dates
 * from today and the free times the server offers.
 */
public final class YyghSupport {
	private YyghSupport() {
	}

	/** The list's row at that position, laid out as on the screen. */
	public static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	public static int rows(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
	}

	/** Taps the list's row at that position. */
	public static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(row(activity, listId, position), position, position);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The date that many days from today, yyyy-MM-dd. */
	public static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** The free times of a doctor's session (ygdm + "A"/"P") on that day, as the server offers them. */
	public static List<String> freeTimes(String session, String day) {
		Context context = RuntimeEnvironment.getApplication();
		String section = session.endsWith("A") ? "AM" : "PM";
		String body = HttpClientUtil.doGet(context, Constants.yygh + "hospitalweb-xm/getHy.do?ksdm=&ysdm=" + session
				+ "&docTime=" + day + "&sectionType=" + section, null);
		return JSON.parseObject(body).getJSONArray("data").toJavaList(String.class);
	}
}
