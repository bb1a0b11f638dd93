/*
 * Exercises the lease screens end to end and checks the server data exposed by data() after each
 * change. The main screen shows groups of applications in two tab lists, and each group row holds
 * its own nested detail list. The helpers populate both levels before they search for a device
 * name. From there the tests open the apply screen, a detail row's context menu, the item info
 * screen and the extension screen. They drive dialogs, the scan activity and the date picker by
 * hand, then find the changed server record by jybs or mxbh.
 */
package cn.solvelia.jkgs.dz.ui.activity.laease;

import static cn.solvelia.jkgs.dz.FamilyAreaSupport.data;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.item;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.menu;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.row;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.rowWith;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.start;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.text;
import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Lease records in two tabs, applying, deleting a pending item, binding family, an item's
 * timeline, confirming receipt by scan, asking for take-back and extending.
 */
@RunWith(RobolectricTestRunner.class)
public class LaeaseMainActivityTest {

	@Test
	public void recordsInTwoTabsAndANewApplication() {
		LaeaseMainActivity main = start("zhangsan", "123456", LaeaseMainActivity.class);
		// One device is found under the doing tab, while the other is absent there and only
		// appears once the history tab is chosen.
		assertNotNull(details(main, R.id.lv_doing_list, "轮椅"));
		assertNull(details(main, R.id.lv_doing_list, "血压计"));
		// Choosing the history tab needs a reply before its list is filled, and the doing list is
		// hidden rather than left beside it.
		click(main, R.id.rb_history_list);
		TestSupport.waitForReply();
		assertEquals(View.GONE, main.findViewById(R.id.lv_doing_list).getVisibility());
		assertNotNull(details(main, R.id.lv_history_list, "血压计"));
		assertNotNull(details(main, R.id.lv_history_list, "护理床"));

		LaeaseApplyActivity apply = openApply(main);
		pick(apply, "护理床");
		assertEquals("护理床", text(row(apply, R.id.lv_doing_list, 0), R.id.tv_equ_name));
		type(apply, R.id.te_jybs, "JY2024001");
		((TextView) row(apply, R.id.lv_doing_list, 0).findViewById(R.id.tv_numb)).setText("30");
		click(apply, R.id.btn_app);
		TestSupport.waitForReply();
		// A successful application leads back to the main screen through a new intent.
		assertEquals(LaeaseMainActivity.class.getName(), TestSupport.waitForStarted(apply).getComponent().getClassName());
		JSONObject bed = null;
		// The new application is found by the jybs typed above; if none matches, bed stays null
		// and the next line fails with a NullPointerException instead of an assertion message.
		for (Object o : data().getJSONArray("applies")) {
			JSONObject app = (JSONObject) o;
			if ("JY2024001".equals(app.getString("jybs"))) {
				assertEquals("JM0001", app.getString("grbm"));
				bed = app.getJSONArray("details").getJSONObject(0);
			}
		}
		assertEquals("护理床", bed.getString("sbmc"));
		assertEquals(30, bed.getIntValue("zlts"));
		assertEquals("1", bed.getString("zlzt"));
	}

