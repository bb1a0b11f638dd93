/*
 * Exercises same-day registration for a family member under Robolectric. Each test logs in, gets a
 * RtRegisteredActivity for a member (from the family screen or through openFor), and picks an
 * organisation and then a department with choose(). It then presses register and checks the
 * confirmation dialog, a refusal toast or the record list. Every child screen is started by the
 * activity, launched by the test itself and awaited before it is touched.
 */
package cn.solvelia.jkgs.dz.ui.activity.rtr;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.YyghSupport.clickRow;
import static cn.solvelia.jkgs.dz.YyghSupport.row;
import static cn.solvelia.jkgs.dz.YyghSupport.rows;
import static cn.solvelia.jkgs.dz.YyghSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Same-day registration and my registrations, as the family screen opens them for a relative;
 * the rules that refuse a registration.
 */
@RunWith(RobolectricTestRunner.class)
public class RtRegisteredActivityTest {

	/** Picks the organisation and the department at these positions, as the user does. */
	private static void choose(RtRegisteredActivity rtr, int organ, int depart) {
		// Each pick is one round trip: the click starts RtrSelectActivity, the test launches that
		// intent, waits for the reply, taps a row and hands the picker's result back to rtr.
		click(rtr, R.id.rl_rtr_xzyy);
		RtrSelectActivity select = TestSupport.launch(TestSupport.waitForStarted(rtr));
		TestSupport.waitForReply();
		clickRow(select, R.id.lv_address, organ);
		TestSupport.returnResult(rtr, select);
		// The department round trip runs only after the organisation result has been delivered.
		click(rtr, R.id.rl_rtr_xzks);
		select = TestSupport.launch(TestSupport.waitForStarted(rtr));
		TestSupport.waitForReply();
		clickRow(select, R.id.lv_address, depart);
		TestSupport.returnResult(rtr, select);
	}

	private static RtRegisteredActivity openFor(PersonEntity member) {
		RtRegisteredActivity rtr = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				RtRegisteredActivity.class));
		// The member is set directly, without the family screen, so a test can pass in an entity
		// it built by hand.
		rtr.setCurrentMember(member);
		return rtr;
	}

	@Test
	public void d7RegisterARelativeTodayAndListHerRegistrations() {
		TestSupport.login("liuqiang", "123456");
		FamilyMainActivity family = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				FamilyMainActivity.class));
		TestSupport.waitForReply();
		// The first click selects row 1 of the family list. The second presses that row's
		// outpatient button, which starts the registration screen for that relative.
		row(family, R.id.family_list, 1).findViewById(R.id.ll_family_list).performClick();
		row(family, R.id.family_list, 1).findViewById(R.id.btn_famliy_mz).performClick();
		RtRegisteredActivity rtr = TestSupport.launch(shadowOf(family).getNextStartedActivityForResult().intent);

		// Organisation 1 and department 1 are expected to resolve to the hospital and department
		// asserted below.
		choose(rtr, 1, 1);
		assertEquals("王庄社区卫生服务中心", text(rtr, R.id.tv_rtr_xzyy));
		assertEquals("儿科", text(rtr, R.id.tv_rtr_xzks));
		click(rtr, R.id.ib_gh);
		TestSupport.waitForReply();
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("您已成功挂号", ((TextView) done.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) done.findViewById(R.id.message)).getText().toString()
				.startsWith("就诊序号:002号\n\n就诊医院:王庄社区卫生服务中心\n\n就诊科室:儿科"));

		click(rtr, R.id.btn_record);
		RtrMyselfActivity mine = TestSupport.launch(TestSupport.waitForStarted(rtr));
		TestSupport.waitForReply();
		// The list is expected to hold two registrations. Row 1 is the one just made, with queue
		// number 002 as in the dialog. Row 0 is an earlier one being called.
		assertEquals(2, rows(mine, R.id.lv_address));
		View today = row(mine, R.id.lv_address, 1);
		assertEquals("王庄社区卫生服务中心 儿科", text(today, R.id.tv_jgmc));
		assertEquals("002号", text(today, R.id.tv_myxh));
		assertEquals("等待", text(today, R.id.tv_status));
		assertEquals("呼叫", text(row(mine, R.id.lv_address, 0), R.id.tv_status));
	}

	@Test
	public void registrationWithoutCardOrTwiceInADepartmentIsRefused() {
		PersonEntity account = TestSupport.login("zhangsan", "123456");
		// Only the id card and real name are copied, so this member has no outpatient card number
		// and registration is refused with the card toast.
		PersonEntity noCard = new PersonEntity();
		noCard.setIdCard(account.getIdCard());
		noCard.setRealName(account.getRealName());
		RtRegisteredActivity rtr = openFor(noCard);
		choose(rtr, 0, 0);
		click(rtr, R.id.ib_gh);
		TestSupport.waitForToast("请先维护门诊卡号!");

		// The full account picks the same organisation and department 0, 0. The server reply
		// refuses it, since the test expects an existing registration there today.
		rtr = openFor(account);
		choose(rtr, 0, 0);
		click(rtr, R.id.ib_gh);
		TestSupport.waitForReply();
		TestSupport.waitForToast("您今天已在该科室挂号");
	}
}
