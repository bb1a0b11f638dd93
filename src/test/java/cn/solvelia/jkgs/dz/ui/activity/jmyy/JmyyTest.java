/*
 * Drives vaccination booking for a child account against the test server: the due list, product
 * choice and consent, then a date and a numbered slot. It continues through confirmation, and then
 * viewing or cancelling the booking from the 我的 tab. setUp posts an activation so the account
 * exists, then logs in and opens the main booking screen. Each step goes through next, which
 * launches what the previous screen started and waits for its reply, so helpers such as toReserve,
 * toSlots and toConfirm chain whole paths. Bookings are checked in the "bookings" array of the
 * server's "jmyy" data. Dates come from openDay, which skips the days the clinic refuses.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Vaccination booking for 刘小宝 (born 2015, due: hepatitis A dose 2 and meningococcal A+C
 * dose 2), whose health card is turned into an account first; the booking screen is opened as the
 * application tile opens it (no extras), and a booking again from 我的 → 计划免疫.
 */
@RunWith(RobolectricTestRunner.class)
public class JmyyTest {
	/**
	 * Base address for the activation post in setUp.
	 */
	private static final String CCB = Constants.CCBUSINESS_ADDRESS;
	private JmyyMainActivity mMain;

	@Before
	public void setUp() {
		// The server is obtained before the post below is sent.
		TestSupport.server();
		Map<String, String> form = new HashMap<String, String>();
		form.put("username", "xiaobao");
		form.put("password", "123456");
		form.put("mhcard", "3502000100007");
		// Posts the activation form, so the xiaobao account exists with health card 3502000100007
		// before openMain logs in with it.
		HttpClientUtil.doPost(RuntimeEnvironment.getApplication(), CCB + "activate/activateperson", form, null);
		mMain = openMain("xiaobao");
	}

	@Test
	public void listsTheDueVaccinations() {
		ListView list = (ListView) mMain.findViewById(R.id.list_jmyy_kyyxx);
		// Two vaccines are due. The first, hepatitis A dose 2, is planned for today, so its
		// planned date equals LocalDate.now().
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("甲肝疫苗", text(row, R.id.textview_jmyy_name));
		assertEquals("第2针", text(row, R.id.textview_jmyy_zc));
		assertEquals(LocalDate.now().toString(), text(row, R.id.textview_jmyy_yyrq));
		assertEquals("A群C群流脑疫苗", text(row(list, 1), R.id.textview_jmyy_name));
		assertEquals(View.VISIBLE, mMain.findViewById(R.id.btn_jmyy_yy).getVisibility());
	}

	@Test
	public void booksTheTickedVaccines() {
		Activity confirm = toConfirm(mMain, openDay(1));
		// The first morning slot of the day gives number 001 and the 8:30–8:45 window.
		assertEquals("网约001号", text(confirm, R.id.textview_query_wsyyhm));
		assertEquals(openDay(1).toString(), text(confirm, R.id.textview_query_yysj));
		assertEquals("8:30:00-8:45:00", text(confirm, R.id.textview_confirm_sj));
		assertEquals("甲肝灭活疫苗（甲厂）(疫苗费:120.0元,注射费:5.0元,针筒费:1.0元),A群C群流脑多糖疫苗",
				text(confirm, R.id.textview_query_ymmc));
		assertEquals("王庄社区卫生服务中心预防接种门诊", text(confirm, R.id.textview_query_hospitalname));
		// 126.0 = 120.0 vaccine + 5.0 injection + 1.0 syringe for the hepatitis A product. The
		// meningococcal product lists no fees and adds nothing.
		assertEquals("126.0元", text(confirm, R.id.textview_confirm_jzfy));
		Intent query = submit(confirm);
		assertEquals(JmyyqueryActivity.class.getName(), query.getComponent().getClassName());
		JSONObject booking = bookings().getJSONObject(0);
		// The stored booking keeps number 1 unpadded, names ending in a comma, product ids
		// "11,21", and payflag "1" because a fee is due.
		assertEquals(1L, booking.getLongValue("wsyyhm"));
		assertEquals(openDay(1).toString(), booking.getString("wsyysj"));
		assertEquals("甲肝灭活疫苗（甲厂）,A群C群流脑多糖疫苗,", booking.getString("ymxx"));
		assertEquals("11,21", booking.getString("tysid"));
		assertEquals("1", booking.getString("payflag"));
	}