	@Test
	public void applicationNeedsEquipmentDaysAndNoUnreturnedKind() {
		LaeaseApplyActivity apply = openApply(start("zhangsan", "123456", LaeaseMainActivity.class));
		click(apply, R.id.btn_app);
		assertEquals(apply.getString(R.string.eqr_select), ShadowToast.getTextOfLatestToast());
		pick(apply, "轮椅");
		assertEquals("您名下有未归还的设备，请归还后再申请。", ShadowToast.getTextOfLatestToast());
		pick(apply, "血压计");
		click(apply, R.id.btn_app);
		assertEquals(apply.getString(R.string.laease_day_notnull), ShadowToast.getTextOfLatestToast());
		// Picking a kind that is already in the list is refused with the duplicate-kind toast.
		pick(apply, "血压计");
		assertEquals("请不要重复添加同类型设备!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyAPendingItemIsDeleted() {
		// The second user's data is used because it has a device whose menu lacks delete and
		// another whose menu offers it.
		LaeaseMainActivity main = start("lisi", "654321", LaeaseMainActivity.class);
		ListView approved = details(main, R.id.lv_doing_list, "护理床");
		// The menu is built for row 0, so this device must be first in its group's detail list.
		ContextMenu menu = menu(approved, 0);
		assertNotNull(item(menu, main.getString(R.string.bind_family)));
		assertNull(item(menu, main.getString(R.string.delete)));
		ListView pending = details(main, R.id.lv_doing_list, "轮椅");
		menu = menu(pending, shadowOf(pending).findIndexOfItemContainingText("轮椅"));
		main.onContextItemSelected(item(menu, main.getString(R.string.delete)));
		TestSupport.waitForReply();
		// Deleting reloads the list, so the rows are populated again; the group's remaining device
		// then moves to index 0.
		shadowOf(pending).populateItems();
		assertEquals(-1, shadowOf(pending).findIndexOfItemContainingText("轮椅"));
		assertEquals(0, shadowOf(pending).findIndexOfItemContainingText("助行器"));
		// Only the deleted detail disappears from the server; its sibling MX0007 stays, so one
		// detail is removed, not the whole application.
		assertNull(detail("MX0006"));
		assertNotNull(detail("MX0007"));
	}

	@Test
	public void familyIsBoundToALeasedItem() {
		LaeaseMainActivity main = start("zhangsan", "123456", LaeaseMainActivity.class);
		ListView leased = details(main, R.id.lv_doing_list, "轮椅");
		ContextMenu menu = menu(leased, shadowOf(leased).findIndexOfItemContainingText("轮椅"));
		main.onContextItemSelected(item(menu, main.getString(R.string.bind_family)));
		LaeaseFamilyBindActivity bind = TestSupport.launch(TestSupport.waitForStarted(main));
		TestSupport.waitForReply();
		assertEquals("轮椅", text(bind, R.id.tv_dev_name));
		// The first family row starts checked while the chosen relative's row does not.
		assertTrue(((CheckBox) row(bind, R.id.lv_family_list, 0).findViewById(R.id.cb_select)).isChecked());
		CheckBox relative = (CheckBox) row(bind, R.id.lv_family_list, rowWith(bind, R.id.lv_family_list, "赵敏"))
				.findViewById(R.id.cb_select);
		assertFalse(relative.isChecked());
		ListAdapter adapter = ((ListView) bind.findViewById(R.id.lv_family_list)).getAdapter();
		// Row 0's view is passed to getView as convertView for row 1, so a recycled view must show
		// row 1's unchecked state, not the box it carried over.
		View reused = adapter.getView(1, adapter.getView(0, null, null), null);
		assertFalse(((CheckBox) reused.findViewById(R.id.cb_select)).isChecked());
		relative.performClick();
		click(bind, R.id.btn_app);
		TestSupport.waitForToast(bind.getString(R.string.family_bind_success));
		// Success is confirmed on the server record of MX0002, whose binds must now include
		// JM0004.
		assertTrue(detail("MX0002").getJSONArray("binds").toJSONString().contains("JM0004"));
	}

	@Test
	public void deliveredItemTimelineReceiptByScanThenTakeBack() {
		LaeaseMainActivity main = start("zhangsan", "123456", LaeaseMainActivity.class);
		LaeaseItemInfoActivity info = openItem(main, "助行器");
		// The texts are collected in layout order: the newest date comes first and earlier days
		// follow, each derived from today so the fixture's relative days line up.
		List<String> timeline = texts((ViewGroup) info.findViewById(R.id.ll_content), new ArrayList<String>());
		assertEquals("[" + day(-2) + ", 送货中, 同意发放, " + day(-38) + ", 申请审核通过, " + day(-39) + ", 申请中, "
				+ day(-40) + "]", timeline.toString());
		assertTrue(info.findViewById(R.id.ll_zlzt6).isShown());

		// The first code does not match the item and only raises a toast; the second matches,
		// after which the server sets zlzt to "7" and the ll_zlzt7 section shows.
		scan(info, "6900000000011");
		assertEquals(info.getString(R.string.equipment_diffent), ShadowToast.getTextOfLatestToast());
		scan(info, "6900000000028");
		TestSupport.waitForToast(info.getString(R.string.take_success));
		assertEquals("7", detail("MX0003").getString("zlzt"));
		assertTrue(info.findViewById(R.id.ll_zlzt7).isShown());

		click(info, R.id.btn_recover_apply);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so whatever the positive button scheduled runs before waiting for
		// the toast.
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.waitForToast(info.getString(R.string.recover_success));
		assertEquals("11", detail("MX0003").getString("zlzt"));
		// Back is sent as a key event; the screen starts the main activity and finishes itself.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LaeaseMainActivity.class.getName(), TestSupport.waitForStarted(info).getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void leasedItemIsExtendedToALaterDay() {
		LaeaseItemInfoActivity info = openItem(start("zhangsan", "123456", LaeaseMainActivity.class), "轮椅");
		assertTrue(info.findViewById(R.id.btn_relet_apply).isShown());
		LaeaseReletApplyActivity relet = openRelet(info);
		// Leaving by the back button returns a result to the info screen, which must not answer it
		// with the scan_false toast.
		click(relet, R.id.btn_back);
		TestSupport.returnResult(info, relet);
		assertNotEquals(info.getString(R.string.scan_false), ShadowToast.getTextOfLatestToast());

		relet = openRelet(info);
		assertEquals("轮椅", text(relet, R.id.tv_dev_name));
		assertEquals(day(0), text(relet, R.id.tv_startday));
		// The end day is validated in order: missing, then not after the start, which is today.
		click(relet, R.id.btn_relet);
		assertEquals(relet.getString(R.string.endday_notnull), ShadowToast.getTextOfLatestToast());
		// One day before today is refused; thirty days ahead is accepted below.
		pickEnd(relet, -1);
		click(relet, R.id.btn_relet);
		assertEquals(relet.getString(R.string.endday_big_start), ShadowToast.getTextOfLatestToast());
		pickEnd(relet, 30);
		click(relet, R.id.btn_relet);
		TestSupport.waitForToast(relet.getString(R.string.relet_success));
		// The extension screen ends with result code 150; once that result is handed back, the
		// info screen hides ll_zlzt7.
		assertEquals(150, shadowOf(relet).getResultCode());
		TestSupport.returnResult(info, relet);
		assertFalse(info.findViewById(R.id.ll_zlzt7).isShown());
		assertEquals("8", detail("MX0002").getString("zlzt"));
		// xzjssj holds the picked end day in the same yyyy-MM-dd form that day(30) produces.
		assertEquals(day(30), detail("MX0002").getString("xzjssj"));
	}

	/**
	 * The detail list of the group of the tab's list that shows the device, or null.
	 */
	private static ListView details(Activity main, int listId, String device) {
		ListView groups = (ListView) main.findViewById(listId);
		// Nothing is laid out under Robolectric, so the group list and each detail list are
		// populated through their shadows. The first group whose rows contain the device text is
		// returned, and because the match is by contained text, a longer name that includes the
		// device also counts.
		shadowOf(groups).populateItems();
		for (int i = 0; i < groups.getChildCount(); i++) {
			ListView list = (ListView) groups.getChildAt(i).findViewById(R.id.lv_laese_detail);
			shadowOf(list).populateItems();
			if (shadowOf(list).findIndexOfItemContainingText(device) >= 0) {
				return list;
			}
		}
		return null;
	}

	private static LaeaseApplyActivity openApply(LaeaseMainActivity main) {
		click(main, R.id.btn_laease_apply);
		LaeaseApplyActivity apply = TestSupport.launch(TestSupport.waitForStarted(main));
		// The applicant's record loads without a loading view; its reply closes whichever one shows.
		TestSupport.waitFor("the applicant", () -> org.robolectric.util.ReflectionHelpers.getField(apply, "grda") != null);
		return apply;
	}

	/**
	 * Picks the device in the equipment dialog.
	 */
	private static void pick(LaeaseApplyActivity apply, String device) {
		click(apply, R.id.btn_eqr_select);
		// The device items come from a reply, so it is awaited before the dialog is read; indexOf
		// gives -1 for a name that is not among the items.
		TestSupport.waitForReply();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf(device));
	}

