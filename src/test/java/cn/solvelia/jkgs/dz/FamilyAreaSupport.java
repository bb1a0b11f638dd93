package cn.solvelia.jkgs.dz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the family, lab, lease, management and report tests: screens started as their
 * starters start them, list rows, context menus and the server's data of these screens.
 */
public final class FamilyAreaSupport {
	private FamilyAreaSupport() {
	}

	/**
	 * Logs the account in and launches the screen with the plain Intent its starter sends, then
	 * waits for its first reply.
	 */
	public static <T extends Activity> T start(String user, String password, Class<T> screen) {
		TestSupport.login(user, password);
		T activity = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
		TestSupport.waitForReply();
		return activity;
	}

	/**
	 * The row views of the list, laid out as on the screen.
	 */
	public static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	/**
	 * The position of the first row of the list that shows the text.
	 */
	public static int rowWith(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).populateItems();
		return shadowOf(list).findIndexOfItemContainingText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The context menu that a long press on the view (at that position of a list) opens.
	 */
	public static ContextMenu menu(View view, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		shadowOf(view).getOnCreateContextMenuListener().onCreateContextMenu(menu, view,
				new AdapterView.AdapterContextMenuInfo(null, position, 0));
		return menu;
	}

	/**
	 * The item of the menu with that title, or null.
	 */
	public static MenuItem item(ContextMenu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	/**
	 * The server's data of these screens (family.json, as changed since).
	 */
	public static JSONObject data() {
		return TestSupport.server().store().data("family");
	}
}
