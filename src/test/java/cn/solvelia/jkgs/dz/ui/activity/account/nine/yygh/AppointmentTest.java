/*
 * Robolectric tests for doctor appointments, each walking screens in order: the Intent a screen
 * starts is awaited and launched by hand, and every server request is followed by waitForReply
 * before rows are read. Row text comes from the YyghSupport helpers, and effects on the test
 * server are checked through freeTimes or the raw "yygh" bookings array. openBooking gives the
 * booking page as a user reaches it from the medical main page; confirmIntent and the schedule
 * Intent built in one test skip the earlier screens by supplying the extras those screens would
 * pass on. One test appends bookings straight into the server store to set up a full session.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static cn.solvelia.jkgs.dz.YyghSupport.clickRow;
import static cn.solvelia.jkgs.dz.YyghSupport.day;
import static cn.solvelia.jkgs.dz.YyghSupport.freeTimes;
import static cn.solvelia.jkgs.dz.YyghSupport.row;
import static cn.solvelia.jkgs.dz.YyghSupport.rows;
import static cn.solvelia.jkgs.dz.YyghSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;
import cn.solvelia.jkgs.dz.ui.activity.medicalservice.MedicalMainActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking: department (with its hospital), doctor, day and half-day, time slot, confirm;
 * search a doctor; my appointments and cancelling one; the server's booking rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

	/**
	 * Logs in first, since the booking pages are reached through an account, then goes through the
	 * medical page's button so the booking page gets the same Intent a real tap produces.
	 */
	private static AppointmentMain openBooking() {
		TestSupport.login("zhangsan", "123456");
		MedicalMainActivity medical = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				MedicalMainActivity.class));
		click(medical, R.id.take_appointment);
		return TestSupport.launch(TestSupport.waitForStarted(medical));
	}

	@Test
	public void d1BookDeptDoctorDaySlotAndConfirm() {
		AppointmentMain main = openBooking();
		// The book button stays hidden until a department, doctor and slot have been chosen; later
		// it is checked visible once they are.
		assertEquals(View.GONE, main.findViewById(R.id.btn_appoint).getVisibility());
		click(main, R.id.rl_select_dept);
		AppointmentMainDept depts = TestSupport.launch(TestSupport.waitForStarted(main));
		TestSupport.waitForReply();
		// Six departments, each labelled with its department and hospital together.
		assertEquals(6, rows(depts, R.id.lv_deptl));
		assertEquals("内科（晋安区医院）", text(row(depts, R.id.lv_deptl, 0), R.id.tv_deptname));
		assertEquals("全科门诊（鼓山社区卫生服务中心）", text(row(depts, R.id.lv_deptl, 3), R.id.tv_deptname));
		clickRow(depts, R.id.lv_deptl, 0);

		AppointmentMainDoctor doctors = TestSupport.launch(TestSupport.waitForStarted(depts));
		TestSupport.waitForReply();
		assertEquals(2, rows(doctors, R.id.docId));
		assertEquals("主任医师 专家门诊", text(row(doctors, R.id.docId, 0), R.id.tv_appointment_served));
		clickRow(doctors, R.id.docId, 0);

		// The schedule page loads the chosen doctor's week after launch, hence the wait.
		AppointmentMainTime time = TestSupport.launch(TestSupport.waitForStarted(doctors));
		TestSupport.waitForReply();
		assertEquals("林建华", text(time, R.id.tv_doctor));
		// One row per day for seven days; row 1 is tomorrow, matched against day(1).
		assertEquals(7, rows(time, R.id.lv_time));
		View tomorrow = row(time, R.id.lv_time, 1);
		assertEquals(day(1), text(tomorrow, R.id.tv_date));
		// A half-day button is clickable only while that session has bookable slots.
		assertTrue(tomorrow.findViewById(R.id.time_btn2).isClickable());
		// The first button opens the morning session, whose slots start at 08:00 in the dialog
		// below.
		tomorrow.findViewById(R.id.time_btn1).performClick();
		TestSupport.waitForReply();
		Dialog slots = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) slots.findViewById(R.id.show_gridview);
		// Eight morning slots; each grid cell shows its time and its sequence number in the
		// session.
		assertEquals(8, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("08:00", text(first, R.id.dialog_tv));
		assertEquals("序号:1", text(first, R.id.dialog_hy));
		// Picking a slot starts the booking page again, now carrying department, doctor and time.
		grid.performItemClick(first, 0, 0);

		main = TestSupport.launch(TestSupport.waitForStarted(time));
		assertEquals("内科（晋安区医院）", text(main, R.id.tv_dept_title));
		// The time title joins the day and the slot time with one space.
		assertEquals(day(1) + " 08:00", text(main, R.id.tv_time_title));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_appoint).getVisibility());
		click(main, R.id.btn_appoint);
		AppointmentMainInformation confirm = TestSupport.launch(TestSupport.waitForStarted(main));
		assertEquals("林建华", text(confirm, R.id.doctor_name));
		assertEquals("张三", text(confirm, R.id.visit_man));
		// back to the booking page and on again: the chosen session comes along
		click(confirm, R.id.btn_back);
		main = TestSupport.launch(TestSupport.waitForStarted(confirm));
		click(main, R.id.btn_appoint);
		confirm = TestSupport.launch(TestSupport.waitForStarted(main));
		// Submitting sends the booking to the server; only after its reply is the appointment list
		// started.
		click(confirm, R.id.btn_submit);
		TestSupport.waitForReply();
		Intent center = TestSupport.waitForStarted(confirm);
		assertEquals(AppointmentMainCenter.class.getName(), center.getComponent().getClassName());

		// The booked slot leaves the schedule's free times while the next one stays free, showing
		// one booking takes exactly one slot.
		assertFalse(freeTimes("D0101A", day(1)).contains("08:00"));
		assertTrue(freeTimes("D0101A", day(1)).contains("08:30"));
		AppointmentMainCenter mine = TestSupport.launch(center);
		TestSupport.waitForReply();
		// Two rows: the new booking and one already present for this account; the new one is row
		// 0.
		assertEquals(2, rows(mine, R.id.lv_order));
		assertEquals(day(1) + " 08:00", text(row(mine, R.id.lv_order, 0), R.id.tv_date));
		assertEquals("预约中", text(row(mine, R.id.lv_order, 0), R.id.tv_levname));
	}

	@Test
	public void d2SearchDoctorByNameOpensSchedule() {
		AppointmentMain main = openBooking();
		click(main, R.id.shousuo);
		AppointmentSeekActivity seek = TestSupport.launch(TestSupport.waitForStarted(main));
		// A single character is enough; the search matches doctors whose names contain it.
		type(seek, R.id.shousuo_edit1, "林");
		assertEquals("确定", text(seek, R.id.shousuo_btn));
		click(seek, R.id.shousuo_btn);
		TestSupport.waitForReply();
		// Three doctors match; the third is checked and opened.
		assertEquals(3, rows(seek, R.id.seek_lv));
		View hit = row(seek, R.id.seek_lv, 2);
		assertEquals("林德山", text(hit, R.id.tv_appointment_name));
		assertEquals("中医科（王庄社区卫生服务中心）", text(hit, R.id.tv_appointment_deptment));
		clickRow(seek, R.id.seek_lv, 2);

		AppointmentMainTime time = TestSupport.launch(TestSupport.waitForStarted(seek));
		TestSupport.waitForReply();
		assertEquals("林德山", text(time, R.id.tv_doctor));
		assertEquals("中医科（王庄社区卫生服务中心）", text(time, R.id.tv_dept));
		View tomorrow = row(time, R.id.lv_time, 1);
		// For this doctor tomorrow has no morning session but an afternoon one.
		assertFalse(tomorrow.findViewById(R.id.time_btn1).isClickable());
		assertTrue(tomorrow.findViewById(R.id.time_btn2).isClickable());
	}

	@Test
	public void searchWithNoMatchShowsNothing() {
		AppointmentMain main = openBooking();
		click(main, R.id.shousuo);
		AppointmentSeekActivity seek = TestSupport.launch(TestSupport.waitForStarted(main));
		type(seek, R.id.shousuo_edit1, "王五");
		click(seek, R.id.shousuo_btn);
		TestSupport.waitForReply();
		TestSupport.waitForToast("无数据");
		// With no hits the result list is hidden and only a toast reports it.
		assertEquals(View.GONE, seek.findViewById(R.id.seek_lv).getVisibility());
	}

	@Test
	public void d3MyAppointmentsCancelOneFreesItsSlot() {
		TestSupport.login("zhangsan", "123456");
		MedicalMainActivity medical = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				MedicalMainActivity.class));
		// This button opens the account's appointment list directly, not the booking flow.
		click(medical, R.id.realtime_registration);
		AppointmentMainCenter mine = TestSupport.launch(TestSupport.waitForStarted(medical));
		TestSupport.waitForReply();
		// The account starts with one active booking, for the day after tomorrow.
		assertEquals(1, rows(mine, R.id.lv_order));
		View booked = row(mine, R.id.lv_order, 0);
		assertEquals("林建华", text(booked, R.id.tv_docname));
		assertEquals(day(2) + " 09:00", text(booked, R.id.tv_date));
		assertFalse(freeTimes("D0101A", day(2)).contains("09:00"));

		// The delete icon asks for confirmation first; only the positive button sends the
		// cancellation.
		booked.findViewById(R.id.iv_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitForReply();
		TestSupport.waitForToast("取消预约成功");
		// The cancelled booking leaves the active list at once.
		assertEquals(0, rows(mine, R.id.lv_order));
		// Cancelling returns the slot to the schedule's free times.
		assertTrue(freeTimes("D0101A", day(2)).contains("09:00"));

		click(mine, R.id.radio_canceled);
		TestSupport.waitForReply();
		// The cancelled list holds the one just cancelled plus one cancelled before.
		assertEquals(2, rows(mine, R.id.lv_order));
		assertEquals("预约取消", text(row(mine, R.id.lv_order, 0), R.id.tv_levname));
		// Cancelled rows offer no delete icon.
		assertEquals(View.GONE, row(mine, R.id.lv_order, 0).findViewById(R.id.iv_del).getVisibility());
	}

	@Test
	public void fullSlotAndSecondBookingOfASessionAreRefused() {
		// A second account tries the slot the first account already holds, which counts as full.
		TestSupport.login("lisi", "654321");
		AppointmentMainInformation confirm = TestSupport.launch(confirmIntent("09:00"));
		click(confirm, R.id.btn_submit);
		TestSupport.waitForReply();
		TestSupport.waitForToast("该时段的号已约满，请选择其他时段");

		TestSupport.login("zhangsan", "123456");
		// The first account then tries another time in the session where it already holds a slot.
		confirm = TestSupport.launch(confirmIntent("10:00"));
		click(confirm, R.id.btn_submit);
		TestSupport.waitForReply();
		TestSupport.waitForToast("您已预约该医生的这个时段");
		JSONArray bookings = TestSupport.server().store().data("yygh").getJSONArray("bookings");
		// The store keeps its starting two bookings, so neither refused request saved anything.
		assertEquals(2, bookings.size());
	}

	@Test
	public void sessionWithoutFreeSlotsSaysSo() {
		JSONArray bookings = TestSupport.server().store().data("yygh").getJSONArray("bookings");
		// All six afternoon times of the session are filled below.
		String[] times = { "14:00", "14:30", "15:00", "15:30", "16:00", "16:30" };
		for (int i = 0; i < times.length; i++) {
			JSONObject b = new JSONObject();
			// Each booking gets its own id and patient id so none clash with another.
			b.put("id", "x" + i);
			b.put("brid", "x" + i);
			b.put("ygdm", "D0103");
			b.put("section", "PM");
			b.put("date", day(1));
			b.put("time", times[i]);
			b.put("status", "0");
			// Added straight to the server's live array, so the schedule request that follows sees
			// the session as full.
			bookings.add(b);
		}
		TestSupport.login("zhangsan", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentMainTime.class);
		// Department and doctor are passed directly, skipping the selection screens.
		intent.putExtra("dept", new AppointmentDept("0102", "外科（晋安区医院）"));
		intent.putExtra("doctor", new AppointmentDoctor("", "D0103", "黄志强", "", "副主任医师", "专家门诊"));
		AppointmentMainTime time = TestSupport.launch(intent);
		TestSupport.waitForReply();
		// The second button of tomorrow's row opens the afternoon session that was just filled.
		row(time, R.id.lv_time, 1).findViewById(R.id.time_btn2).performClick();
		TestSupport.waitForReply();
		Dialog slots = ShadowDialog.getLatestDialog();
		// With no free slot the grid is hidden and a text view shows in its place.
		assertEquals(View.GONE, slots.findViewById(R.id.show_gridview).getVisibility());
		assertEquals(View.VISIBLE, slots.findViewById(R.id.show_tv).getVisibility());
		((Button) slots.findViewById(R.id.btn_back)).performClick();
		// The dialog's back button dismisses it.
		assertFalse(slots.isShowing());
	}

	/** The confirmation page for zhangsan's booked doctor (林建华) the day after tomorrow, morning. */
	private static Intent confirmIntent(String time) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentMainInformation.class);
		// Schedule code of the session the booking is for, as the free-time checks above also use
		// it.
		intent.putExtra("ysdm", "D0101A");
		intent.putExtra("dept", new AppointmentDept("0101", "内科（晋安区医院）"));
		intent.putExtra("doctor", new AppointmentDoctor("", "D0101", "林建华", "", "主任医师", "专家门诊"));
		// The booking time is the day and the slot time joined by one space, the form the booking
		// page shows.
		intent.putExtra("times", day(2) + " " + time);
		intent.putExtra("timeSection", "AM");
		return intent;
	}
}