	private static LaeaseItemInfoActivity openItem(LaeaseMainActivity main, String device) {
		ListView list = details(main, R.id.lv_doing_list, device);
		// The row is clicked at the index where the device text was found within its group's
		// detail list.
		shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(device));
		LaeaseItemInfoActivity info = TestSupport.launch(TestSupport.waitForStarted(main));
		TestSupport.waitForReply();
		return info;
	}

	private static void scan(LaeaseItemInfoActivity info, String code) {
		click(info, R.id.btn_scan);
		// The scan screen is started for a result, so it is taken from the next such intent. The
		// code is typed into it, and its result is handed back with returnResult.
		Activity capture = TestSupport.launch(shadowOf(info).getNextStartedActivityForResult().intent);
		type(capture, R.id.edt_code, code);
		click(capture, R.id.btn_next);
		TestSupport.returnResult(info, capture);
	}

	private static LaeaseReletApplyActivity openRelet(LaeaseItemInfoActivity info) {
		click(info, R.id.btn_relet_apply);
		return TestSupport.launch(shadowOf(info).getNextStartedActivityForResult().intent);
	}

	/**
	 * Picks the end day, days from today, in the date dialog.
	 */
	private static void pickEnd(LaeaseReletApplyActivity relet, int days) {
		click(relet, R.id.tv_endday);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, days);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, which is what updateDate expects, so it is passed
		// unchanged.
		dialog.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the confirmed date reach the screen before the next click reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Appends the text of every TextView under group, depth first, recursing into nested groups,
	 * and returns the same list. Subclasses such as buttons count as TextViews.
	 */
	private static List<String> texts(ViewGroup group, List<String> texts) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				texts.add(((TextView) child).getText().toString());
			} else if (child instanceof ViewGroup) {
				texts(((ViewGroup) child), texts);
			}
		}
		return texts;
	}

	/**
	 * Today shifted by days, formatted as yyyy-MM-dd in the default time zone; for example,
	 * day(-2) is the date two days back.
	 */
	private static String day(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/**
	 * The server's lease item mxbh.
	 */
	private static JSONObject detail(String mxbh) {
		// Scans the details of every application for mxbh and returns the first match, or null
		// when no detail has that number.
		for (Object app : data().getJSONArray("applies")) {
			for (Object d : ((JSONObject) app).getJSONArray("details")) {
				if (mxbh.equals(((JSONObject) d).getString("mxbh"))) {
					return (JSONObject) d;
				}
			}
		}
		return null;
	}
}