	@Test
	public void myTabOpensTheBookingAgainToCancelIt() {
		HomeActivity home = HubsSupport.home("xiaobao", "123456").get();
		// Books through the application tab's tile (tab 2), then opens 我的 (tab 3) to find that
		// booking.
		submit(toConfirm(fromTile(tab(home, 2)), openDay(1)));
		HealthRecordsActivity mine = tab(home, 3);
		Activity query = plannedImmunity(mine);
		assertEquals(JmyyqueryActivity.class, query.getClass());
		assertEquals("网约001号", text(query, R.id.textview_query_wsyyhm));
		assertEquals("126.0元", text(query, R.id.textview_query_jzfy));
		assertEquals("未接种", text(query, R.id.textview_confirm_jzzt));
		assertEquals("提醒：请您在" + openDay(1) + " 8:30:00前到医院接受接种", text(query, R.id.textview_query_notice));
		assertEquals(View.VISIBLE, query.findViewById(R.id.btn_jmyy_zfb).getVisibility());
		// Cancelling asks in a dialog. Accepting shows yyqx_success, sets the booking's status to
		// "1", and starts the main booking screen.
		click(query, R.id.btn_jmyy_query_qxyy);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitForToast(query.getString(R.string.yyqx_success));
		assertEquals("1", bookings().getJSONObject(0).getString("status"));

		Intent main = TestSupport.waitForStarted(query);
		assertEquals(JmyyMainActivity.class.getName(), main.getComponent().getClassName());

		// the number is free again, and the due list comes back; 我的 finds no booking
		Activity slots = toSlots(launch(main), openDay(1));
		// After the cancel, number 001 is offered again, and 计划免疫 on 我的 answers jmyy_wjl because
		// no booking is left.
		assertEquals("001", text(row(list(slots, R.id.listview_morning), 0), R.id.textview_jmyy_reserce_item_yyxh));
		click(mine, R.id.xm_jhmy);
		TestSupport.waitForToast(mine.getString(R.string.jmyy_wjl));
	}

	@Test
	public void aFreeBookingShowsTheNoteAndOpensAsPaidFromMyTab() {
		HomeActivity home = HubsSupport.home("xiaobao", "123456").get();
		ApplicationActivity apps = tab(home, 2);
		JmyyMainActivity main = fromTile(apps);
		// the free meningococcal vaccine alone
		bookAllBut(main, 0);
		// bookAllBut(main, 0) unticks hepatitis A, leaving only the free meningococcal vaccine, so
		// payflag is "0". Reopening the tile then hides ll_bt and shows the note.
		assertEquals("0", bookings().getJSONObject(0).getString("payflag"));
		main = fromTile(apps);
		assertEquals(View.GONE, main.findViewById(R.id.ll_bt).getVisibility());
		assertTrue(text(main, R.id.textview_tx).contains("请在\"更多-计划免疫\"里进行查看"));

		Activity paid = plannedImmunity(tab(home, 3));
		assertEquals(JmyypaysuccessActivity.class, paid.getClass());
		// The free booking opens from 我的 as the paid screen, where the number shows as 1 without
		// zero padding.
		assertEquals("网约1号", text(paid, R.id.textview_query_wsyyhm));
		assertEquals("王庄社区卫生服务中心预防接种门诊", text(paid, R.id.textview_query_hospitalname));
		assertEquals("A群C群流脑多糖疫苗", text(paid, R.id.textview_query_ymmc));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_jmyy_confirm_sure).getVisibility());
	}

	@Test
	public void aBookingOfSomeOfTheDueVaccinesShowsHowManyAreLeft() {
		// Unticks the second due vaccine and books only the first. Reopening the main screen then
		// reports one vaccine not yet booked.
		bookAllBut(mMain, 1);

		JmyyMainActivity main = openMain("xiaobao");
		assertEquals(View.GONE, main.findViewById(R.id.ll_bt).getVisibility());
		assertTrue(text(main, R.id.textview_tx).contains("您还有1项疫苗未进行预约"));
	}

	@Test
	public void aTakenNumberIsRefused() {
		Activity slots = toSlots(mMain, openDay(1));
		// someone else takes number 1 of that day meanwhile
		JSONObject other = new JSONObject();
		// Puts a booking with number 1 on the same day straight into the store after the slot list
		// was loaded. The screen still offers 001, the server refuses it with no_yyxh, and the
		// array holds only the inserted entry.
		other.put("id", 99);
		other.put("logicid", "0006");
		other.put("yfsb", "YF0201");
		other.put("wsyysj", openDay(1).toString());
		other.put("wsyyhm", 1);
		other.put("status", "0");
		bookings().add(other);
		Activity confirm = next(pickSlot(slots));
		click(confirm, R.id.btn_jmyy_confirm_sure);
		TestSupport.waitForToast(confirm.getString(R.string.no_yyxh));
		assertEquals(1, bookings().size());

		Activity again = launch(slots.getIntent());
		// Relaunching the slot screen's intent reloads it, so the first morning number is now 002.
		assertEquals("002", text(row(list(again, R.id.listview_morning), 0), R.id.textview_jmyy_reserce_item_yyxh));
	}

	@Test
	public void consentMustBeTicked() {
		click(mMain, R.id.btn_jmyy_yy);
		Activity doclist = next(mMain);
		click(doclist, R.id.btn_jmyy_doclist);
		Activity read = next(doclist);
		// Pressing next without ticking the consent gives checked_null and starts nothing.
		assertTrue(text(read, R.id.textview_jmyy_read_docname).startsWith("上海市第二类疫苗接种知情同意书"));
		click(read, R.id.btn_jmyy_next);
		assertEquals(read.getString(R.string.checked_null), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(read).getNextStartedActivity());
	}

	@Test
	public void continuingAVaccineNeedsTheProductOfTheDoseBefore() {
		click(mMain, R.id.btn_jmyy_yy);
		Activity doclist = next(mMain);
		ListView products = list(doclist, R.id.listview_doclist);
		// Choosing the second product instead of the one given for the earlier dose raises the
		// continuation dialog, and the product screen starts nothing.
		row(products, 1).findViewById(R.id.radiobutton_doclist).performClick();
		click(doclist, R.id.btn_jmyy_doclist);
		assertEquals("不允许选择该疫苗，需要延续上次接种制品",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertNull(shadowOf(doclist).getNextStartedActivity());
	}

	/**
	 * BCG is not in the due list, and the second product list holds only the polysaccharide
	 * meningococcal vaccine. An adult account gets the jmyy_have_no_jzxx toast; mMain is used only
	 * to read that string.
	 */
	@Test
	public void ageLimits() {
		// BCG was missed but is past its catch-up age
		assertEquals(-1, shadowOf(list(mMain, R.id.list_jmyy_kyyxx)).findIndexOfItemContainingText("卡介苗"));
		click(mMain, R.id.btn_jmyy_yy);
		Activity doclist = next(mMain);
		click(doclist, R.id.btn_jmyy_doclist);
		Activity read = agree(next(doclist));
		Activity second = next(read);
		// the meningococcal conjugate vaccine is for children under six
		ListView products = list(second, R.id.listview_doclist);
		// One product is left on the second vaccine's list.
		assertEquals(1, products.getAdapter().getCount());
		assertEquals("A群C群流脑多糖疫苗", text(row(products, 0), R.id.radiobutton_doclist));
		// an adult has nothing due
		openMain("zhangsan");
		// openMain here logs in as the adult and opens a fresh main screen; the toast comes from
		// that screen.
		TestSupport.waitForToast(mMain.getString(R.string.jmyy_have_no_jzxx));
	}

	@Test
	public void theDateMustSuitThePlanAndTheClinic() {
		Activity reserve = toReserve(mMain);
		LocalDate today = LocalDate.now();
		// tomorrow at first: the earliest day after the planned one (today)
		assertEquals(today.plusDays(1).toString(), text(reserve, R.id.edittext_reserve_date));
		click(reserve, R.id.btn_jmyy_next);
		if (today.plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY) {
			assertEquals(reserve.getString(R.string.jmyy_not_sunday), ShadowToast.getTextOfLatestToast());
		} else {
			assertEquals(today.plusDays(1).toString(), TestSupport.waitForStarted(reserve).getStringExtra("yyrq"));
		}
		// Each refusal needs its own toast and no started screen: day 3 gives jmyy_not_yyrq, today
		// gives jmyy_not_today, a Sunday and a past day give their own messages, and a day 14 or
		// more after the plan is refused.
		assertTrue(refused(reserve, today.plusDays(3), reserve.getString(R.string.jmyy_not_yyrq)));
		assertTrue(refused(reserve, today, reserve.getString(R.string.jmyy_not_today)));
		LocalDate sunday = today.plusDays(1);
		// Finds the first Sunday after today that is not today+3. If today is Thursday, today+3 is
		// that Sunday, so the loop lands on today+10.
		while (sunday.getDayOfWeek() != DayOfWeek.SUNDAY || sunday.equals(today.plusDays(3))) {
			sunday = sunday.plusDays(1);
		}
		assertTrue(refused(reserve, sunday, reserve.getString(R.string.jmyy_not_sunday)));
		// Steps back two days on a Monday, so the past day is a Saturday and the Sunday message
		// cannot appear instead.
		LocalDate past = today.minusDays(today.getDayOfWeek() == DayOfWeek.MONDAY ? 2 : 1);
		assertTrue(refused(reserve, past, reserve.getString(R.string.jmyy_cannot_early)));
		assertTrue(refused(reserve, openDay(14), "网上预约日期不能晚于计划接种日期14天。"));
	}

	// ---- the way through the screens ----

	private JmyyMainActivity openMain(String user) {
		// Every account used here has the password 123456.
		TestSupport.login(user, "123456");
		JmyyMainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), JmyyMainActivity.class));
		return main;
	}

	/** The booking screen, as the application tab's tile opens it. */
	private static JmyyMainActivity fromTile(Activity apps) {
		click(apps, R.id.rl_jmyy_yygh);
		return next(apps);
	}

	/** Unticks the due vaccine of that row and books the other, first product, first number. */
	private static void bookAllBut(Activity main, int row) {
		// Tapping the row's check box unticks that due vaccine.
		row(list(main, R.id.list_jmyy_kyyxx), row).findViewById(R.id.chk_kyyxx).performClick();
		click(main, R.id.btn_jmyy_yy);
		Activity doclist = next(main);
		click(doclist, R.id.btn_jmyy_doclist);
		// With one vaccine left there is a single product and consent round: product list →
		// consent → date → slots → confirm → submit.
		submit(next(pickSlot(toSlotsFrom(next(agree(next(doclist))), openDay(1)))));
	}

	/** Taps 计划免疫 on 我的 and returns the screen that shows the member's booking. */
	private static Activity plannedImmunity(Activity mine) {
		click(mine, R.id.xm_jhmy);
		TestSupport.waitForReply();
		return next(mine);
	}

	/** Both due vaccines, the first product each, consent given: the date screen. */
	private static Activity toReserve(Activity main) {
		click(main, R.id.btn_jmyy_yy);
		Activity doclist = next(main);
		click(doclist, R.id.btn_jmyy_doclist);
		Activity second = next(agree(next(doclist)));
		click(second, R.id.btn_jmyy_doclist);
		return next(agree(next(second)));
	}

	private static Activity toSlots(Activity main, LocalDate day) {
		return toSlotsFrom(toReserve(main), day);
	}

	private static Activity toSlotsFrom(Activity reserve, LocalDate day) {
		pickDate(reserve, day);
		click(reserve, R.id.btn_jmyy_next);
		return next(reserve);
	}

	/** The confirmation of the first morning number of that day. */
	private static Activity toConfirm(Activity main, LocalDate day) {
		return next(pickSlot(toSlots(main, day)));
	}

	private static Activity pickSlot(Activity slots) {
		ListView morning = list(slots, R.id.listview_morning);
		// Passes row 0's view as the clicked view. The slot screen itself is returned, so next can
		// read the intent it starts.
		morning.performItemClick(row(morning, 0), 0, 0);
		return slots;
	}

	private static Intent submit(Activity confirm) {
		// Returns the intent the confirmation starts, which is the booking query screen in
		// booksTheTickedVaccines.
		click(confirm, R.id.btn_jmyy_confirm_sure);
		TestSupport.waitForReply();
		return TestSupport.waitForStarted(confirm);
	}

	private static Activity agree(Activity read) {
		click(read, R.id.chk_read_kyyxx);
		click(read, R.id.btn_jmyy_next);
		return read;
	}

	private static void pickDate(Activity reserve, LocalDate day) {
		click(reserve, R.id.edittext_reserve_date);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, hence getMonthValue() - 1.
		dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted date-set work, so the date field is updated before the caller presses
		// next.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean refused(Activity reserve, LocalDate day, String toast) {
		pickDate(reserve, day);
		click(reserve, R.id.btn_jmyy_next);
		// True only when the expected toast shows and no screen was started.
		return toast.equals(ShadowToast.getTextOfLatestToast()) && shadowOf(reserve).getNextStartedActivity() == null;
	}

	/** The first day from today + days on which the clinic (closed on Sundays and in 3 days) books. */
	private static LocalDate openDay(int days) {
		// If today is Thursday, openDay(1) is Friday. openDay(3) would be Sunday, also today+3, so
		// the loop moves to Monday.
		LocalDate day = LocalDate.now().plusDays(days);
		while (day.getDayOfWeek() == DayOfWeek.SUNDAY || day.equals(LocalDate.now().plusDays(3))) {
			day = day.plusDays(1);
		}
		return day;
	}

	private static <T extends Activity> T launch(Intent intent) {
		T activity = TestSupport.launch(intent);
		TestSupport.waitForReply();
		return activity;
	}

	private static <T extends Activity> T next(Activity from) {
		return launch(TestSupport.waitForStarted(from));
	}

	private static JSONArray bookings() {
		return TestSupport.server().store().data("jmyy").getJSONArray("bookings");
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static View row(ListView list, int position) {
		// Lays out the list's rows, so getChildAt returns a row view for the position.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
